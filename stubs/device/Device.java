package device;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import es7xa.rt.XVal;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import main.rbrs.XGameValue;
import main.test.opalyer.OrgPlayerActivity;

import web.WebStandIn;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Stand-in for the device: starts OrgPlayerActivity under Robolectric on a 960x540 landscape
 * mdpi screen (a TV with --tv), plays a script of steps from the start (the loading dialog first)
 * and prints the scene after each step.
 * Steps: wait N (frames), touch X Y, drag X1 Y1 X2 Y2, hold X Y N, key NAME (BACK MENU HOME UP
 * DOWN LEFT RIGHT ENTER 0-9 SETTINGS), shot FILE.png (the whole window, dialogs included).
 * Usage: Device [--tv] SCRIPT_FILE
 */
public class Device {
	public static void main(String[] args) throws Exception {
		// Robolectric loads the run in its own class loader, so the arguments go by properties.
		System.setProperty("device.script", args[args.length - 1]);
		Result r = new JUnitCore().run(args[0].equals("--tv") ? RunTv.class : Run.class);
		for (Failure f : r.getFailures())
			System.out.println(f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@Config(qualifiers = "w960dp-h540dp-land-mdpi")
	public static class Run {
		@Test
		public void play() throws Exception {
			Launch();
			for (String line : Files.readAllLines(Paths.get(System.getProperty("device.script")))) {
				String[] s = line.trim().split("\\s+");
				if (s[0].length() == 0 || s[0].startsWith("#"))
					continue;
				Step(s);
				System.out.println(line.trim() + " -> "
						+ (XVal.scene == null ? "(no scene)" : XVal.scene.getClass().getSimpleName()));
			}
		}
	}

	/**
	 * A TV box: the television resources are in force from the application's start.
	 */
	@Config(qualifiers = "+television")
	public static class RunTv extends Run {
	}

	// The activity while it is created but not yet started: a first "shot" sees the loading dialog.
	static ActivityController<OrgPlayerActivity> starting;

	/**
	 * Creates the activity, with media info for the players and the web stand-in as the proxy; the
	 * first step other than a shot starts it.
	 */
	public static OrgPlayerActivity Launch() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		if (System.getProperty("http.proxyPort") == null) {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + WebStandIn.Start(0));
		}
		starting = Robolectric.buildActivity(OrgPlayerActivity.class).create();
		return starting.get();
	}

	static void Resume() {
		if (starting != null)
			starting.start().postCreate(null).resume().visible();
		starting = null;
	}

	/**
	 * Starts the activity and waits until the game has loaded.
	 */
	public static OrgPlayerActivity Start() throws Exception {
		OrgPlayerActivity activity = Launch();
		Resume();
		for (int i = 0; i < 6000 && !XGameValue.isGaming; i++)
			Frames(1);
		Frames(2);
		return activity;
	}

	public static void Step(String[] s) throws Exception {
		if (!s[0].equals("shot"))
			Resume();
		switch (s[0]) {
			case "wait":
				Frames(Integer.parseInt(s[1]));
				break;
			case "touch":
				Touch(MotionEvent.ACTION_DOWN, F(s[1]), F(s[2]));
				Frames(1);
				Touch(MotionEvent.ACTION_UP, F(s[1]), F(s[2]));
				Frames(1);
				break;
			case "drag":
				Touch(MotionEvent.ACTION_DOWN, F(s[1]), F(s[2]));
				Frames(1);
				for (int i = 1; i <= 10; i++) {
					Touch(MotionEvent.ACTION_MOVE, F(s[1]) + (F(s[3]) - F(s[1])) * i / 10,
							F(s[2]) + (F(s[4]) - F(s[2])) * i / 10);
					Frames(1);
				}
				Touch(MotionEvent.ACTION_UP, F(s[3]), F(s[4]));
				Frames(1);
				break;
			case "hold":
				Touch(MotionEvent.ACTION_DOWN, F(s[1]), F(s[2]));
				Frames(Integer.parseInt(s[3]));
				Touch(MotionEvent.ACTION_UP, F(s[1]), F(s[2]));
				Frames(1);
				break;
			case "key":
				int code = Key(s[1]);
				// The key goes up in the window that took it down, even if a dialog opened since.
				View target = Top();
				target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
				Frames(3);
				target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
				Frames(1);
				break;
			case "shot":
				Shot(s[1]);
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + s[0]);
		}
	}

	/**
	 * Each frame takes its real time, as on a device, so the game's own threads (loading, web
	 * requests, purchases) get as far in a run of frames as they would there.
	 */
	public static void Frames(int n) {
		for (int i = 0; i < n; i++) {
			LockSupport.parkNanos(1000000000L / 30);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000 / 30));
		}
	}

	static float F(String s) {
		return Float.parseFloat(s);
	}

	static int Key(String name) {
		switch (name) {
			case "BACK": return KeyEvent.KEYCODE_BACK;
			case "MENU": return KeyEvent.KEYCODE_MENU;
			case "HOME": return KeyEvent.KEYCODE_HOME;
			case "UP": return KeyEvent.KEYCODE_DPAD_UP;
			case "DOWN": return KeyEvent.KEYCODE_DPAD_DOWN;
			case "LEFT": return KeyEvent.KEYCODE_DPAD_LEFT;
			case "RIGHT": return KeyEvent.KEYCODE_DPAD_RIGHT;
			case "ENTER": return KeyEvent.KEYCODE_DPAD_CENTER;
			case "SETTINGS": return KeyEvent.KEYCODE_SETTINGS;
			default: return KeyEvent.KEYCODE_0 + Integer.parseInt(name);
		}
	}

	/**
	 * The window roots from the bottom up: the activity, then dialogs.
	 */
	static List<View> Roots() {
		List<View> roots = new ArrayList<View>();
		WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
		for (String name : wm.getViewRootNames())
			if (wm.getRootView(name).getVisibility() == View.VISIBLE)
				roots.add(wm.getRootView(name));
		return roots;
	}

	static View Top() {
		List<View> roots = Roots();
		return roots.get(roots.size() - 1);
	}

	/**
	 * Windows smaller than the screen sit in its middle, as dialogs do; one not laid out yet (the
	 * activity is still being created) is laid out over the whole screen.
	 */
	static int[] Offset(View v) {
		if (v.getWidth() == 0) {
			v.measure(View.MeasureSpec.makeMeasureSpec(XVal.SWidth, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(XVal.SHeight, View.MeasureSpec.EXACTLY));
			v.layout(0, 0, XVal.SWidth, XVal.SHeight);
		}
		return new int[]{(XVal.SWidth - v.getWidth()) / 2, (XVal.SHeight - v.getHeight()) / 2};
	}

	public static void Touch(int action, float x, float y) {
		View v = Top();
		int[] o = Offset(v);
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x - o[0], y - o[1], 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	public static void Shot(String file) throws Exception {
		Bitmap bmp = Bitmap.createBitmap(XVal.SWidth, XVal.SHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		for (View v : Roots()) {
			int[] o = Offset(v);
			canvas.save();
			canvas.translate(o[0], o[1]);
			v.draw(canvas);
			canvas.restore();
		}
		FileOutputStream out = new FileOutputStream(file);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
