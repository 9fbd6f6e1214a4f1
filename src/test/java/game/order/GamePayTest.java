/*
 * Calls GamePay.Buy with HTTP routed through a proxy at WebStandIn and with canned PayTask
 * answers, then checks the toast, the bought count, the record file and the order's RSA signature.
 * buy polls until the static paying flag drops, idling the main looper so the work posted back to
 * it runs.
 */
package game.order;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import device.Fresh;

import es7xa.rt.XVal;

import java.io.File;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import main.alipay.MyUtils;
import main.box.data.DRemberValue;
import main.rbrs.XGameValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import web.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class GamePayTest {
	@Before
	public void setUp() throws Exception {
		XVal.context = Robolectric.buildActivity(Activity.class).setup().get();
		File dir = XVal.context.getFilesDir();
		XGameValue.fileurl = dir.getPath();
		DRemberValue.PathBase = dir.getPath() + "/back/";
		// bought is static, so counts from an earlier test are cleared.
		GamePay.bought.clear();
		System.setProperty("http.proxyHost", "127.0.0.1");
		// WebStandIn.Start(0) returns the port it listens on, and the HTTP proxy properties send
		// every request there.
		System.setProperty("http.proxyPort", "" + WebStandIn.Start(0));
	}

	@After
	public void tearDown() {
		// Stops the server and clears the proxy so later tests do not use it.
		WebStandIn.Stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void buy(int vid) throws Exception {
		GamePay.Buy(vid);
		// Allows up to 500 rounds of 10 ms, about five seconds.
		for (int i = 0; i < 500 && GamePay.paying; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(GamePay.paying);
	}

	@Test
	public void unpaidShowsToastAndRecordsNothing() throws Exception {
		// Without a prepared answer the payment does not complete, so nothing is counted or
		// recorded.
		buy(1);
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertEquals(0, GamePay.GetCount(1));
		assertEquals("", MyUtils.ReadFile());
		assertTrue(PayTask.lastPayInfo.contains("notify_url=\"http://api.game-config.example/m/alipay_notify.php\""));
	}

	@Test
	public void paidCountsRecordsAndSignsTheOrder() throws Exception {
		// Result status 9000 is the answer this code treats as paid.
		PayTask.answer("resultStatus={9000};memo={};result={success=\"true\"}");
		buy(2);
		assertEquals(1, GamePay.GetCount(2));
		assertTrue(MyUtils.ReadFile().contains("{\"key\":2,\"value\":1}"));
		assertTrue(new File(DRemberValue.PathBase + "comm.chengguang").exists());
		GamePay.bought.clear();
		// Start reads the record back after bought was cleared.
		Fresh.Start(); // the next start restores it from the record
		assertEquals(1, GamePay.GetCount(2));

		// p[0] is the signed order text; p[1] begins with the URL-encoded Base64 signature, up to
		// the closing quote.
		String[] p = PayTask.lastPayInfo.split("&sign=\"");
		Signature s = Signature.getInstance("SHA1withRSA");
		s.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(
				Base64.decode(DRemberValue.aplipayinfo.getRSA_PUBLIC(), Base64.DEFAULT))));
		s.update(p[0].getBytes("UTF-8"));
		assertTrue(s.verify(Base64.decode(URLDecoder.decode(p[1].split("\"")[0], "UTF-8"), Base64.DEFAULT)));
	}

	@Test
	public void networkFailureShowsToast() throws Exception {
		// Binds a free port and closes it, so the proxy port has no listener and the connection
		// fails.
		ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
		System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		closed.close();
		buy(1);
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, GamePay.GetCount(1));
	}
}
