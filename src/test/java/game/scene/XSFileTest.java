/*
 * Opens the load screen XSFile and checks its slots by screen crops and its remote navigation
 * through private fields read by reflection. Slot geometry follows the comment above the class.
 */
package game.scene;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import device.Fresh;

import es7xa.activity.run.XView;
import es7xa.rt.XButton;
import es7xa.rt.XVal;
import es7xa.rt.XViewport;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The load screen from the title (sample game: 6 slots 440x110, 2 a row 450 and 120 apart, in a
 * viewport at 30,90 of 900x360; close at 820,20).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class XSFileTest {
	private static void step(String... s) throws Exception {
		Fresh.Steps(s);
	}

	/**
	 * Reads a private field of the current scene, which must be an XSFile.
	 */
	private static Object get(String name) throws Exception {
		Field f = XSFile.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(XVal.scene);
	}

	private static Bitmap slot(Bitmap screen, int i) {
		// Slot i sits at x 30 plus 450 for odd i and y 90 plus 120 per row; slot 3 gives 480,210.
		return Bitmap.createBitmap(screen, 30 + i % 2 * 450, 90 + i / 2 * 120, 440, 110);
	}

	@Test
	public void savedSlotShowsItsTextAndCloseGoesBackToTheTitle() throws Exception {
		Fresh.Start();
		// Title, new game, menu, then its save entry.
		step("touch 480 270", "wait 90", "touch 480 178", "wait 5", "key MENU", "touch 480 149", "wait 6");
		// 250,145 lies inside slot 0, which spans 30 to 470 and 90 to 200.
		step("touch 250 145", "wait 6"); // 存档 into the first slot
		assertTrue(XVal.scene instanceof XSGame);
		// From the menu to the title, waiting out the logo, then to the load screen.
		step("key MENU", "touch 480 323", "wait 90", "touch 480 240", "wait 6");
		assertTrue(XVal.scene instanceof XSFile);
		Bitmap screen = XView.Snapshot(9999);
		assertFalse(slot(screen, 0).sameAs(slot(screen, 1)));
		// Slot 0 holds a save and looks different; empty slots look alike.
		assertTrue(slot(screen, 1).sameAs(slot(screen, 3)));
		step("touch 880 44");
		assertTrue(XVal.scene instanceof XSTitle);
	}

	@Test
	@Config(qualifiers = "+television")
	public void remoteMovesTheSelectionAndScrollsWithinTheEnd() throws Exception {
		Fresh.Start();
		step("key ENTER", "wait 90", "key RIGHT", "key ENTER", "wait 6");
		assertTrue(XVal.scene instanceof XSFile);
		XButton[] b = (XButton[]) get("buttons");
		XViewport v = (XViewport) get("viewport");
		step("key RIGHT");
		// Right moves the selection from slot 0 to slot 1.
		assertTrue(b[1].isMoved && !b[0].isMoved);
		step("key LEFT", "key LEFT");
		// Left from slot 0 wraps to slot 5.
		assertTrue(b[5].isMoved && !b[0].isMoved && !b[1].isMoved);
		// The last row's bottom is 3×120+110 = 470, and the viewport is 360 high, so the view can
		// scroll 110.
		int end = 3 * 120 + 110 - 360;
		assertEquals(end, get("endPos"));
		step("key DOWN", "key DOWN", "key DOWN");
		// Each press scrolls 30, so three presses give -90, and the next stops at -110 instead of
		// -120.
		assertEquals(-90, v.oy);
		step("key DOWN");
		assertEquals(-end, v.oy);
		step("key UP");
		// Up scrolls back 30 from the end: 30 - 110 = -80.
		assertEquals(30 - end, v.oy);
		step("key UP", "key UP", "key UP");
		assertEquals(0, v.oy);
	}
}
