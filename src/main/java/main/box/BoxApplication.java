package main.box;

import android.app.Application;

import main.box.data.DRemberValue;

/**
 * Sets up DRemberValue once per process, before the first activity reads it.
 */
public class BoxApplication extends Application {
	private static boolean inited;

	@Override
	public void onCreate() {
		super.onCreate();
		DRemberValue.BoxContext = this;
		if (!inited) {
			inited = true;
			DRemberValue.BoxInit();
		}
	}
}
