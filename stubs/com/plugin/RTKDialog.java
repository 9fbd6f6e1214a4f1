package com.plugin;

import android.app.Activity;

/**
 * Stand-in for the plug-in dialog that the host shows on start; this build has no plug-in, so
 * nothing is shown.
 */
public class RTKDialog {
	public static void ShowRTKDialog(Activity activity) {
	}
}
