/*
 * Opens the settings screen XSSystem from the title and from the game, and checks its auto and
 * window checks, the volume bars, the remote's row order, and where close and title lead. checks
 * reads the private check list in the order auto on, auto off, full, window, and get reads any
 * private field by reflection.
 */
package game.scene;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import device.Fresh;

import es7xa.activity.run.XView;
import es7xa.rt.XCheck;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import java.lang.reflect.Field;
import java.util.List;

import main.rbrs.OAudio;
import main.rbrs.XGameValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The settings screen from the title and from the game (sample game: auto 300/440,90; window
 * pair 300/440,170; bars 400 wide at x 300, y 260/330/400; title 680,20; close 820,20).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class XSSystemTest {
	private static void step(String... s) throws Exception {
		Fresh.Steps(s);
	}

	/**
	 * With o null it reads a static field, as for OAudio.PlayBGM.
	 */
	private static Object get(Class<?> c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	// auto on, auto off, full, window
	@SuppressWarnings("unchecked")
	private static boolean[] checks() throws Exception {
		List<XCheck> c = (List<XCheck>) get(XSSystem.class, XVal.scene, "checks");
		return new boolean[]{c.get(0).selected, c.get(1).selected, c.get(2).selected, c.get(3).selected};
	}

	@Test
	public void fromTheTitleChecksAndBarsSetTheSystemThenCloseAndTitle() throws Exception {
		Fresh.Start();
		step("touch 480 270", "wait 90");
		Bitmap title = XView.Snapshot(9999);
		step("touch 480 426");
		assertTrue(XVal.scene instanceof XSSystem);
		// 360,114 lies on the auto-on check at 300,90.
		step("touch 360 114");
		assertTrue(XGameValue.system.autoRun);
		step("touch 500 114", "touch 500 194");
		assertFalse(XGameValue.system.autoRun);
		// Turning auto off and choosing window leaves exactly one check selected in each pair.
		assertArrayEquals(new boolean[]{false, true, false, true}, checks());
		step("touch 360 194");
		assertArrayEquals(new boolean[]{false, true, true, false}, checks());
		step("drag 600 272 400 272", "drag 500 342 600 342", "drag 400 412 680 412");
		int[] v = {XGameValue.system.BgmV, XGameValue.system.BgsV, XGameValue.system.SeV, XGameValue.system.VoiceV};
		// Bars are 400 wide from x 300, so an end at 400 gives 25, 600 gives 75 and 680 gives 95;
		// the top bar sets both BgmV and BgsV.
		assertArrayEquals(new int[]{25, 25, 75, 95}, v);
		step("touch 880 44", "wait 20"); // XSTitle(false): the title at once
		assertTrue(XVal.scene instanceof XSTitle);
		// Closing from the title shows the same screen as before.
		assertTrue(title.sameAs(XView.Snapshot(9999)));
		step("touch 480 426", "touch 740 44", "wait 2"); // XSTitle(true): the logo first
		assertTrue(XVal.scene instanceof XSTitle);
		assertFalse(title.sameAs(XView.Snapshot(9999)));
		step("wait 90");
		// Coming through title, the logo shows first, then after 90 frames the same title.
		assertTrue(title.sameAs(XView.Snapshot(9999)));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void withAutoAndMusicHiddenTheWindowPairAndTheOtherBarsStillWork() throws Exception {
		Fresh.Start();
		step("touch 480 270", "wait 90");
		// Hiding the auto and music rows must not shift the other controls.
		XGameValue.data.System.Setting.ShowAuto = false;
		XGameValue.data.System.Setting.ShowBGM = false;
		step("touch 480 426", "touch 500 194");
		List<XCheck> c = (List<XCheck>) get(XSSystem.class, XVal.scene, "checks");
		assertFalse(c.get(0).selected);
		assertTrue(c.get(1).selected);
		step("drag 500 342 600 342", "drag 400 412 680 412");
		int[] v = {XGameValue.system.BgmV, XGameValue.system.SeV, XGameValue.system.VoiceV};
		// BgmV stays 100 while the SE and voice bars still map drags as before.
		assertArrayEquals(new int[]{100, 75, 95}, v);
	}

	@Test
	@Config(qualifiers = "+television")
	public void remotePassesHiddenRowsAndKeepsVolumesWithinRange() throws Exception {
		Fresh.Start();
		step("key ENTER", "wait 90", "key ENTER", "wait 5");
		// Hiding full mode hides the window row, so the remote starts on the auto row.
		XGameValue.data.System.Setting.ShowFull = false;
		step("key SETTINGS", "key RIGHT"); // the auto row comes first
		assertTrue(XGameValue.system.autoRun);
		step("key DOWN", "key RIGHT");
		// Right at 100 keeps the volume at 100.
		assertEquals(100, XGameValue.system.BgmV);
		// From the music bar, up reaches the auto row, then passes the hidden window row to close.
		step("key UP", "key UP", "key ENTER"); // past the window row to close
		assertTrue(XVal.scene instanceof XSGame);
	}

	@Test
	public void fromTheGameCloseResumesAndTitleClearsTheCanvas() throws Exception {
		Fresh.Start();
		// 480,265 opens settings from the game menu.
		step("touch 480 270", "wait 90", "touch 480 178", "wait 5", "key MENU", "touch 480 265");
		assertTrue(XVal.scene instanceof XSSystem);
		step("touch 880 44");
		assertTrue(XVal.scene instanceof XSGame);
		// Closing resumes the game with its pictures still shown.
		assertTrue(XGameValue.canvas.GamePicture[0].visible);
		step("key MENU", "touch 480 265", "touch 740 44");
		assertTrue(XVal.scene instanceof XSTitle);
		for (XSprite s : XGameValue.canvas.GamePicture)
			assertFalse(s.visible);
		step("wait 90");
		// Going to the title hides every picture and, after the logo, plays the title music.
		assertEquals("Audio/BGM/title.wav", get(OAudio.class, null, "PlayBGM"));
	}

	@Test
	@Config(qualifiers = "+television")
	public void remoteWalksTheRowsAndChangesThem() throws Exception {
		Fresh.Start();
		step("key ENTER", "wait 90", "key ENTER", "wait 5", "key SETTINGS");
		assertTrue(XVal.scene instanceof XSSystem);
		// The remote starts on the window row.
		step("key RIGHT"); // the window row
		assertArrayEquals(new boolean[]{false, true, false, true}, checks());
		step("key DOWN", "key LEFT");
		assertArrayEquals(new boolean[]{true, false, false, true}, checks());
		assertTrue(XGameValue.system.autoRun);
		step("key UP", "key RIGHT", "key DOWN"); // the window row leaves auto mode alone
		assertTrue(XGameValue.system.autoRun);
		step("key DOWN", "key LEFT", "key DOWN", "key LEFT", "key LEFT", "key DOWN", "key LEFT", "key RIGHT");
		int[] v = {XGameValue.system.BgmV, XGameValue.system.BgsV, XGameValue.system.SeV, XGameValue.system.VoiceV};
		// Read as steps of 3 from 100: one left on the top bar gives 97 for both music volumes,
		// two on SE give 94, and left then right on voice returns to 100.
		assertArrayEquals(new int[]{97, 97, 94, 100}, v);
		// From the voice bar, down reaches title, then close, and enter on close resumes the game.
		step("key DOWN", "key DOWN", "key ENTER");
		assertTrue(XVal.scene instanceof XSGame);
		// From the window row, up wraps to close, then to title.
		step("key SETTINGS", "key UP", "key UP", "key ENTER");
		assertTrue(XVal.scene instanceof XSTitle);
	}
}
