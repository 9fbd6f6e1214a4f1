package game.order;

import android.os.Message;
import android.widget.Toast;

import es7xa.rt.XVal;

import java.util.HashMap;

import main.alipay.GetUrl;
import main.alipay.MyUtils;
import main.alipay.PayOrder;
import main.test.opalyer.OrgPlayerActivity;

/**
 * Purchases started by the story (command 701): Buy fetches the notify URL (message 3002, or 404
 * on a network failure), then pays; the pay result comes back as PAY_RESULT. Every message
 * arrives through OrgPlayerActivity.handler.
 */
public class GamePay {
	public static boolean paying = false;
	static final int PAY_RESULT = 1;
	static int vid;
	static HashMap<Integer, Integer> bought = new HashMap<Integer, Integer>();

	public static void Buy(int vid) {
		// The product is kept in one static field, so one purchase runs at a time and the pay
		// result is credited to it.
		GamePay.vid = vid;
		paying = true;
		GetUrl.getUrl(OrgPlayerActivity.handler);
	}

	public static void getHandlerMessage(Message msg) {
		// The notify URL has arrived, so the payment starts.
		if (msg.what == 3002) {
			new PayOrder(XVal.context).pay(OrgPlayerActivity.handler, vid, PAY_RESULT);
		} else if (msg.what == 404) {
			Toast.makeText(XVal.context, "网络连接失败", Toast.LENGTH_SHORT).show();
			paying = false;
		} else if (msg.what == PAY_RESULT) {
			// Only status "9000" counts as paid; any other shows a toast.
			if ("9000".equals(GetStatus((String) msg.obj))) {
				buySuccess(vid);
				MyUtils.wtirefileByList(vid);
			} else {
				Toast.makeText(XVal.context, "支付未完成", Toast.LENGTH_SHORT).show();
			}
			// paying is cleared after any result, which ends IMain's wait on the purchase.
			paying = false;
		}
	}

	/**
	 * The status of a pay result of the form resultStatus={9000};memo={...};result={...}.
	 */
	static String GetStatus(String result) {
		for (String part : result.split(";")) {
			if (part.startsWith("resultStatus={"))
				return part.substring("resultStatus={".length(), part.lastIndexOf("}"));
		}
		return "";
	}

	public static void buySuccess(int vid) {
		buySuccess(vid, 1);
	}

	public static void buySuccess(int vid, int num) {
		// Counts add up per product.
		bought.put(vid, GetCount(vid) + num);
	}

	public static int GetCount(int vid) {
		Integer n = bought.get(vid);
		return n == null ? 0 : n;
	}
}
