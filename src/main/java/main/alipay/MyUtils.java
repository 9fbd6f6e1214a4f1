/*
 * Keeps a per-device purchase record as JSON in a main file under XGameValue.fileurl and a backup
 * under DRemberValue.PathBase, and fetches the payment notify address from a server. The record
 * holds the device ID under "ii" and an "array" of {key: vid, value: count} objects. The write
 * methods read the main file with ReadFile, load the pairs into a HashMap, update counts, rebuild
 * the array and turn the JSON into bytes with OWRFile.writeString before writing.
 * wtirefileOverride and getinfo compare each file's "ii" with the current device ID to copy one
 * file over the other or reset both. The saverVers methods write only the main file.
 */
package main.alipay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import es7xa.rt.XVal;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import main.box.data.DRemberValue;
import main.rbrs.OWRFile;
import main.rbrs.OWeb;
import main.rbrs.XGameValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyUtils {
	/**
	 * 获取手机的IMEI码，如果没有，就为空
	 */
	public static String getIMIE(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telephonyManager.getDeviceId();
		// Returns "" when the device ID is null, empty or shorter than 15 characters, so callers
		// store and compare "" rather than a partial ID.
		if (imsi == null||"".equals(imsi)||imsi.length()<15) {
			imsi= "";
		}
		return imsi.trim();
	}
/**
 * 获取本机第一个非回环的IPv4地址
 * @return
 */
	public static String getdeviceId() {

		// Walks every interface and every address on it and returns the first non-loopback IPv4
		// address; any exception while enumerating is swallowed and the method falls through to
		// return "".
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception ex) {
		}

		return "";
	}

	/**
	 * 获取订单号码
	 */
	public static void getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.getDefault());
		Date date = new Date(System.currentTimeMillis());
		String key = format.format(date);
		Random r = new Random();

		// Appends three random numbers to the 14-digit timestamp, in the ranges 10001–99989,
		// 1001–9989 and 101–989, so the key is always 14 + 5 + 4 + 3 = 26 digits.
		key = key + (r.nextInt(89989) + 10001);
		key = key + (r.nextInt(8989) + 1001);
		key = key + (r.nextInt(889) + 101);
		// The key is stored in XGameValue.mer_order_id rather than returned.
		XGameValue.mer_order_id = key;
	}

	/**
	 * 读取文件，返回Json格式的字符串。 读取失败则返回空字符串
	 */
	public static String ReadFile() {
		String data = "";
		String filepath = XGameValue.fileurl + "/comm.chengguang";
		// A missing file and an OutOfMemoryError while reading both yield "", which the callers
		// treat as no record.
		try{
		if (new File(filepath).exists()) {
			OWRFile file = new OWRFile(filepath, false);
			data = file.read_string();
		}
		}catch(OutOfMemoryError memor){};
		return data;
	}

	/**
	 * 读取备份文件
	 * @return
	 */
	private static String readByBack() {
		String data = "";
		// Reads the backup copy; unlike ReadFile it does not catch OutOfMemoryError.
		String filepath = DRemberValue.PathBase + "/comm.chengguang";
		if (new File(filepath).exists()) {
			OWRFile file = new OWRFile(filepath, false);
			data = file.read_string();
		}
		return data;
	}

	/**
	 * 将json的数据写入到文件comm.chengguang中
	 * 
	 * @param exid
	 *            购买的ID
	 */
	public static void wtirefileByList(int exid) {
		System.out.println("购买保存" + exid);
		List<Byte> data = new ArrayList<Byte>();
		// 读取文件
		String oldData = ReadFile();
		JSONObject jsOb = null;

		try {
			if (!"".equals(oldData) && oldData != null) {
				jsOb = new JSONObject(oldData);
			} else {
				jsOb = new JSONObject();
				JSONArray array = new JSONArray();
				jsOb.put("array", array);
			}

			// 2.更新，更新，就是寻找这个KEY在不在，在的话，就更新，不在的话就添加
			// 把array数组解析成HashMap
			JSONArray jsonArray2 = new JSONArray();
			Map<Integer, Integer> map = new HashMap<Integer, Integer>();
			// 文件内容为空时，写入IMEI号码并初始化商品数据
			if ("".equals(oldData)) {
				// 获取IMEI号码
				String imiestr = getIMIE(XVal.context);
				// Only a brand-new record gets the device ID; an existing record keeps whatever
				// "ii" it already had.
				jsOb.put("ii", imiestr);
				Random rd = new Random();
				for (DNewDoods qman : DRemberValue.goods) {

					// nextDouble()*100 truncates to 0..99, so each good is seeded with 0 down to
					// -99; any value at or below zero counts as not bought and becomes 1 on
					// purchase.
					int value = 0 - (int) (rd.nextDouble() * 100);
					map.put(qman.getVid(), value);// 小于0时，说明没有购买的。

				}
			} else {
				// A non-empty file whose "array" is missing or malformed makes this throw; the
				// catch prints it and the object is written back as it was read.
				JSONArray jsArray = jsOb.getJSONArray("array");
				for (int i = 0; i < jsArray.length(); i++) {
					JSONObject jtemp = jsArray.getJSONObject(i);
					int key = jtemp.getInt("key");
					int value = jtemp.getInt("value");// 根据KEY获取对应的value
					map.put(key, value);
				}
			}
			if (map.get(exid) != null) {
				// A non-positive count becomes 1 and a positive one is incremented: a seeded -37
				// becomes 1, a stored 2 becomes 3; an id absent from the map starts at 1.
				map.put(exid, map.get(exid) <= 0 ? 1 : map.get(exid) + 1);
			} else {
				map.put(exid, 1);
			}
			// The array is rebuilt from the HashMap, so entry order in the file follows hash
			// order, not the order that was read.
			JSONArray arrayData = new JSONArray();
			// 将map数据转换成array数组
			for (Integer key : map.keySet()) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("key", key);
				jsonObject.put("value", map.get(key));
				arrayData.put(jsonObject);
			}
			// 更新数据，保存到文件中。
			jsOb.put("array", arrayData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The same bytes go to the backup path first and then to the main file, so both copies
		// receive the same content for getinfo to compare later.
		OWRFile.writeString(jsOb.toString(), data);
		String filepath = XGameValue.fileurl + "/comm.chengguang";
		writeForBack(data);
		OWRFile.writeFile(filepath, data);
		System.out.println("MyUtils.wtirefileByList()");
	}

	/**
	 * 将json的数据写入到文件comm.chengguang中
	 * 
	 * @param exids
	 *            购买的ID列表
	 */
	public static void wtirefileByList(List<Integer> exids) {

		System.out.println("购买保存" + exids.size());
		List<Byte> data = new ArrayList<Byte>();
		// 读取文件
		String oldData = ReadFile();
		JSONObject jsOb = null;

		try {
			if (!"".equals(oldData) && oldData != null) {
				jsOb = new JSONObject(oldData);
			} else {
				jsOb = new JSONObject();
				JSONArray array = new JSONArray();
				jsOb.put("array", array);
			}

			// 2.更新，更新，就是寻找这个KEY在不在，在的话，就更新，不在的话就添加
			// 把array数组解析成HashMap
			JSONArray jsonArray2 = new JSONArray();
			Map<Integer, Integer> map = new HashMap<Integer, Integer>();
			// 文件内容为空时，写入IMEI号码并初始化商品数据
			if ("".equals(oldData)) {
				// 获取IMEI号码
				String imiestr = getIMIE(XVal.context);
				jsOb.put("ii", imiestr);
				Random rd = new Random();
				for (DNewDoods qman : DRemberValue.goods) {

					int value = 0 - (int) (rd.nextDouble() * 100);
					map.put(qman.getVid(), value);// 小于0时，说明没有购买的。

				}
			} else {
				JSONArray jsArray = jsOb.getJSONArray("array");
				for (int i = 0; i < jsArray.length(); i++) {
					JSONObject jtemp = jsArray.getJSONObject(i);
					int key = jtemp.getInt("key");
					int value = jtemp.getInt("value");// 根据KEY获取对应的value
					map.put(key, value);
				}
			}
			// 更新数据
			for (Integer exid : exids) {
				// Each id in exids is applied in turn, so a duplicate counts twice: a seeded -10
				// listed twice ends at 2.
				if (map.get(exid) != null) {
					map.put(exid, map.get(exid) <= 0 ? 1 : map.get(exid) + 1);
				} else {
					map.put(exid, 1);
				}
			}

			JSONArray arrayData = new JSONArray();
			// 将map数据转换成array数组
			for (Integer key : map.keySet()) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("key", key);
				jsonObject.put("value", map.get(key));
				arrayData.put(jsonObject);
			}
			// 更新数据，保存到文件中。
			jsOb.put("array", arrayData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OWRFile.writeString(jsOb.toString(), data);
		String filepath = XGameValue.fileurl + "/comm.chengguang";
		// Writes the main file before the backup, the reverse of the single-id overload.
		OWRFile.writeFile(filepath, data);
				writeForBack(data);
		System.out.println("MyUtils.wtirefileByList()");
	}

	/**
	 * 将所有的数据保存到文件。
	 */

	public static void wtirefileForAll() {
		List<Byte> data = new ArrayList<Byte>();
		// 1.创建一个JSONOBJect对象。添加到data上面
		JSONObject jsOb = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			String imiestr = getIMIE(XVal.context);
			jsOb.put("ii", imiestr);
			for (DNewDoods quanman : DRemberValue.goods) {
				JSONObject job = new JSONObject();
				job.put("key", quanman.getVid());
				job.put("value", 1);
				array.put(job);
			}
			jsOb.put("array", array);
			System.out.println("fiel is save all");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OWRFile.writeString(jsOb.toString(), data);

		String filepath = XGameValue.fileurl + "/comm.chengguang";
		OWRFile.writeFile(filepath, data);
		writeForBack(data);
		System.out.println("MyUtils.wtirefileForAll()");
	}

	/**
	 * 清除文本文件(用当前IMEI号码和空数组生成的数据覆盖文本数据)
	 * 
	 * @return
	 */
	public static int wtirefileOverride() {

		// Builds a fresh record of the current device ID and an empty array and hands its bytes to
		// getinfo, which writes them only when both files must be reset; a JSONException returns
		// 3, the same code getinfo returns when both files already match.
		String imiestr = getIMIE(XVal.context);
		JSONObject jsOb = new JSONObject();
		int infos=0;
		try {
			jsOb.put("ii", imiestr);
			jsOb.put("array", new JSONArray());
			List<Byte> data = new ArrayList<Byte>();
			OWRFile.writeString(jsOb.toString(), data);
			infos=getinfo(data);
		} catch (JSONException e) {
			e.printStackTrace();
			infos=3;
		}

		return infos;
	}

	/**
	 * 根据原文件和备份文件的状态进行恢复或覆盖
	 * @param oldData 自己生成的数据
	 * @return 处理结果标识，0默认级别，5代表强制恢复
	 */
	private static int getinfo(List<Byte> oldData) {
		JSONObject job;// json对象
		List<Byte> contentData = new ArrayList<Byte>();
		int flag = -1;// 具体写入文件的地址,1代表backpath,2代表filepath    0代表默认级别
		int isqiangzhi=-1;//是否强制恢复 1代表强制
		String datafilepath="";
		String Content = "";// 待写入文件的字符串
		// 开始获取备份文件里面的数据
		String strBack = readByBack().trim();
		String strOld = ReadFile().trim();// 获取原文件数据
		// ==1   备份文件里面没有内容。
		// ==2  原文件里面没有内容。
		// ==3  两个文件里面都没有内容。
		if ("".equals(strBack)||"".equals(strOld)) {
			if ("".equals(strBack)) {
				flag = 1;
			}
			if("".equals(strOld))
			{
				if(flag==1)
				{
					flag=3;
				}else
				{
					flag=2;
				}
			}

		}
		if(flag==3)
		{
			isqiangzhi=1;
		}
		// With both files present, each file's "ii" is checked against the current device ID; a
		// parse failure or a missing "ii" counts as a mismatch.
		if (flag == -1) {
			try {
				job = new JSONObject(strBack);
				String Ii_Old = job.getString("ii");
				// json数据里面的IMEI号码
				String new_Ii = MyUtils.getIMIE(XVal.context);// 当前手机的IMEI号码
				// A matching backup gives 0, anything else gives 1.
				if (Ii_Old.equals(new_Ii)) {
					flag=0;
				} else {
					flag=1;
				}
			} catch (JSONException | OutOfMemoryError e) {
				flag=1;
			}
			System.out.println(flag + "            CCCCCCCCCCCCCC");
			try {
				job = new JSONObject(strOld);		
				String Ii_Old = job.getString("ii");
				// json数据里面的IMEI号码
				String new_Ii = MyUtils.getIMIE(XVal.context);// 当前手机的IMEI号码
				// Combining both checks: both valid turns 0 into 3, a valid backup with an invalid
				// main file turns 0 into 2, an invalid backup with a valid main file stays 1, and
				// both invalid gives 4.
				if (Ii_Old.equals(new_Ii)) {
					if(flag==0)
					{
						flag=3;
					}
				} else {
					if(flag==0)
					{
						flag=2;
					}else
					{
						flag=4;
					}
					System.out.println(flag + "     BBBBBBBBBBBBBBBBBBBBBBBB");
				}
			} catch (JSONException | OutOfMemoryError e) {
				if(flag==0)
				{
					flag=2;
				}else
				{
					flag=4;
				}
			}
			System.out.println(flag + "       DDDDDDDDDDDDDDDDDD");
		}else
		{
			try {
				job = new JSONObject(Content);
				String Ii_Old = job.getString("ii");
				// json数据里面的IMEI号码
				String new_Ii = MyUtils.getIMIE(XVal.context);// 当前手机的IMEI号码
				if (Ii_Old.equals(new_Ii)) {
					flag=3;
				} 
			} catch (JSONException | OutOfMemoryError | NullPointerException e) {}
		}
		// Flag 1 copies the main file's text to the backup and flag 2 copies the backup's text to
		// the main file; a failed write falls back to 4.
		if (flag == 1||flag==2) {
			if(flag==1)
			{
				// 用原文件恢复备份文件
				datafilepath=DRemberValue.PathBase + "comm.chengguang";
				Content=strOld;
			}else if(flag==2)
			{
				// 用备份文件恢复原文件
				datafilepath=XGameValue.fileurl + "/comm.chengguang";
				Content=strBack;
			}
				try {
					OWRFile.writeString(Content, contentData);
					OWRFile.writeFile(datafilepath, contentData);
				} catch (Exception  | OutOfMemoryError e) {
					flag = 4;
				}
		}
		// Both files are overwritten with the caller's freshly built bytes.
		if (flag == 4) {
			// 把自己生成的数据复到两个文件
			OWRFile.writeFile(XGameValue.fileurl + "/comm.chengguang", oldData);
			OWRFile.writeFile(DRemberValue.PathBase + "comm.chengguang", oldData);
		}
		//如果要强制
		if(isqiangzhi==1)
		{
			flag=5;
		}
		return flag;
	}

	/**
	 * 检查当前手机IMEI号码是否匹配。
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkLocalFile(Context context) {
		boolean flag = false;
		String oldData = ReadFile();
		if (oldData != "") {
			try {
				// True only when the main file parses and its trimmed "ii" equals the current
				// device ID; bad JSON or a missing key gives false.
				JSONObject json = new JSONObject(oldData);
				String iji = json.getString("ii");
				if (MyUtils.getIMIE(context).equals(iji.trim()))
					flag = true;
			} catch (JSONException | OutOfMemoryError e) {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * 检查备份文件IMEI号码是否匹配
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkLocalFileByBack(Context context) {
		boolean flag = false;
		String oldData = readByBack();
		if (oldData != "") {
			try {
				// Same test as checkLocalFile, run against the backup copy.
				JSONObject json = new JSONObject(oldData);
				String iji = json.getString("ii");
				if (MyUtils.getIMIE(context).equals(iji.trim()))
					flag = true;
			} catch (JSONException | OutOfMemoryError e) {}
		}
		return flag;
	}

	private void chack() {

	}

	/**
	 * 备份的方法
	 * 
	 * @param data
	 */
	private static void writeForBack(List<Byte> data) {
		// Writes the given bytes to the backup location; used by the purchase writers alongside
		// the main file.
		OWRFile.writeFile(DRemberValue.PathBase + "comm.chengguang", data);

	}

	/**
	 * Returns 0 when the config was fetched and its "android_sdk_alipay" value stored in
	 * XGameValue.urlForLogin, which PayOrder sends as notify_url; 1 when the reply is not JSON or
	 * lacks that key; 2 when OWeb.GetUrl returns null or throws NullPointerException.
	 */
	public static int getURlByServer() {
		int iii = 0;
		try {
			// 获取服务器上网址
			String geturl = "http://api.game-config.example/m/cfg.php?device=android";
			String getUrl2 = OWeb.GetUrl(geturl);
			if (getUrl2 == null) {
				throw new NullPointerException("网络问题");
			}
			JSONObject json = new JSONObject(getUrl2);
			String url = json.getString("android_sdk_alipay");
			XGameValue.urlForLogin = url;
		} catch (JSONException je) {
			System.out.println(je.toString() + ":geturl");
			iii = 1;
		}catch (NullPointerException npe) {
			iii = 2;
		}
		return iii;
	}

@SuppressLint("UseSparseArrays")
	public static void saverVers(int version) {
		List<Byte> data = new ArrayList<Byte>();
		// 读取文件
		String oldData = ReadFile();
		JSONObject jsOb = null;
		// Any exception or OutOfMemoryError before the final write is printed and nothing is
		// written.
		try {
			if (!"".equals(oldData) && oldData != null) {
				jsOb = new JSONObject(oldData);
			} else {
				jsOb = new JSONObject();
			}
			// 2.更新，更新，就是寻找这个KEY在不在，在的话，就更新，不在的话就添加
			// (1)把array数组解析成HashMap
			JSONArray arrays = new JSONArray();
			Map<Integer, Integer> map;
			// When the file has content, its "array" pairs are loaded into the map before the
			// version key is set to 1.
			if (!"".equals(oldData)) {
				arrays = jsOb.getJSONArray("array");
				map = new HashMap<Integer, Integer>();//读取已经选中的
				for (int i = 0; i < arrays.length(); i++) {
					JSONObject jsonObject2 = arrays.getJSONObject(i);
					map.put(jsonObject2.getInt("key"), jsonObject2.getInt("value"));
				}
			} else {
				map = new HashMap<Integer, Integer>();
			}
			// (2)更新数据
			map.put(version,1);
			JSONObject job = new JSONObject();
			JSONArray jray = new JSONArray();
			for (Integer value : map.keySet()) {
				job = new JSONObject();
				jray.put(value);
				job.put("key", value);
				job.put("value", map.get(value));
				arrays.put(job);
			}
			JSONObject object2 = new JSONObject();
			String imiestr = getIMIE(XVal.context);
			object2.put("ii", imiestr);
			object2.put("array", jray);
			arrays.put(job);
			jsOb.put("array", arrays);
			OWRFile.writeString(jsOb.toString(), data);
			String filepath = XGameValue.fileurl + "/comm.chengguang";
			// Only the main file is written; the backup is left unchanged.
			OWRFile.writeFile(filepath, data);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

@SuppressLint("UseSparseArrays")
	public static void saverVers(int[] pos) {
		List<Byte> data = new ArrayList<Byte>();
		// 读取文件
		String oldData = ReadFile();
		JSONObject jsOb = null;
		try {
			if (!"".equals(oldData) && oldData != null) {
				jsOb = new JSONObject(oldData);
			} else {
				jsOb = new JSONObject();
			}
			// 2.更新，更新，就是寻找这个KEY在不在，在的话，就更新，不在的话就添加
			// (1)把array数组解析成HashMap
			JSONArray arrays = new JSONArray();
			Map<Integer, Integer> map;
			if (!"".equals(oldData)) {
				arrays = jsOb.getJSONArray("array");
				map = new HashMap<Integer, Integer>();//读取已经选中的
				for (int i = 0; i < arrays.length(); i++) {
					JSONObject jsonObject2 = arrays.getJSONObject(i);
					map.put(jsonObject2.getInt("key"), jsonObject2.getInt("value"));
				}
			} else {
				map = new HashMap<Integer, Integer>();
			}
			// (2)更新数据
			for (int i = 0; i < pos.length; i++) {
				// Keys here are array indexes, not vids: pos {3, 0} sets key 0 to 3 and key 1 to
				// 0, overwriting any stored entries with those keys.
				map.put(i, pos[i]);
			}
			JSONObject job = new JSONObject();
			JSONArray jray = new JSONArray();
			for (Integer value : map.keySet()) {
				job = new JSONObject();
				jray.put(value);
				job.put("key", value);
				job.put("value", map.get(value));
				arrays.put(job);
			}
			JSONObject object2 = new JSONObject();
			String imiestr = getIMIE(XVal.context);
			object2.put("ii", imiestr);
			object2.put("array", jray);
			arrays.put(job);
			jsOb.put("array", arrays);
			OWRFile.writeString(jsOb.toString(), data);
			String filepath = XGameValue.fileurl + "/comm.chengguang";
			// As in the single-version overload, only the main file is written.
			OWRFile.writeFile(filepath, data);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
}
