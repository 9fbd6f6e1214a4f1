/*
 * Starts a new game from the title with DRemberValue.HaveWeb set and checks the stats request
 * WebStandIn received, then starts again with HaveWeb restored and checks that nothing was sent.
 */
package game.scene;

import static org.junit.Assert.*;

import device.Fresh;

import es7xa.rt.XVal;

import main.box.data.DRemberValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import web.WebStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class XSGamePostURLTest {
	@Test
	public void newGameSendsItsStatsOnlyWithHaveWeb() throws Exception {
		Fresh.Start();
		Fresh.Steps("touch 480 270", "wait 90");
		WebStandIn.LastStats = null;
		// HaveWeb is static, so it is restored in finally even if the step throws.
		boolean old = DRemberValue.HaveWeb;
		DRemberValue.HaveWeb = true;
		try {
			Fresh.Steps("touch 480 178");
		} finally {
			DRemberValue.HaveWeb = old;
		}
		assertTrue(XVal.scene instanceof XSGame);
		// The request must carry op 4002, any mac, the game's encoded name, its guid and version
		// 1.
		assertTrue(WebStandIn.LastStats, WebStandIn.LastStats.matches(
				"token=&op=4002&mac=[^&]*&name=%E7%A4%BA%E4%BE%8B%E6%B8%B8%E6%88%8F&guid=sample-game-0001&version=1"));
		WebStandIn.LastStats = null;
		Fresh.Steps("key MENU", "touch 480 323", "wait 90", "touch 480 178");
		assertTrue(XVal.scene instanceof XSGame);
		assertNull(WebStandIn.LastStats);
	}
}
