package device;

import android.os.Environment;

import es7xa.rt.XInput;
import es7xa.rt.XVal;

import main.box.data.DRemberValue;
import main.rbrs.XGameValue;
import main.test.opalyer.OrgPlayerActivity;

import org.robolectric.RuntimeEnvironment;

/**
 * A fresh process for each test: Robolectric keeps static state from test to test, so the app's
 * statics go back to how a new process has them before the device starts the activity.
 */
public class Fresh {
	public static OrgPlayerActivity Start() throws Exception {
		if (XVal.scene != null)
			XVal.scene.dispose();
		if (XGameValue.canvas != null)
			XGameValue.canvas.Dispose();
		XVal.scene = null;
		XGameValue.canvas = null;
		XGameValue.logic = null;
		XGameValue.isGaming = false;
		XGameValue.IsButtonTwice = false;
		XGameValue.inSCui = false;
		XGameValue.CUIFromIndex = -1;
		XGameValue.AutoWaitCount = 90;
		XGameValue.allActivities.clear();
		XInput.clearAllKey();
		XInput.OnTouchLong = XInput.Touching = false;
		DRemberValue.PathBase = Environment.getExternalStorageDirectory() + "/AvgOrangeNewAloneTv/";
		DRemberValue.BoxContext = RuntimeEnvironment.getApplication();
		DRemberValue.BoxInit();
		return Device.Start();
	}

	public static void Steps(String... steps) throws Exception {
		for (String s : steps)
			Device.Step(s.split(" "));
	}
}
