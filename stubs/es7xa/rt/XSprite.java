// Stand-in (small working replacement) for the outside es7xa engine runtime: a bitmap drawn on screen.
package es7xa.rt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class XSprite {
	// Every live sprite and viewport; seq breaks ties of z (older first).
	static final List<XSprite> sprites = new ArrayList<XSprite>();
	static final List<XViewport> viewports = new ArrayList<XViewport>();
	static int seqNext;
	private static final Paint drawPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public int x, y;
	public float opacity = 1f;
	public boolean visible = true;
	public float zoomX = 1f, zoomY = 1f;
	public Object tag;
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public int width, height;

	Bitmap bitmap;
	private final XViewport viewport;
	private int z, seq;
	private boolean disposed;
	// A button whose pressed image the engine refreshes each frame.
	XButton owner;
	// Tweens: frames left and targets.
	private int fadeLeft, scaleLeft, moveLeft;
	private float fadeTo, scaleX, scaleY;
	private int moveX, moveY;

	public XSprite(Bitmap bitmap) {
		this(bitmap, null);
	}

	public XSprite(Bitmap bitmap, XViewport viewport) {
		this.viewport = viewport;
		setBitmap(bitmap);
		seq = seqNext++;
		sprites.add(this);
	}

	public void setZ(int z) {
		this.z = z;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		width = bitmap == null ? 0 : bitmap.getWidth();
		height = bitmap == null ? 0 : bitmap.getHeight();
	}

	// The bitmap, made mutable (a private copy) so that it can be drawn on.
	public Bitmap getBitmap() {
		if (bitmap != null && !bitmap.isMutable())
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		return bitmap;
	}

	public void dispose() {
		disposed = true;
		sprites.remove(this);
	}

	public void fadeTo(float o, int frames) {
		fadeTo = o;
		fadeLeft = frames;
		if (frames <= 0)
			opacity = o;
	}

	public void scaleTo(float zx, float zy, int frames) {
		scaleX = zx;
		scaleY = zy;
		scaleLeft = frames;
		if (frames <= 0) {
			zoomX = zx;
			zoomY = zy;
		}
	}

	void moveTo(int x, int y, int frames) {
		moveX = x;
		moveY = y;
		moveLeft = frames;
		if (frames <= 0) {
			this.x = x;
			this.y = y;
		}
	}

	public Rect GetRect() {
		return new Rect(0, 0, width, height);
	}

	public void drawRect(Rect rect, XColor color) {
		Canvas c = canvas();
		if (c == null)
			return;
		Paint p = new Paint();
		p.setColor(color.getColor());
		c.drawRect(rect, p);
	}

	// Baseline at y + size; textType 0 plain, 1 shadow, 2 outline, both in the shadow colour.
	public void drawText(String s, int x, int y, XColor color, int size, int textType, XColor shadow) {
		Canvas c = canvas();
		if (c == null || s == null)
			return;
		int base = y + size;
		paint.setTextSize(size);
		paint.setStyle(Paint.Style.FILL);
		int sc = shadow == null ? Color.BLACK : shadow.getColor();
		if (textType == 1) {
			paint.setColor(sc);
			c.drawText(s, x + 1, base + 1, paint);
		} else if (textType == 2) {
			paint.setColor(sc);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			c.drawText(s, x, base, paint);
			paint.setStyle(Paint.Style.FILL);
		}
		paint.setColor(color == null ? Color.WHITE : color.getColor());
		c.drawText(s, x, base, paint);
	}

	// Draws one glyph bitmap, size pixels high, tinted with color, its top at y + size.
	public void drawBitmapText(String s, int x, int y, XColor color, int size, Bitmap glyph, int textType, XColor shadow) {
		Canvas c = canvas();
		if (c == null || glyph == null || glyph.getHeight() == 0)
			return;
		int top = y + size;
		int w = glyph.getWidth() * size / glyph.getHeight();
		Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
		Rect src = new Rect(0, 0, glyph.getWidth(), glyph.getHeight());
		if (textType == 1 || textType == 2) {
			p.setColorFilter(new PorterDuffColorFilter(shadow == null ? Color.BLACK : shadow.getColor(), PorterDuff.Mode.SRC_IN));
			int[][] offsets = textType == 1 ? new int[][] { { 1, 1 } } : new int[][] { { -1, 0 }, { 1, 0 }, { 0, -1 }, { 0, 1 } };
			for (int[] o : offsets)
				c.drawBitmap(glyph, src, new Rect(x + o[0], top + o[1], x + o[0] + w, top + o[1] + size), p);
		}
		p.setColorFilter(new PorterDuffColorFilter(color == null ? Color.WHITE : color.getColor(), PorterDuff.Mode.SRC_IN));
		c.drawBitmap(glyph, src, new Rect(x, top, x + w, top + size), p);
	}

	public void clearBitmap() {
		if (getBitmap() != null)
			bitmap.eraseColor(Color.TRANSPARENT);
	}

	// Drawing goes straight into the bitmap, so there is nothing to upload.
	public void updateBitmap() {
	}

	// The touch point is inside the sprite as shown (and inside its viewport).
	public boolean isSelected() {
		if (disposed || !visible || bitmap == null)
			return false;
		int tx = XInput.TouchX, ty = XInput.TouchY;
		if (viewport != null && (tx < viewport.x || ty < viewport.y
				|| tx >= viewport.x + viewport.width || ty >= viewport.y + viewport.height))
			return false;
		int sx = screenX(), sy = screenY();
		return tx >= sx && ty >= sy && tx < sx + width * zoomX && ty < sy + height * zoomY;
	}

	// The touch point is on a pixel of the sprite that is not fully transparent.
	public boolean IsSelectWithOpactiy() {
		if (!isSelected())
			return false;
		int px = Math.min(width - 1, (int) ((XInput.TouchX - screenX()) / zoomX));
		int py = Math.min(height - 1, (int) ((XInput.TouchY - screenY()) / zoomY));
		return Color.alpha(bitmap.getPixel(Math.max(0, px), Math.max(0, py))) != 0;
	}

	int screenX() {
		return viewport == null ? x : viewport.x + viewport.ox + x;
	}

	int screenY() {
		return viewport == null ? y : viewport.y + viewport.oy + y;
	}

	private Canvas canvas() {
		Bitmap b = getBitmap();
		return b == null ? null : new Canvas(b);
	}

	private void step() {
		if (fadeLeft > 0) {
			opacity += (fadeTo - opacity) / fadeLeft--;
		}
		if (scaleLeft > 0) {
			zoomX += (scaleX - zoomX) / scaleLeft;
			zoomY += (scaleY - zoomY) / scaleLeft--;
		}
		if (moveLeft > 0) {
			x += (moveX - x) / moveLeft;
			y += (moveY - y) / moveLeft--;
		}
		if (owner != null)
			owner.refresh();
	}

	private void draw(Canvas c, int dx, int dy) {
		if (!visible || bitmap == null || bitmap.isRecycled() || opacity <= 0)
			return;
		drawPaint.setAlpha(Math.round(Math.min(1f, opacity) * 255));
		c.save();
		c.translate(dx + x, dy + y);
		c.scale(zoomX, zoomY);
		c.drawBitmap(bitmap, 0, 0, drawPaint);
		c.restore();
	}

	// Engine: runs every sprite's tweens once (one frame).
	public static void UpdateAll() {
		for (XSprite s : new ArrayList<XSprite>(sprites))
			s.step();
	}

	// Engine: draws the live sprites and viewports with z below belowZ, in z order.
	public static void DrawAll(Canvas c, int belowZ) {
		List<Object> top = new ArrayList<Object>();
		for (XSprite s : sprites)
			if (s.viewport == null && s.z < belowZ)
				top.add(s);
		for (XViewport v : viewports)
			if (v.z < belowZ)
				top.add(v);
		Collections.sort(top, ORDER);
		for (Object o : top) {
			if (o instanceof XSprite) {
				((XSprite) o).draw(c, 0, 0);
				continue;
			}
			XViewport v = (XViewport) o;
			List<XSprite> kids = new ArrayList<XSprite>();
			for (XSprite s : sprites)
				if (s.viewport == v)
					kids.add(s);
			Collections.sort(kids, ORDER);
			c.save();
			c.clipRect(v.x, v.y, v.x + v.width, v.y + v.height);
			for (XSprite s : kids)
				s.draw(c, v.x + v.ox, v.y + v.oy);
			c.restore();
		}
	}

	private static final Comparator<Object> ORDER = new Comparator<Object>() {
		@Override
		public int compare(Object a, Object b) {
			long ka = key(a), kb = key(b);
			return ka < kb ? -1 : ka > kb ? 1 : 0;
		}

		private long key(Object o) {
			if (o instanceof XSprite)
				return ((long) ((XSprite) o).z << 32) + ((XSprite) o).seq;
			return ((long) ((XViewport) o).z << 32) + ((XViewport) o).seq;
		}
	};
}
