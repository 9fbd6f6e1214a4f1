/*
 * Starts OrgPlayerActivity through Fresh and checks the start path, TV mode, the exit dialog and
 * the memory check. After start, the loading dialog holds a GameLoadView and is already closed,
 * and the engine XView is the content with the start scene running. The exit test traps
 * System.exit with a security manager and expects the game state and music to be cleared. The
 * memory test sets displayBriefMemory's static counters directly.
 */
package main.test.opalyer;

import static main.test.opalyer.OrgPlayerActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.ViewGroup;

import device.Fresh;

import es7xa.activity.run.XView;
import es7xa.rt.XVal;

import game.scene.XOStart;

import main.box.data.DRemberValue;
import main.rbrs.OAudio;
import main.rbrs.XGameValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class OrgPlayerActivityTest {
	@Test
	public void startShowsTheLoadingDialogThenTheEngineView() throws Exception {
		OrgPlayerActivity a = Fresh.Start();
		Dialog loading = ShadowDialog.getShownDialogs().get(0);
		assertTrue(((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0) instanceof GameLoadView);
		assertFalse(loading.isShowing());
		assertTrue(((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0) instanceof XView);
		assertTrue(XVal.scene instanceof XOStart);
		// Without the television qualifier, isTV is the string "1" and XVal.isTV is false; with
		// it, the next test expects "0" and true.
		assertEquals("1", DRemberValue.isTV);
		assertFalse(XVal.isTV);
		assertEquals(2, DRemberValue.goods.size());
		assertEquals(1, DRemberValue.goods.get(0).getVid());
		assertEquals(2, DRemberValue.goods.get(1).getVid());
		assertTrue(DRemberValue.PathBase.endsWith("/AvgOrangeNewAloneTv/66751/"));
	}

	@Test
	@Config(qualifiers = "+television")
	public void televisionTurnsOnTvMode() throws Exception {
		Fresh.Start();
		assertEquals("0", DRemberValue.isTV);
		assertTrue(XVal.isTV);
	}

	@Test
	public void backAsksToExitAndConfirmCleansUp() throws Exception {
		Fresh.Start();
		Fresh.Steps("touch 480 270", "wait 90", "key BACK");
		assertTrue(exitDialog.isShowing());
		assertEquals("是否退出【晨星乐园】？", shadowOf(exitDialog).getTitle());
		// OAudio's BGM field is read by reflection because this package cannot reach it directly.
		// It must play before the exit and be stopped after.
		java.lang.reflect.Field f = OAudio.class.getDeclaredField("BGM");
		f.setAccessible(true);
		assertTrue(((MediaPlayer) f.get(null)).isPlaying());
		// checkExit puts the status into the exception message, so the catch can require status 0.
		// The one-frame wait covers an exit that runs after the click rather than in it.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			exitDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Fresh.Steps("wait 1");
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		assertFalse(XGameValue.isGaming);
		assertNull(XGameValue.canvas);
		assertNull(XGameValue.logic);
		assertNull(XGameValue.data);
		assertNull(XVal.scene);
		assertFalse(((MediaPlayer) f.get(null)).isPlaying());
	}

	// Headroom under 6 MB can't be had in the test JVM; the low-memory reading is faked instead.
	@Test
	public void memoryCheckCountsAHundredCallsThenWarnsOnLowMemory() throws Exception {
		OrgPlayerActivity a = Fresh.Start();
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
		// Clearing activityManager makes displayBriefMemory fetch the service again and see the
		// faked MemoryInfo. criticalSeen starts at 1 so that its reset can be seen.
		activityManager = null;
		position = 0;
		criticalSeen = 1;
		// The first 100 calls only count: position reaches 100 and criticalSeen stays 1. The 101st
		// call, with lowMemory false, resets both to 0.
		for (int i = 0; i < 100; i++)
			displayBriefMemory(a);
		assertEquals(100, position);
		assertEquals(1, criticalSeen);
		displayBriefMemory(a);
		assertEquals(0, position);
		assertEquals(0, criticalSeen);
		// With lowMemory true and position at 100, the next call shows the warning dialog one
		// frame later. The call after it must leave position at 200, not at 0 as in the case where
		// memory was not low.
		mi.lowMemory = true;
		position = 100;
		displayBriefMemory(a);
		Fresh.Steps("wait 1");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("提示", shadowOf(d).getTitle());
		assertEquals("您的设备剩余内存过低，继续玩可能会导致闪退，请及时存档。", shadowOf(d).getMessage());
		displayBriefMemory(a);
		assertEquals(200, position);
	}
}
