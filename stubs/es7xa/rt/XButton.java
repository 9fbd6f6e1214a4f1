// Stand-in (small working replacement) for the outside es7xa engine runtime: an image button.
package es7xa.rt;

import android.graphics.Bitmap;

public class XButton {
	public Object tag;
	public int index;
	// Selected by the TV remote: shows the pressed image.
	public boolean isMoved;

	private final Bitmap normal, pressed;
	// back shows the normal or pressed image; face is a transparent layer above it for text and drawings.
	private final XSprite back, face;

	// The two boolean flags are taken and not used by this stand-in.
	public XButton(Bitmap normal, Bitmap pressed, String text, XViewport viewport, boolean flag1, boolean flag2,
			int textType, XColor shadow) {
		this.normal = normal == null ? XBitmap.CBitmap(1, 1) : normal;
		this.pressed = pressed == null ? this.normal : pressed;
		back = new XSprite(this.normal, viewport);
		back.owner = this;
		face = new XSprite(XBitmap.CBitmap(back.width, back.height), viewport);
		if (text != null && text.length() > 0) {
			int size = Math.max(12, back.height / 2);
			face.paint.setTextSize(size);
			int tx = (int) ((back.width - face.paint.measureText(text)) / 2);
			face.drawText(text, tx, (back.height - size) / 2, XVal.FONT_COLOR, size, textType, shadow);
		}
	}

	// Called by update() and by the engine each frame.
	void refresh() {
		boolean down = isMoved || (XInput.Touching && back.isSelected());
		Bitmap b = down ? pressed : normal;
		if (back.bitmap != b)
			back.setBitmap(b);
	}

	public void update() {
		refresh();
	}

	// True on the frame a touch is released over the visible button.
	public boolean isClick() {
		return XInput.OnTouchUp && back.isSelected();
	}

	public XSprite getSprite() {
		return face;
	}

	public int width() {
		return back.width;
	}

	public int height() {
		return back.height;
	}

	public void setX(int x) {
		back.x = face.x = x;
	}

	public void setY(int y) {
		back.y = face.y = y;
	}

	public void setZ(int z) {
		back.setZ(z);
		face.setZ(z);
	}

	public void setOpactiy(float o) {
		back.opacity = face.opacity = o;
	}

	public void setVisible(boolean v) {
		back.visible = face.visible = v;
	}

	public void setSlide(int x, int y, int frames) {
		back.moveTo(x, y, frames);
		face.moveTo(x, y, frames);
	}

	public void setFade(float o, int frames) {
		back.fadeTo(o, frames);
		face.fadeTo(o, frames);
	}

	public void setCale(float zx, float zy, int frames) {
		back.scaleTo(zx, zy, frames);
		face.scaleTo(zx, zy, frames);
	}

	public void dispose() {
		back.dispose();
		face.dispose();
	}
}
