// Stand-in (small working replacement) for the outside es7xa engine runtime: input state of the current frame.
package es7xa.rt;

public class XInput {
	// Touch flags last one frame; XView sets and clears them.
	public static boolean OnTouchDown, OnTouchUp, OnTouchMove;
	// Set by a press held 30 frames; the game may also toggle it.
	public static boolean OnTouchLong;
	// The finger is down; TouchX/TouchY is the touch point in game pixels, far off screen when there is none.
	public static boolean Touching;
	public static int TouchX = -100000, TouchY = -100000;

	// Set by OrgPlayerActivity.onKeyDown.
	public static boolean BackButton, MenuButton, HomeButton;
	// Remote keys, set on key down until key up or clearAllKey().
	public static boolean OnTouchUpKey, OnTouchDownKey, OnTouchLeftKey, OnTouchRightKey, OnTouchEnterKey, OnTouchSetting;
	public static boolean OnTouchKey_0, OnTouchKey_1, OnTouchKey_2, OnTouchKey_3, OnTouchKey_4,
			OnTouchKey_5, OnTouchKey_6, OnTouchKey_7, OnTouchKey_8, OnTouchKey_9;

	public static void clearAllKey() {
		BackButton = MenuButton = HomeButton = false;
		OnTouchUpKey = OnTouchDownKey = OnTouchLeftKey = OnTouchRightKey = OnTouchEnterKey = OnTouchSetting = false;
		OnTouchKey_0 = OnTouchKey_1 = OnTouchKey_2 = OnTouchKey_3 = OnTouchKey_4 = false;
		OnTouchKey_5 = OnTouchKey_6 = OnTouchKey_7 = OnTouchKey_8 = OnTouchKey_9 = false;
	}
}
