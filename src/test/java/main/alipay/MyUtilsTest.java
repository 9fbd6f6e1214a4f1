/*
 * Checks the record file that MyUtils keeps in the app's files directory, and its copy under
 * back/. It covers the key counts written by wtirefileByList, the check that rejects a record
 * whose ii field is another value, and wtirefileOverride restoring whichever copy is gone. setUp
 * points XGameValue.fileurl and DRemberValue.PathBase at a fresh Robolectric activity's files
 * directory before each test.
 */
package main.alipay;

import static org.junit.Assert.*;

import android.app.Activity;

import es7xa.rt.XVal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import main.box.data.DRemberValue;
import main.rbrs.OWRFile;
import main.rbrs.XGameValue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyUtilsTest {
	File file, back;

	@Before
	public void setUp() {
		XVal.context = Robolectric.buildActivity(Activity.class).setup().get();
		File dir = XVal.context.getFilesDir();
		XGameValue.fileurl = dir.getPath();
		DRemberValue.PathBase = dir.getPath() + "/back/";
		file = new File(dir, "comm.chengguang");
		back = new File(dir, "back/comm.chengguang");
	}

	/**
	 * Parses the record as JSON and returns the value of the first array entry with this key, or 0
	 * when no entry has it.
	 */
	private int value(int key) throws Exception {
		JSONArray a = new JSONObject(MyUtils.ReadFile()).getJSONArray("array");
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getInt("key") == key)
				return a.getJSONObject(i).getInt("value");
		return 0;
	}

	@Test
	public void recordIsWrittenReadBackAndChecked() throws Exception {
		MyUtils.wtirefileByList(1);
		MyUtils.wtirefileByList(1);
		// Two writes for key 1 count up to 2; key 2 was never written, so it must read as 0 or
		// less.
		assertEquals(2, value(1));
		assertTrue(value(2) <= 0);
		assertTrue(back.exists());
		assertTrue(MyUtils.checkLocalFile(XVal.context));

		List<Byte> data = new ArrayList<Byte>();
		// Overwrites the main file with a record whose ii is "another-phone" and whose array is
		// empty, which checkLocalFile must reject.
		OWRFile.writeString("{\"ii\":\"another-phone\",\"array\":[]}", data);
		OWRFile.writeFile(file.getPath(), data);
		assertFalse(MyUtils.checkLocalFile(XVal.context));
	}

	@Test
	public void overrideRestoresTheMissingCopy() throws Exception {
		MyUtils.wtirefileByList(2);
		String saved = MyUtils.ReadFile();
		back.delete();
		// With only the backup gone, wtirefileOverride returns 1 and writes the backup again; with
		// only the main file gone, it returns 2 and restores the main file with its earlier
		// content.
		assertEquals(1, MyUtils.wtirefileOverride());
		assertTrue(back.exists());

		file.delete();
		assertEquals(2, MyUtils.wtirefileOverride());
		assertEquals(saved, MyUtils.ReadFile());
	}
}
