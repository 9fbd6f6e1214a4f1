/*
 * Drives the title scene with scripted taps, key presses and frame waits, then checks XVal.scene,
 * pixel colours in a snapshot of the drawn sprites, and flags in XGameValue. Each test restarts
 * the game with Fresh.Start. It then leaves the start scene with a tap on the screen centre, or
 * with Enter on TV. The tests that use the buttons first wait 90 frames, so the logo has faded in
 * and out.
 */
package game.scene;

import static org.junit.Assert.*;

import device.Fresh;

import es7xa.activity.run.XView;
import es7xa.rt.XVal;

import main.rbrs.XGameValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class XSTitleTest {
	/**
	 * Each call takes a new snapshot, so every pixel read comes from the frame drawn at that
	 * moment.
	 */
	private static int px(int x, int y) {
		return XView.Snapshot(9999).getPixel(x, y);
	}

	@Test
	public void logoFadesInAndOutBeforeTheButtonsShow() throws Exception {
		Fresh.Start();
		Fresh.Steps("touch 480 270", "wait 5");
		assertTrue(XVal.scene instanceof XSTitle);
		// Masking with 0xff keeps the lowest byte of the ARGB pixel as a brightness measure. Five
		// frames in, the logo is still dim; 22 frames later it must be brighter, and 15 frames
		// after that dimmer again.
		int dim = px(480, 160) & 0xff;
		Fresh.Steps("wait 22");
		int logo = px(480, 160);
		assertTrue(dim < (logo & 0xff));
		// At full brightness the centre must match the corner at (10,10). Later, a button drawn
		// over the centre makes the two differ.
		assertEquals(logo, px(10, 10));
		Fresh.Steps("wait 15");
		assertTrue((px(480, 160) & 0xff) < (logo & 0xff));
		Fresh.Steps("wait 25");
		assertNotEquals(px(10, 10), px(480, 160)); // a button over the title picture
	}

	@Test
	public void eachButtonReachesItsScreen() throws Exception {
		Fresh.Start();
		Fresh.Steps("touch 480 270", "wait 90");
		Class<?>[] screens = {XSFile.class, XSCG.class, XSBGM.class, XSSystem.class};
		for (int i = 0; i < screens.length; i++) {
			// Buttons are expected at y = 240 + 62·i (240, 302, 364, 426), each opening the screen
			// at the same index of the array; Back must return to the title each time.
			Fresh.Steps("touch 480 " + (240 + 62 * i), "wait 5");
			assertEquals(screens[i], XVal.scene.getClass());
			Fresh.Steps("key BACK", "wait 2");
			assertTrue(XVal.scene instanceof XSTitle);
		}
		// The button at y 178 starts the game scene on story 1.
		Fresh.Steps("touch 480 178", "wait 2");
		assertTrue(XVal.scene instanceof XSGame);
		assertEquals(1, XGameValue.logic.GetStory().id);
	}

	@Test
	public void twoTapModeSelectsThenExits() throws Exception {
		Fresh.Start();
		Fresh.Steps("touch 480 270", "wait 90");
		// With IsButtonTwice set, the first tap on the button at y 488 only selects it: the title
		// stays and isGaming stays true.
		XGameValue.IsButtonTwice = true;
		Fresh.Steps("touch 480 488", "wait 2");
		assertTrue(XVal.scene instanceof XSTitle && XGameValue.isGaming);
		// This manager turns System.exit into a SecurityException, so the second tap's exit can be
		// caught. The finally block removes it so it does not outlive this test.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException();
			}
		});
		try {
			Fresh.Steps("touch 480 488");
			fail("no exit");
		} catch (SecurityException e) {
		} finally {
			System.setSecurityManager(null);
		}
		assertFalse(XGameValue.isGaming);
	}

	@Test
	@Config(qualifiers = "+television")
	public void remoteMovesTheSelectionRoundAndEnterFires() throws Exception {
		Fresh.Start();
		// Left, Right, Right leaves the selection one step past where it began, and Enter on it
		// must open XSFile.
		Fresh.Steps("key ENTER", "wait 90", "key LEFT", "key RIGHT", "key RIGHT", "key ENTER", "wait 2");
		assertTrue(XVal.scene instanceof XSFile);
	}
}
