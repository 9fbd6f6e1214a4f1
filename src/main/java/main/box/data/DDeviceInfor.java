/*
 * Collects device facts: the build model, device name, SDK and display strings, plus memory
 * figures in MiB taken from the ActivityManager. The constructor only keeps the Context, and
 * nothing is filled in until GetPhoneModel runs, which reads the Build fields first and then the
 * memory.
 */
package main.box.data;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public class DDeviceInfor {
	public String model;//机型
	public int width,height;
	public int statusHeight=-1;
	public int rbuttonHeight=-1;
	public int screenHeight;
	private Context mContext;
	public String aname;//设备名
	public String sdkVer;//sdk版本
	public String SystemVersion;//系统版本
	public String orgVersion;
	public long totalRam;//总内存M
	public long availRam;//可用内存m
	public long lowLevelRam;//系统判定内存台小阀值
	public boolean isLowRam;//是否是低内存状态运行
	public int frontSize=15;
	public DDeviceInfor(Context context){
		this.mContext = context;
	}
	/**
	 * Any exception from the memory query is printed and swallowed, so the RAM fields then keep
	 * their defaults of 0 and false.
	 */
	public void GetPhoneModel(){
		model=Build.MODEL;//机型
		aname=Build.DEVICE;//设备名
		sdkVer = Build.VERSION.SDK;//sdk版本
		SystemVersion = Build.DISPLAY;
		try {
			getRam();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * orgVersion is never assigned in this class; while it is unset it appears as "null" in the
	 * joined string.
	 */
	public String BeString(){
		return sdkVer+"--"+SystemVersion+"--"+orgVersion;
	}
	
	private void getRam(){
		ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info=new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		try {
			// Integer division truncates to whole MiB, e.g. 3,221,225,472 bytes gives 3072.
			totalRam=info.totalMem/(1024*1024);
			availRam=info.availMem/(1024*1024);
			lowLevelRam=info.threshold/(1024*1024);
			isLowRam=info.lowMemory;
		} catch (NoSuchFieldError e) {
			e.printStackTrace();
		}
	}
}
