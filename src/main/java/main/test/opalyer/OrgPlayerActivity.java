/*
 * Hosts the game. onCreate fixes landscape orientation, records the screen size into XVal,
 * registers this activity in XGameValue.allActivities and shows a full-screen loading dialog
 * around a GameLoadView. When loading finishes, changeViewHandler replaces the dialog with an
 * XView that starts at XOStart, and key presses are turned into XInput flags for the game. Static
 * handlers let other code reach payment handling, the exit confirmation and a low-memory warning
 * on the thread that loaded this class. ExitGame tears down the shared XGameValue state and ends
 * the process.
 */
package main.test.opalyer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import com.orange.org_player_new_alone66751.R;
import com.plugin.RTKDialog;
import com.tendcloud.tenddata.TCAgent;

import es7xa.activity.run.XView;
import es7xa.rt.XInput;
import es7xa.rt.XVal;

import game.order.GamePay;
import game.scene.XOStart;

import main.box.data.DRemberValue;
import main.rbrs.OAudio;
import main.rbrs.XGameValue;

public class OrgPlayerActivity extends Activity implements DialogInterface.OnKeyListener {

	private XView view;
	public static AlertDialog.Builder builder;
	public static AlertDialog exitDialog;
	public static final int GAME_VIEW_CODE = 100;
	public static final int ANDROID_BUILD_GINGERBREAD = 9;
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;
	/**
	 * Messages sent here are handed unchanged to GamePay, so payment code can get work onto this
	 * handler's thread.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			GamePay.getHandlerMessage(msg);
		}
	};
	private static String tag = "memory";

	/**
	 * Built during static initialisation with the no-argument constructor, so it runs on the
	 * looper of the thread that first loads this class; displayBriefMemory uses it to show the
	 * warning there instead of on its caller's thread.
	 */
	static Handler memoryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dialog();
		}
	};
	// 弹框提示确定退出游戏框.
	static Handler exitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ReBoxDialog();
		}
	};
	static ActivityManager activityManager = null;
	static ActivityManager.MemoryInfo info = null;
	/**
	 * Poll counter for displayBriefMemory: 0 to 99 count calls, 100 means check now, and 200 parks
	 * the check until something resets it.
	 */
	static int position = 0;
	static int criticalSeen = 0; // 强制释放内存(满足条件)后启动一个线程（如果没好则提醒）
	private static Runnable resetPositionTask = new Runnable() {// 等待3秒后重置内存巡查计数
		@Override
		public void run() {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				position = 0;
			}
			position = 0;
		}
	};

	private Dialog loadingDialog;
	private GameLoadView loadView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		RTKDialog.ShowRTKDialog(this);

		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) { // API
																			// 9及以上
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

		// XVal.isTV is true when the stored value is "0"; changeViewHandler clears IsButtonTwice
		// again once the game view starts.
		XVal.isTV = DRemberValue.isTV.equals("0");
		if (XVal.isTV)
			XGameValue.IsButtonTwice = true;

		XGameValue.allActivities.add(this);
		XVal.context = this;
		// Init must run before PopLoadingWin because it fills XVal.SWidth and SHeight, which size
		// the loading dialog. It also calls requestWindowFeature, which has to happen before any
		// content view is set.
		Init();
		PopLoadingWin();
		// exitDialog only exists after this call, so ReBoxDialog and ExitGameHandel must not be
		// reached earlier.
		InitReBoxDialog();
	}

	private void PopLoadingWin() {
		loadView = new GameLoadView(this);
		// The finish callback posts to changeViewHandler instead of switching views directly, so
		// the swap runs through that handler's message queue.
		loadView.SetFinishEvent(new GameLoadView.OnLoadFinish() {
			public void OnFinish() {
				changeViewHandler.sendMessage(changeViewHandler
						.obtainMessage());
			}
		});
		loadingDialog = new Dialog(this, R.style.FullScreenDialog);
		loadingDialog.setContentView(loadView);
		WindowManager.LayoutParams lp = loadingDialog.getWindow()
				.getAttributes();
		lp.width = XVal.SWidth;
		lp.height = XVal.SHeight;

		// Not cancelable and with this activity as key listener, so Back, Home and Menu cannot
		// dismiss the loading screen (see onKey).
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnKeyListener(this);
		if (!loadingDialog.isShowing() && !XGameValue.isGaming)
			loadingDialog.show();
	}

	public void Init() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 隐藏手机屏幕上方的标题//
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		XVal.SHeight = dm.heightPixels;
		XVal.SWidth = dm.widthPixels;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	Handler changeViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This guard makes the swap happen once: after isGaming becomes true, later messages
			// do nothing.
			if (loadingDialog.isShowing() && !XGameValue.isGaming) {
				loadView.Dispose();
				loadView = null;
				loadingDialog.cancel();
				XVal.DEBUG = false;
				XVal.FPS = 30;
				XGameValue.IsButtonTwice = false;
				XGameValue.isGaming = true;
				// The view uses the game size GWidth by GHeight, not the screen size measured in
				// Init.
				view = new XView((Activity) XVal.context, XVal.GWidth, XVal.GHeight,
						XOStart.class);
				view.setFocusable(true);
				setContentView(view);
			}
		}
	};

	@Override
	protected void onPause() {

		super.onPause();
		// Audio stops on every pause but restarts only in onRestart, so a pause that never reaches
		// onStop leaves audio stopped.
		OAudio.AudioStop();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		OAudio.AudioStart();
		if (view != null)
			view.setFocusable(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public static void ExitGameHandel() {
		// Posting through exitHandler lets a caller on any thread open the confirmation on the
		// handler's thread.
		exitHandler.sendMessage(exitHandler.obtainMessage());
	}

	public static void ExitDialog() {
		// First confirmation; its OK button opens the second, game-named dialog, and ExitGame runs
		// only from that one.
		new AlertDialog.Builder(XVal.context)
				.setTitle("是否退出游戏？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ReBoxDialog();
					}
				}).show();
	}

	public static void ExitGame() {
		// Every engine object is disposed and nulled before any activity finishes, so nothing
		// still holds the scene, canvas, font or data when the process exits.
		XGameValue.isGaming = false;
		OAudio.StopSE();
		OAudio.StopBGM();
		OAudio.StopBGS();
		OAudio.StopVoice();
		if (XVal.scene != null) {
			XVal.scene.dispose();
			XVal.scene = null;
		}

		if (XGameValue.logic != null) {
			XGameValue.logic.Dispose();
			XGameValue.logic = null;
		}
		if (XGameValue.canvas != null) {
			XGameValue.canvas.Dispose();
			XGameValue.canvas = null;
		}
		if (XGameValue.font != null) {
			XGameValue.font.Dispose();
			XGameValue.font = null;
		}
		if (XGameValue.data != null) {
			XGameValue.data.Dispose();
			XGameValue.data = null;
		}
		if (XGameValue.hotPath != null) {
			XGameValue.hotPath.Dispose();
			XGameValue.hotPath = null;
		}

		if (XGameValue.resMap != null) {
			XGameValue.resMap.clear();
		}

		XGameValue.stos = null;
		XGameValue.GamePath = "";
		XGameValue.isNew = false;
		XVal.IsUserBitmapFont = false;
		System.gc();
		// Finishes and removes the newest registered activity first, then finishes the rest. At
		// least one activity must be registered, which onCreate ensures.
		XGameValue.allActivities
				.get(XGameValue.allActivities.size() - 1).finish();
		XGameValue.allActivities.remove(XGameValue.allActivities.size() - 1);
		XGameValue.GameName = "晨星乐园";

		for (Activity item : XGameValue.allActivities) {
			item.finish();
		}

		// Ends the whole process, so no code after an ExitGame call runs.
		System.exit(0);
	}

	/**
	 * Assumes InitReBoxDialog has already run, which happens at the end of onCreate; otherwise
	 * exitDialog is null.
	 */
	public static void ReBoxDialog() {
		if (!exitDialog.isShowing())
			exitDialog.show();
	}

	static void InitReBoxDialog() {
		// The title reads GameName at build time, so a later change to GameName does not update
		// this dialog. OK calls ExitGame and Cancel only closes the dialog.
		builder = new AlertDialog.Builder(XVal.context)
				.setTitle("是否退出【" + XGameValue.GameName + "】？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						ExitGame();
					}
				}).setNegativeButton("取消", null);
		exitDialog = builder.create();
	}

	public static void displayBriefMemory(Context mContext) {
		// Each call below 100 only counts. For example, starting from 0, the 101st call finds
		// position at 100 and samples memory. Every branch of the check sets position to 0 or 200,
		// so the 100 to 150 range is only ever entered at 100.
		if (position < 100) {
			position++;
			return;
		}
		if (position >= 100 && position <= 150) {
			if (activityManager == null) {
				activityManager = (ActivityManager) mContext
						.getSystemService(Context.ACTIVITY_SERVICE);
			}
			if (info == null) {
				info = new ActivityManager.MemoryInfo();
			}
			activityManager.getMemoryInfo(info);
			Log.i(tag,
					"系统剩余内存:"
							+ Formatter.formatFileSize(
									mContext, info.availMem));

			System.out
					.println("进程可用总的内存大小"
							+ Formatter.formatFileSize(XVal.context,
									Runtime.getRuntime().maxMemory())
							+ ";进程已用的内存大小"
							+ Formatter.formatFileSize(XVal.context,
									Runtime.getRuntime().totalMemory())
							+ ";挖来内存量:"
							+ Formatter.formatFileSize(XVal.context,
									Runtime.getRuntime().freeMemory()));
			// Headroom is maxMemory minus totalMemory. With a 64 MiB limit and 60 MiB already
			// allocated, 4 MiB remains, which is under the 6 MiB (6291456 bytes) threshold, so
			// this branch runs.
			if (Runtime.getRuntime().maxMemory()
					- Runtime.getRuntime().totalMemory() < (1024 * 1024 * 6)) {
				// position 200 parks the check. On the first critical hit criticalSeen becomes 1 and a
				// thread re-arms the check after about 3 seconds; if it is still critical then,
				// the warning dialog is shown.
				position = 200;
				if (criticalSeen == 1)
					memoryHandler.sendEmptyMessage(0);
				else {
					criticalSeen = 1;
					new Thread(resetPositionTask).start();
				}
				System.gc();
			} else {
				// Clearing criticalSeen means one later critical reading gets a fresh grace period before a
				// warning.
				criticalSeen = 0;
				if (info.lowMemory) {
					System.out.println("low 内存");
					Log.i(tag, "低内存状态");
					Log.i(tag, "系统剩余内存:"
							+ Formatter.formatFileSize(
									mContext, info.availMem));
					// Nothing else resets position after a low-memory warning, so the
					// check stays parked from here on.
					position = 200;
					memoryHandler.sendEmptyMessage(0);
				} else {
					// A healthy reading starts another 100-call count.
					position = 0;
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While loadView is set, keys return false and get default handling instead of being
		// mapped into XInput.
		if (loadView != null)
			return false;

		// Back and Home are consumed after their flag is set. Menu sets its flag but returns
		// false, so the system still sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			XInput.BackButton = true;
			XInput.MenuButton = false;
			XInput.HomeButton = false;
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) { // Home键
			XInput.HomeButton = true;
			XInput.MenuButton = false;
			XInput.BackButton = false;
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) { // Menu键
			XInput.HomeButton = false;
			XInput.MenuButton = true;
			XInput.BackButton = false;
		} else {
			XInput.MenuButton = false;
			XInput.HomeButton = false;
			XInput.BackButton = false;
		}

		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Any key release clears all three flags, so each flag lasts only from press to release.
		XInput.HomeButton = false;
		XInput.BackButton = false;
		XInput.MenuButton = false;
		return false;
	}

	@Override
	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
		// Consuming these keys keeps the loading dialog up until changeViewHandler cancels it.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME
				|| keyCode == KeyEvent.KEYCODE_MENU) { // 拦截返回、Home、Menu键
			return true;
		}
		return false;
	}

	protected static void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(XVal.context);
		builder.setMessage("您的设备剩余内存过低，继续玩可能会导致闪退，请及时存档。");
		builder.setTitle("提示");
		// Not cancelable, so only the confirm button closes the warning.
		builder.setCancelable(false);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
