// Stand-in (small working replacement) for the outside es7xa engine runtime: the game view and its frame loop.
package es7xa.activity.run;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import es7xa.rt.XInput;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import ex7xa.game.scene.SBase;

import java.util.HashSet;
import java.util.Set;

public class XView extends View {
	private static final int NO_POINT = -100000;
	private static final int LONG_FRAMES = 30;

	private final int gameWidth, gameHeight;
	private final Handler loop = new Handler(Looper.getMainLooper());
	// Keys released since the last frame: their flags are cleared after the next frame has seen them.
	private final Set<Integer> released = new HashSet<Integer>();
	private int holdFrames;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			loop.postDelayed(this, delay());
			step();
		}
	};

	public XView(Activity activity, int width, int height, Class<?> startScene) {
		super(activity);
		gameWidth = width;
		gameHeight = height;
		setFocusable(true);
		setFocusableInTouchMode(true);
		try {
			XVal.scene = (SBase) startScene.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
		}
		loop.postDelayed(frame, delay());
	}

	private static int delay() {
		return 1000 / Math.max(1, XVal.FPS);
	}

	// One frame: input, scene, tweens, redraw.
	private void step() {
		if (XInput.Touching && ++holdFrames == LONG_FRAMES)
			XInput.OnTouchLong = true;
		if (XVal.scene != null)
			XVal.scene.update();
		XSprite.UpdateAll();
		XInput.OnTouchDown = XInput.OnTouchUp = XInput.OnTouchMove = false;
		if (!XInput.Touching)
			XInput.TouchX = XInput.TouchY = NO_POINT;
		for (int k : released)
			setKey(k, false);
		released.clear();
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		requestFocus();
		loop.removeCallbacks(frame);
		loop.postDelayed(frame, delay());
	}

	@Override
	protected void onDetachedFromWindow() {
		loop.removeCallbacks(frame);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		canvas.save();
		if (getWidth() > 0 && getHeight() > 0)
			canvas.scale(getWidth() / (float) gameWidth, getHeight() / (float) gameHeight);
		XSprite.DrawAll(canvas, Integer.MAX_VALUE);
		canvas.restore();
	}

	// The live sprites and viewports with z below belowZ, drawn into a new GWidth x GHeight bitmap.
	public static Bitmap Snapshot(int belowZ) {
		Bitmap b = Bitmap.createBitmap(XVal.GWidth, XVal.GHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.BLACK);
		XSprite.DrawAll(c, belowZ);
		return b;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) (getWidth() > 0 ? event.getX() * gameWidth / getWidth() : event.getX());
		int y = (int) (getHeight() > 0 ? event.getY() * gameHeight / getHeight() : event.getY());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			XInput.Touching = true;
			XInput.OnTouchDown = true;
			holdFrames = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (x != XInput.TouchX || y != XInput.TouchY)
				XInput.OnTouchMove = true;
			break;
		case MotionEvent.ACTION_UP:
			XInput.Touching = false;
			XInput.OnTouchUp = true;
			if (holdFrames >= LONG_FRAMES)
				XInput.OnTouchLong = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			XInput.Touching = false;
			break;
		default:
			return true;
		}
		XInput.TouchX = x;
		XInput.TouchY = y;
		return true;
	}

	// Back, Menu and Home are not handled here, so they reach the activity.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int k = keyIndex(keyCode);
		if (k < 0)
			return false;
		setKey(k, true);
		released.remove(k);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		int k = keyIndex(keyCode);
		if (k < 0)
			return false;
		released.add(k);
		return true;
	}

	// 0..9 digits, 10 up, 11 down, 12 left, 13 right, 14 enter, 15 settings; -1 for other keys.
	private static int keyIndex(int keyCode) {
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
			return keyCode - KeyEvent.KEYCODE_0;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP: return 10;
		case KeyEvent.KEYCODE_DPAD_DOWN: return 11;
		case KeyEvent.KEYCODE_DPAD_LEFT: return 12;
		case KeyEvent.KEYCODE_DPAD_RIGHT: return 13;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER: return 14;
		case KeyEvent.KEYCODE_SETTINGS: return 15;
		default: return -1;
		}
	}

	private static void setKey(int k, boolean on) {
		switch (k) {
		case 0: XInput.OnTouchKey_0 = on; break;
		case 1: XInput.OnTouchKey_1 = on; break;
		case 2: XInput.OnTouchKey_2 = on; break;
		case 3: XInput.OnTouchKey_3 = on; break;
		case 4: XInput.OnTouchKey_4 = on; break;
		case 5: XInput.OnTouchKey_5 = on; break;
		case 6: XInput.OnTouchKey_6 = on; break;
		case 7: XInput.OnTouchKey_7 = on; break;
		case 8: XInput.OnTouchKey_8 = on; break;
		case 9: XInput.OnTouchKey_9 = on; break;
		case 10: XInput.OnTouchUpKey = on; break;
		case 11: XInput.OnTouchDownKey = on; break;
		case 12: XInput.OnTouchLeftKey = on; break;
		case 13: XInput.OnTouchRightKey = on; break;
		case 14: XInput.OnTouchEnterKey = on; break;
		default: XInput.OnTouchSetting = on; break;
		}
	}
}
