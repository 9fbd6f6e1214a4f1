package game.scene;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import device.Fresh;

import es7xa.activity.run.XView;
import es7xa.rt.XVal;

import main.rbrs.OAudio;
import main.rbrs.XGameValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The menu, custom UI, TV guide and galleries, opened where the game opens them (sample game).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ScreensTest {
	/**
	 * Each step is a Fresh instruction: touch x y, key name, wait frames or drag.
	 */
	private static void step(String... s) throws Exception {
		Fresh.Steps(s);
	}

	// Past the splash (first start only) and the logo to the title.
	private static void title() throws Exception {
		Fresh.Start();
		step("touch 480 270", "wait 90");
		assertTrue(XVal.scene instanceof XSTitle);
	}

	private static void game() throws Exception {
		title();
		// New game is the title button at y 178.
		step("touch 480 178", "wait 5");
		assertTrue(XVal.scene instanceof XSGame);
	}

	private static String bgm() throws Exception {
		// PlayBGM is private in OAudio; it holds the path of the music playing.
		java.lang.reflect.Field f = OAudio.class.getDeclaredField("PlayBGM");
		f.setAccessible(true);
		return (String) f.get(null);
	}

	@Test
	public void menuOpensTheSaveScreen() throws Exception {
		game();
		step("key MENU");
		assertTrue(XVal.scene instanceof XSMenu);
		step("touch 480 149", "wait 5"); // 存档, the first of five 58 apart from y 125
		assertTrue(XVal.scene instanceof XSFile);
		step("key BACK", "wait 6");
		assertTrue(XVal.scene instanceof XSGame);
	}

	@Test
	public void customUiButtonRunsItsEventsAndCloses() throws Exception {
		game();
		step("touch 60 40", "wait 2"); // the float button: 801 0
		assertTrue(XVal.scene instanceof XSCUI);
		// CUIFromIndex is the open custom UI's index while it shows and -1 once it closes.
		assertEquals(0, XGameValue.CUIFromIndex);
		step("touch 480 288", "wait 2"); // 501 1 99, 502 1 满分
		assertEquals(99, XGameValue.system.vars.GetVar(1));
		assertEquals("满分", XGameValue.system.string.GetString(1));
		step("touch 480 364", "wait 2"); // 805
		assertTrue(XVal.scene instanceof XSGame);
		assertFalse(XGameValue.inSCui);
		assertEquals(-1, XGameValue.CUIFromIndex);
	}

	@Test
	@Config(qualifiers = "+television")
	public void tvGuideGoesBackOnAnyKeyAndTheMenuFollowsTheRemote() throws Exception {
		Fresh.Start();
		step("key ENTER", "wait 90", "key ENTER", "wait 5"); // splash (first start only), then the selected new game
		step("key DOWN");
		assertTrue(XVal.scene instanceof XSTVGuide);
		// Any key leaves the guide.
		step("key 5");
		assertTrue(XVal.scene instanceof XSGame);
		step("key MENU", "key UP", "key UP", "key UP", "key ENTER"); // from 存档 up round to 设置
		assertTrue(XVal.scene instanceof XSSystem);
	}

	@Test
	public void cgThumbnailShowsWholeThenBackToTheGrid() throws Exception {
		title();
		step("touch 480 302");
		assertTrue(XVal.scene instanceof XSCG);
		Bitmap grid = XView.Snapshot(9999);
		step("touch 140 150"); // the first thumbnail
		assertFalse(grid.sameAs(XView.Snapshot(9999)));
		// A touch on the whole picture goes back to a grid identical to the first.
		step("touch 700 400");
		assertTrue(grid.sameAs(XView.Snapshot(9999)));
		step("touch 880 44"); // close
		assertTrue(XVal.scene instanceof XSTitle);
	}

	@Test
	public void bgmTrackPlaysAndCloseBringsBackTheTitleMusic() throws Exception {
		title();
		step("touch 480 364");
		assertTrue(XVal.scene instanceof XSBGM);
		step("touch 480 202"); // the second track, story.wav
		assertEquals("Audio/BGM/story.wav", bgm());
		// BACK from the gallery brings the title music back.
		step("key BACK");
		assertEquals("Audio/BGM/title.wav", bgm());
		assertTrue(XVal.scene instanceof XSTitle);
	}
}
