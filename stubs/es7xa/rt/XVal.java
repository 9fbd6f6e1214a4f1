// Stand-in (small working replacement) for the outside es7xa engine runtime: shared engine values.
package es7xa.rt;

import android.content.Context;

import ex7xa.game.scene.SBase;

public class XVal {
	public static Context context;
	public static SBase scene;
	public static boolean isTV;
	public static boolean DEBUG;
	public static int FPS = 30;
	// Screen size in pixels, and the game area that is scaled onto it.
	public static int SWidth, SHeight;
	public static int GWidth = 960;
	public static int GHeight = 540;
	public static boolean IsUserBitmapFont;
	public static XColor FONT_COLOR = new XColor(255, 255, 255);
}
