/*
 * Checks the first-start splash XOStart: when it appears, which input leaves it, the gfirst.oge
 * mark it leaves, and going past the title when SkipTitle is set. Fresh.Start begins each run and
 * Fresh.Steps feeds touches, keys and frames.
 */
package game.scene;

import static org.junit.Assert.*;

import android.os.Environment;

import device.Fresh;

import es7xa.rt.XVal;

import java.io.File;

import main.box.data.DRemberValue;
import main.rbrs.XGameValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class XOStartTest {
	@Test
	public void firstStartShowsTheSplashUntilATouchAndLeavesTheMark() throws Exception {
		Fresh.Start();
		// On a phone, key 1 does not leave the splash, though the mark has been written.
		Fresh.Steps("wait 30", "key 1");
		assertTrue(XVal.scene instanceof XOStart);
		assertTrue(new File(DRemberValue.PathBase + "gfirst.oge").exists());
		Fresh.Steps("touch 480 270", "wait 1");
		assertTrue(XVal.scene instanceof XSTitle);
	}

	@Test
	public void laterStartGoesStraightToTheTitle() throws Exception {
		// A mark left by an earlier start skips the splash.
		File mark = new File(Environment.getExternalStorageDirectory() + "/AvgOrangeNewAloneTv/66751/gfirst.oge");
		mark.getParentFile().mkdirs();
		mark.createNewFile();
		Fresh.Start();
		assertTrue(XVal.scene instanceof XSTitle);
	}

	@Test
	@Config(qualifiers = "+television")
	public void tvSplashWaitsForEnterOrKeyOne() throws Exception {
		Fresh.Start();
		// On a TV, touch and down do not leave the splash; key 1 does.
		Fresh.Steps("touch 480 270", "key DOWN");
		assertTrue(XVal.scene instanceof XOStart);
		Fresh.Steps("key 1", "wait 1");
		assertTrue(XVal.scene instanceof XSTitle);
	}

	@Test
	public void skipTitleStartsTheStory() throws Exception {
		Fresh.Start();
		// Set before the splash is left, so leaving it starts story 1 instead of showing the
		// title.
		XGameValue.data.System.SkipTitle = true;
		Fresh.Steps("touch 480 270", "wait 2");
		assertTrue(XVal.scene instanceof XSGame);
		assertEquals(1, XGameValue.logic.GetStory().id);
	}
}
