// Stand-in (small working replacement) for the outside es7xa engine runtime: a check box.
package es7xa.rt;

import android.graphics.Bitmap;

public class XCheck {
	public XSprite sprBack;
	public boolean selected;
	// The touch point is over the box (set by update()).
	public boolean mouseOn;
	public Object tag;

	private final Bitmap off, on;
	private XCheck other;

	public XCheck(Bitmap off, Bitmap on, boolean selected) {
		this.off = off == null ? XBitmap.CBitmap(1, 1) : off;
		this.on = on == null ? this.off : on;
		this.selected = selected;
		sprBack = new XSprite(selected ? this.on : this.off);
	}

	// The partner that clickBox() deselects.
	public void setOtherCheck(XCheck c) {
		other = c;
	}

	public void clickBox() {
		selected = true;
		if (other != null && other != this) {
			other.selected = false;
			other.show();
		}
		show();
	}

	public void update() {
		mouseOn = sprBack.isSelected();
		show();
	}

	private void show() {
		Bitmap b = selected ? on : off;
		if (sprBack.bitmap != b)
			sprBack.setBitmap(b);
	}

	public int getHeight() {
		return sprBack.height;
	}

	public void setX(int x) {
		sprBack.x = x;
	}

	public void setY(int y) {
		sprBack.y = y;
	}

	public void setZ(int z) {
		sprBack.setZ(z);
	}

	public void setVisible(boolean v) {
		sprBack.visible = v;
	}

	public void dispose() {
		sprBack.dispose();
	}
}
