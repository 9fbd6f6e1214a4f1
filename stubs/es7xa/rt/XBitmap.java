// Stand-in (small working replacement) for the outside es7xa engine runtime: bitmap helpers.
package es7xa.rt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class XBitmap {

	// A blank, mutable ARGB bitmap (at least 1x1).
	public static Bitmap CBitmap(int width, int height) {
		return Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
	}

	// A bitmap from the app's assets; null when it can't be read.
	public static Bitmap ABitmap(String path) {
		if (XVal.context == null || path == null)
			return null;
		try {
			InputStream in = XVal.context.getAssets().open(path);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
