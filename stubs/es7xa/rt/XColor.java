// Stand-in (small working replacement) for the outside es7xa engine runtime: a colour.
package es7xa.rt;

import android.graphics.Color;

public class XColor {
	private final int color;

	// "r,g,b" (spaces allowed); anything unreadable is white.
	public XColor(String rgb) {
		int c = Color.WHITE;
		try {
			String[] p = rgb.split(",");
			c = Color.rgb(part(p[0]), part(p[1]), part(p[2]));
		} catch (RuntimeException e) {
		}
		color = c;
	}

	public XColor(int r, int g, int b) {
		color = Color.rgb(r, g, b);
	}

	public int getColor() {
		return color;
	}

	private static int part(String s) {
		return Math.max(0, Math.min(255, Integer.parseInt(s.trim())));
	}
}
