/*
 * Runs GameLoadView twice over a folder in the files directory and checks which resource files it
 * copies. The first run must write every indexed file, named with a trailing 0, with its listed
 * md5. Before the second run, one file is zeroed at its own length, one is cut to a byte and one
 * is deleted. The second run must leave the same-length one alone, restore the other two, and turn
 * the bitmap font on for an added glyph entry.
 */
package main.test.opalyer;

import static org.junit.Assert.*;

import es7xa.rt.XVal;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import main.box.data.DFileData;
import main.box.data.DGameSource;
import main.box.data.DRemberValue;
import main.rbrs.XGameValue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameLoadViewTest {
	/**
	 * The static source and PathBase are captured when the test object is built. tearDown puts
	 * them back and resets the font flags, because the second load changes them.
	 */
	private final DGameSource source = DRemberValue.source;
	private final String pathBase = DRemberValue.PathBase;

	@After
	public void tearDown() {
		DRemberValue.source = source;
		DRemberValue.PathBase = pathBase;
		XVal.IsUserBitmapFont = XGameValue.IsUserBitmapFont = false;
		XGameValue.font = null;
	}

	private void load() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// A latch counted down by the finish event lets the load end on any thread; the wait fails
		// the test after 20 seconds.
		new GameLoadView(RuntimeEnvironment.getApplication()).SetFinishEvent(done::countDown);
		assertTrue(done.await(20, TimeUnit.SECONDS));
	}

	private static String md5(File f) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()));
		// %032x keeps the leading zero digits, so the result compares equal to a 32-character md5
		// string.
		return String.format("%032x", new BigInteger(1, d));
	}

	@Test
	public void firstStartCopiesAllThenOnlyMissingOrResizedFiles() throws Exception {
		String base = RuntimeEnvironment.getApplication().getFilesDir() + "/load/";
		DRemberValue.PathBase = base;
		load();
		for (DFileData f : source.files)
			assertEquals(f.fileName, f.md5, md5(new File(base + f.fileName + "0")));
		assertEquals(base, XGameValue.GamePath);
		assertEquals(104, XGameValue.DataVersion);
		assertEquals("", XGameValue.system.BgmP);
		assertFalse(XGameValue.IsUserBitmapFont);

		File same = new File(base + "Graphics/CG/cg1.png0"), gone = new File(base + "Graphics/CG/cg2.png0");
		File cut = new File(base + "Audio/SE/click.wav0");
		String cutMd5 = md5(cut), goneMd5 = md5(gone);
		// The length stays the same but the content is all zeros; the second load must keep these
		// bytes, so it decides by size and presence, not content.
		byte[] zeros = new byte[(int) same.length()];
		Files.write(same.toPath(), zeros);
		Files.write(cut.toPath(), new byte[1]);
		gone.delete();
		// a glyph entry over cg1's bytes, placed in start order
		DRemberValue.source = new DGameSource(base);
		DFileData cg1 = DRemberValue.source.resFiles.get("graphics/cg/cg1.png");
		DRemberValue.source.files.add(DRemberValue.source.files.indexOf(cg1),
				new DFileData("Graphics/Font/65.png", cg1.md5, cg1.fileSize, 1, cg1.startPos));
		load();
		assertArrayEquals(zeros, Files.readAllBytes(same.toPath()));
		assertEquals(cutMd5, md5(cut));
		assertEquals(goneMd5, md5(gone));
		// The glyph entry reuses cg1's md5, size and start, so the copied font file must hash to
		// cg1's md5.
		assertEquals(cg1.md5, md5(new File(base + "Graphics/Font/65.png0")));
		assertTrue(XGameValue.IsUserBitmapFont && XVal.IsUserBitmapFont && XGameValue.font != null);
	}
}
