package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TalkingData analytics SDK: it sends nothing and only logs the calls.
 */
public class TCAgent {
	public static void onPause(Context context) {
		Log.d("TCAgent", "onPause");
	}

	public static void onResume(Context context) {
		Log.d("TCAgent", "onResume");
	}

	public static void onEvent(Context context, String id, String label) {
		Log.d("TCAgent", id + ":" + label);
	}
}
