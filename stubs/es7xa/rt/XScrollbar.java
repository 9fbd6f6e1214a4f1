// Stand-in (small working replacement) for the outside es7xa engine runtime: a value bar (0..max).
package es7xa.rt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

public class XScrollbar {
	public int value;
	public Object tag;

	private final int max;
	private final Bitmap barImage;
	// back is the empty bar; bar shows the left value/max part of barImage.
	private final XSprite back, bar;
	private int shown = -1;

	public XScrollbar(Bitmap back, Bitmap bar, int value, int max) {
		this.value = value;
		this.max = max;
		this.back = new XSprite(back == null ? XBitmap.CBitmap(1, 1) : back);
		barImage = bar == null ? XBitmap.CBitmap(1, 1) : bar;
		this.bar = new XSprite(XBitmap.CBitmap(barImage.getWidth(), barImage.getHeight()));
		update();
	}

	// While a touch is on the bar, the value follows the touch x.
	public void updateValue() {
		if (!back.isSelected() || back.width == 0)
			return;
		value = (XInput.TouchX - back.screenX()) * max / Math.max(1, back.width - 1);
		value = Math.max(0, Math.min(max, value));
	}

	// Shows value (kept within 0..max).
	public void update() {
		value = Math.max(0, Math.min(max, value));
		if (value == shown)
			return;
		shown = value;
		Bitmap b = bar.getBitmap();
		b.eraseColor(Color.TRANSPARENT);
		int w = max <= 0 ? 0 : barImage.getWidth() * value / max;
		Rect r = new Rect(0, 0, w, barImage.getHeight());
		new Canvas(b).drawBitmap(barImage, r, r, null);
	}

	public int width() {
		return back.width;
	}

	public int height() {
		return back.height;
	}

	public void setX(int x) {
		back.x = bar.x = x;
	}

	public void setY(int y) {
		back.y = bar.y = y;
	}

	public void setZ(int z) {
		back.setZ(z);
		bar.setZ(z);
	}

	public void SetVisible(boolean v) {
		back.visible = bar.visible = v;
	}

	public void dispose() {
		back.dispose();
		bar.dispose();
	}
}
