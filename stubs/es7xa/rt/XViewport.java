// Stand-in (small working replacement) for the outside es7xa engine runtime: a clipped area holding sprites.
package es7xa.rt;

public class XViewport {
	public int x, y, width, height;
	// Children are drawn at (x + sprite.x + ox, y + sprite.y + oy).
	public int ox, oy;
	int z, seq;

	public XViewport(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		seq = XSprite.seqNext++;
		XSprite.viewports.add(this);
	}

	public void setZ(int z) {
		this.z = z;
	}

	public void dispose() {
		XSprite.viewports.remove(this);
	}
}
