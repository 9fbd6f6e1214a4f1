/*
 * Builds, signs and submits an Alipay order for one good from DRemberValue.goods, and checks for a
 * local Alipay account. pay looks up the good by vid and packs game and good details as JSON into
 * the order body. It then builds the key="value" order string with getOrderInfo, signs it through
 * SignUtils with the private key from DRemberValue.aplipayinfo, and runs PayTask on a new thread.
 * Both pay and check report back only as a Message on the given Handler, carrying the caller's
 * what code and the result in obj.
 */
package main.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import main.box.data.DRemberValue;
import main.rbrs.XGameValue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向客户端发送订单消息。
 */
public class PayOrder {
	/**
	 * Must be an Activity: both worker threads cast it when constructing PayTask.
	 */
	private Context context;//
	public PayOrder(Context context){
		this.context=context;
	}
	public void pay(final Handler handler,int Vid,final int what){
		//获取商品信息。为获取商品对象的描述数据配置信息。
		DNewDoods doods=null;
		// Takes the first good whose vid matches; if none matches, a NullPointerException is
		// thrown before anything is sent.
		for(DNewDoods dds:DRemberValue.goods){
			if(dds.getVid()==Vid){
				doods=dds;
				break;
			}
		}if(doods==null){
			throw new NullPointerException("商品信息错误_by阿木");
		}
		JSONObject job=new JSONObject();
		// A JSONException here is ignored, so the body may lack fields.
		try {
			job.put("gindex", DRemberValue.gindex);
			job.put("vid", Vid);
			job.put("amountcg", doods.getFlower());
			job.put("gname", DRemberValue.gameName);
		} catch (JSONException e) {
		}
		// The good's flower value is both amountcg in the body and the price; "#.00" gives two
		// decimals, e.g. 6 → "6.00" and 0.5 → ".50".
		String descriptionForAlipay=job.toString();
		// 构建订单信息
		String orderInfo = getOrderInfo(doods.getVid(),doods.getName(),descriptionForAlipay, new DecimalFormat("#.00").format(doods.getFlower()));
		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		// Only the signature is URL-encoded; the signed orderInfo goes in unchanged, followed by
		// sign_type.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 完整的符合支付宝参数规范的订单信息
		final	String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();
				// PayTask.pay blocks until the payment flow ends, so it runs off the calling
				// thread and its result string is posted back through the handler.
				Runnable payRunnable = new Runnable() {
					@Override
					public void run() {
						// 构造PayTask 对象
						PayTask alipay = new PayTask((Activity)context);
						// 调用支付接口，获取支付结果
						String result = alipay.pay(payInfo);
						// 发消息给Handler以便获取结果
						Message msg = new Message();
						msg.what =what;
						msg.obj = result;
						handler.sendMessage(msg);
					}
				};
				// 必须异步调用
				Thread payThread = new Thread(payRunnable);
				payThread.start();
	}
	/**
	 * 检查账户是否存在
	 * @param handler
	 */
	public void check(final Handler handler,final int what){
		// Same thread-and-handler pattern as pay; msg.obj carries a Boolean.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask((Activity)context);
				// 调用查询接口，获取查询结果
				//true这个账户在本地存在。
				boolean isExist = payTask.checkAccountIfExist();
				Message msg = new Message();
				msg.what = what;
				msg.obj = isExist;
				handler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	/**
	 *  create the order info. 创建订单信息
	 *
	 * @param subject 商品的标题
	 * @param body 商品的描述
	 * @param price 商品的价格
	 */

	public String getOrderInfo(int vid,String subject,String body,String price) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + DRemberValue.aplipayinfo.getPARTNER() + "\"";
		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + DRemberValue.aplipayinfo.getSELLER() + "\"";
		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";
		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";
		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";
		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		// 服务器异步通知页面路径
		// 异步地址
		orderInfo += "&notify_url=" + "\"" + XGameValue.urlForLogin + "\"";
		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";
		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";
		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=\"1c\"";
		// 支付成功后，支付宝出错页面路径 固定值
		orderInfo += "&return_url=\"m.alipay.com\"";
		// notify_url is read from XGameValue.urlForLogin at call time, so it carries the
		// server-supplied address after MyUtils.getURlByServer has returned 0.
		return orderInfo;
	}
	/**
	 * get the out_trade_no for an order. 获取外部订单号
	 *  商户的订单号可以根据系统生成的时间来
	 */
	public String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		// r.nextInt() may be negative, so the 15-character key is the 10 date digits plus the
		// leading characters of the random number; a random -1234567890 contributes "-1234".
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}
	/**
	 * sign the order info. 对订单信息进行签名
	 *
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Signs the full orderInfo string with the RSA private key held in
		// DRemberValue.aplipayinfo; pay URL-encodes the result.
		return SignUtils.sign(content, DRemberValue.aplipayinfo.getRSA_PRIVATE());
	}

	/**
	 * get the sign type we use. 获取签名方式
	 *
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

}
