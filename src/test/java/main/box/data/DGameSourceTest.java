/*
 * Checks DGameSource reading a map.oge index from a folder, and DDeviceInfor reading the phone
 * model, SDK level and memory figures. The index is built by hand with OWRFile: a magic string,
 * version 7, count 3, then for each file its name, md5, size and start position.
 */
package main.box.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import main.rbrs.OWRFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DGameSourceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void indexFromDiskKeysLowercasedAndTheLaterDuplicateWins() {
		List<Byte> l = new ArrayList<Byte>();
		OWRFile.writeString("ORGPACK", l);
		OWRFile.writeInt(7, l);
		OWRFile.writeInt(3, l);
		String[] names = {"Graphics\\UI\\A.png", "Audio/BGM/t.wav", "graphics/ui/a.PNG"};
		for (int i = 0; i < 3; i++) {
			OWRFile.writeString(names[i], l);
			OWRFile.writeString("md5-" + i, l);
			OWRFile.writeInt(100 + i, l);
			OWRFile.writeInt(1000 * i, l);
		}
		OWRFile.writeFile(tmp.getRoot() + "/map.oge", l);
		boolean old = DRemberValue.sourceFromAssets;
		// False makes DGameSource read the given folder. The static old value is put back in
		// finally, so other tests still see it.
		DRemberValue.sourceFromAssets = false;
		try {
			DGameSource s = new DGameSource(tmp.getRoot() + "/");
			assertEquals(7, s.ver);
			assertEquals(3, s.files.size());
			DFileData f = s.files.get(1);
			// Entry 1 keeps its name as written, with size 101 and start 1000; its type reads as 1
			// although no type is written in the index.
			assertEquals("Audio/BGM/t.wav md5-1 101 1 1000", f.fileName + " " + f.md5 + " " + f.fileSize + " " + f.type + " " + f.startPos);
			assertEquals("Graphics/UI/A.png", s.files.get(0).fileName);
			// files keeps all three entries in order. resFiles is keyed by the lowercase name with
			// forward slashes, so the first and third names meet on one key, and the later entry
			// (index 2) is the one kept.
			assertEquals(2, s.resFiles.size());
			assertSame(s.files.get(2), s.resFiles.get("graphics/ui/a.png"));
			assertSame(f, s.resFiles.get("audio/bgm/t.wav"));
		} finally {
			DRemberValue.sourceFromAssets = old;
		}
	}

	@Test
	public void phoneModelAndRamInMiB() {
		Context c = RuntimeEnvironment.getApplication();
		ActivityManager.MemoryInfo m = new ActivityManager.MemoryInfo();
		// This is 3 GiB total, with 1 GiB plus 1048575 bytes available and a 200 MiB threshold.
		// The expected 3072, 1024 and 200 are the bytes divided by 1048576 with the remainder
		// dropped.
		m.totalMem = 3221225472L;
		m.availMem = 1073741824L + 1048575;
		m.threshold = 209715200L;
		m.lowMemory = true;
		shadowOf((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(m);
		DDeviceInfor d = new DDeviceInfor(c);
		d.GetPhoneModel();
		assertEquals(Build.MODEL, d.model);
		// sdkVer is kept as a string; this run is expected to report level 35.
		assertEquals("35", d.sdkVer);
		assertArrayEquals(new long[]{3072, 1024, 200}, new long[]{d.totalRam, d.availRam, d.lowLevelRam});
		assertTrue(d.isLowRam);
	}
}
