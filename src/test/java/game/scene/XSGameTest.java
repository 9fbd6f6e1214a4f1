/*
 * Checks the in-game keys: the menu button, the menu key leading to the custom UI chosen by
 * MenuIndex, back asking to exit, and the TV remote changing the auto wait and the long-press
 * flag.
 */
package game.scene;

import static org.junit.Assert.*;

import device.Fresh;

import es7xa.rt.XInput;
import es7xa.rt.XVal;

import main.rbrs.XGameValue;
import main.test.opalyer.OrgPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class XSGameTest {
	@Test
	public void menuButtonOpensTheMenuByMenuIndexAndBackAsksToExit() throws Exception {
		Fresh.Start();
		// 920,40 is the menu button.
		Fresh.Steps("touch 480 270", "wait 90", "touch 480 178", "wait 5", "touch 920 40", "wait 2");
		assertTrue(XVal.scene instanceof XSMenu);
		Fresh.Steps("key BACK", "wait 2");
		assertTrue(XVal.scene instanceof XSGame);
		// MenuIndex 0 sends the menu key to custom UI 0 instead of the menu.
		XGameValue.data.System.MenuIndex = 0;
		Fresh.Steps("key MENU", "wait 2");
		assertTrue(XVal.scene instanceof XSCUI);
		assertEquals(0, XGameValue.CUIFromIndex);
		Fresh.Steps("key BACK", "wait 2");
		assertTrue(XVal.scene instanceof XSGame);
		assertFalse(OrgPlayerActivity.exitDialog.isShowing());
		Fresh.Steps("key BACK", "wait 2");
		// In the game itself, back shows the exit dialog.
		assertTrue(OrgPlayerActivity.exitDialog.isShowing());
	}

	@Test
	@Config(qualifiers = "+television")
	public void remoteKeysInTheGame() throws Exception {
		Fresh.Start();
		Fresh.Steps("key ENTER", "wait 90", "key ENTER", "wait 5", "key LEFT");
		// Left leaves the wait at 90 when auto mode is off.
		assertEquals(90, XGameValue.AutoWaitCount); // not in auto mode
		XGameValue.system.autoRun = true;
		Fresh.Steps("key RIGHT");
		// Right adds 30: 90 gives 120, 190 is capped at 200, and left from 20 stops at 0.
		assertEquals(120, XGameValue.AutoWaitCount);
		XGameValue.AutoWaitCount = 190;
		Fresh.Steps("key RIGHT");
		assertEquals(200, XGameValue.AutoWaitCount);
		XGameValue.AutoWaitCount = 20;
		Fresh.Steps("key LEFT");
		assertEquals(0, XGameValue.AutoWaitCount);
		Fresh.Steps("key UP");
		// Up toggles the long-press flag.
		assertTrue(XInput.OnTouchLong);
		Fresh.Steps("key UP");
		assertFalse(XInput.OnTouchLong);
		Fresh.Steps("key SETTINGS");
		assertTrue(XVal.scene instanceof XSSystem);
	}
}
