/*
 * Drives a CMain canvas frame by frame under Robolectric with a small game written to the app's
 * files directory, and checks talk, choices, weather, shake, save and load. setUp writes the
 * images and game.json0, loads them into XGameValue and clears XInput before it builds the canvas,
 * because CMain is created against that shared static state. Tests feed input through XInput flags
 * and call Update through frames or tap. lit compares a fresh snapshot with the one taken in
 * setUp, so it counts only pixels drawn since the canvas was built.
 */
package game.canvas;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import es7xa.activity.run.XView;
import es7xa.rt.XInput;
import es7xa.rt.XVal;

import game.data.DGameData;
import game.data.DGameSystem;
import game.scene.XFloatButton;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import main.rbrs.OWRFile;
import main.rbrs.XGameValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class CMainTest {
	/**
	 * Also stored in XGameValue.canvas, so code that reaches the canvas through the global sees
	 * this same instance.
	 */
	private CMain c;
	private Bitmap base;

	@Before
	public void setUp() throws Exception {
		XVal.context = Robolectric.buildActivity(Activity.class).setup().get();
		XGameValue.GamePath = XVal.context.getFilesDir().getPath() + "/";
		// The 200x40 button image sets the size of the choice buttons tapped later, and 30 is the
		// picture width checked after a load.
		png("Graphics/Button/b.png0", 200, 40);
		png("Graphics/Picture/p.png0", 30, 20);
		Path json = Paths.get(XGameValue.GamePath + "data/game.json0");
		Files.createDirectories(json.getParent());
		// Declares one button style and one float button; the float button's f.png is written only
		// in aTapOnTheFloatButtonIsNotForTheTalk.
		Files.write(json, ("{\"System\":{\"FontSize\":24,\"FontUiColor\":\"255,255,255\",\"teShadowColor\":\"0,0,0\","
				+ "\"SEClick\":{},\"Buttons\":[{\"image01\":\"b.png\",\"image02\":\"b.png\"}]},"
				+ "\"flaotButtonData\":[{\"elementList\":[{\"type\":0,\"image\":\"f.png\"}],\"eventList\":[]}]}").getBytes("UTF-8"));
		XGameValue.data = DGameData.Load(XGameValue.GamePath);
		XGameValue.system = new DGameSystem();
		// XInput flags are static and shared by every test, so touches or keys left by an earlier
		// test are cleared before the canvas sees a frame.
		XInput.clearAllKey();
		XInput.OnTouchLong = false;
		XGameValue.canvas = c = new CMain();
		base = XView.Snapshot(6000); // other tests' sprites may still be alive
	}

	@After
	public void tearDown() {
		// Frees the canvas's sprites so they do not appear in later snapshots.
		c.Dispose();
	}

	/**
	 * Writes a w by h PNG filled with blue under GamePath, creating parent folders first. Blue
	 * sums to 255, so these pixels count for lit(false) but never for lit(true).
	 */
	private static void png(String name, int w, int h) throws Exception {
		Path p = Paths.get(XGameValue.GamePath + name);
		Files.createDirectories(p.getParent());
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(p.toFile()));
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++)
			c.Update();
	}

	/**
	 * Raises OnTouchUp for exactly one Update and lowers it afterwards, so a later frames call
	 * does not see the same tap again.
	 */
	private void tap(int x, int y) {
		XInput.TouchX = x;
		XInput.TouchY = y;
		XInput.OnTouchUp = true;
		c.Update();
		XInput.OnTouchUp = false;
	}

	// Pixels of the screen below the menus lit since setUp (red: only red ones).
	private int lit(boolean red) {
		Bitmap b = XView.Snapshot(6000);
		int n = 0;
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 0; x < b.getWidth(); x++) {
				int p = b.getPixel(x, y);
				// A pixel must differ from base; in red mode it needs red above 200 and green
				// below 60, otherwise a channel sum above 150. For example, (255,0,0) counts in
				// both modes, (0,0,255) only in sum mode, and (40,40,40) in neither.
				if (p != base.getPixel(x, y) && (red ? Color.red(p) > 200 && Color.green(p) < 60 : Color.red(p) + Color.green(p) + Color.blue(p) > 150))
					n++;
			}
		return n;
	}

	@Test
	public void talkTypesOutThenTouchShowsAllThenCloses() {
		c.message.Talk(new String[] { "A", "一二三四五六\\n七八九十" }, true, false);
		frames(1);
		// After one frame only part of the text is drawn. The first tap must reveal the rest, more
		// than three times as many pixels, without closing; the second tap closes the talk.
		int typing = lit(false);
		tap(10, 10);
		assertNotNull(c.message.Args);
		assertTrue(lit(false) > typing * 3);
		tap(10, 10);
		assertNull(c.message.Args);
		frames(1);
		assertEquals(0, lit(false));
	}

	@Test
	public void aTapOnTheFloatButtonIsNotForTheTalk() throws Exception {
		// The float button's 40x40 image lies under 20,20, so that tap must leave the talk open,
		// while 100,20 misses it and closes the talk.
		png("Graphics/Other/f.png0", 40, 40);
		c.xFloatButton = new XFloatButton();
		c.message.Talk(new String[] { "", "ab" }, true, false);
		frames(3);
		tap(20, 20);
		assertNotNull(c.message.Args);
		tap(100, 20);
		assertNull(c.message.Args);
	}

	@Test
	public void autoModeClosesAfterWaitAndLongPressAtOnce() {
		// With auto mode on and a wait of 5, the talk is still open after 6 frames and closed on
		// the 7th.
		XGameValue.system.autoRun = true;
		XGameValue.AutoWaitCount = 5;
		c.message.Talk(new String[] { "", "ab" }, true, false);
		frames(6);
		assertNotNull(c.message.Args);
		frames(1);
		assertNull(c.message.Args);
		c.message.Talk(new String[] { "", "ab" }, true, false);
		// A long press closes the talk on the next frame, without the wait.
		XInput.OnTouchLong = true;
		frames(1);
		assertNull(c.message.Args);
		// AutoWaitCount is static; 90 is the starting value other tests expect.
		XGameValue.AutoWaitCount = 90;
	}

	@Test
	public void savedTalkAndPicturesComeBackWholeAndSaveAgain() {
		// Gives every media source a length of 1000 ms and no prepare delay, so Robolectric's
		// media player can prepare audio.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		c.GamePicture[3].tag = new java.util.Hashtable<String, String>();
		((java.util.Hashtable<String, String>) c.GamePicture[3].tag).put("path", "Graphics/Picture/p.png");
		c.message.Talk(new String[] { "A", "\\c[255,0,0]红字" }, true, false);
		List<Byte> first = new ArrayList<Byte>();
		c.SaveData(first);
		// Rebuilding the canvas empties its sprites, so everything checked below must come from
		// the saved bytes.
		c.Dispose(); // a later run of the game loads it
		XGameValue.canvas = c = new CMain();
		base = XView.Snapshot(6000); // other tests' sprites may still be alive
		c.LoadData(new OWRFile(new ByteArrayInputStream(bytes(first))));
		assertEquals(30, c.GamePicture[3].width);
		assertArrayEquals(new String[] { "A", "\\c[255,0,0]红字" }, c.message.Args);
		// Red pixels show that the colour code in the saved text was applied again.
		assertTrue(lit(true) > 20);
		List<Byte> again = new ArrayList<Byte>();
		c.SaveData(again);
		assertTrue(first.equals(again));
	}

	private static byte[] bytes(List<Byte> l) {
		byte[] b = new byte[l.size()];
		for (int i = 0; i < b.length; i++)
			b[i] = l.get(i);
		return b;
	}

	@Test
	public void choicesPickByTouchAndByKey() {
		c.ButtonChoice.ShowChoice(new String[] { "甲", "乙" });
		frames(1);
		assertEquals(-1, c.ButtonChoice.GetChoice());
		// The second button spans y 270 to 310, so y 290 hits index 1.
		tap(480, 290); // buttons 200x40 every 50 from y 220
		assertEquals(1, c.ButtonChoice.GetChoice());
		// A choice is read only once; the next call gives -1.
		assertEquals(-1, c.ButtonChoice.GetChoice());
		c.TextChoice.ShowChoice(new String[] { "甲", "乙", "丙" });
		// One up press from the first of three items lands on the last, so enter picks index 2.
		XInput.OnTouchUpKey = true;
		frames(1);
		XInput.OnTouchEnterKey = true;
		frames(1);
		assertEquals(2, c.TextChoice.GetChoice());
		c.ButtonChoice.ShowChoice(new String[] { "甲", "乙" });
		XInput.OnTouchKey_2 = true; // TV: the item's number
		frames(1);
		assertEquals(1, c.ButtonChoice.GetChoice());
		assertEquals(0, lit(false));
	}

	@Test
	public void weatherFallsAndClearStopsIt() {
		c.StartWeather(1);
		int rain = lit(false);
		assertTrue(rain > 0);
		Bitmap a = XView.Snapshot(4999);
		frames(1);
		assertFalse(a.sameAs(XView.Snapshot(4999)));
		c.Clear();
		frames(1);
		assertEquals(0, lit(false));
		c.StartWeather(2);
		assertTrue(lit(false) > 0);
	}

	@Test
	public void shakeMovesTheViewThenSettles() {
		c.StartShake(6, 5, 10);
		frames(1);
		// The first frame moves ox by 3 in either direction and the second moves oy by 6; after 60
		// more frames the view is back at 0.
		assertEquals(3, Math.abs(c.viewport.ox));
		frames(1);
		assertEquals(6, Math.abs(c.viewport.oy));
		frames(60);
		assertEquals(0, c.viewport.ox);
	}

	@Test
	public void textAnalysisMarksNewLinesAndColours() {
		String s = CMessage.TextAnalysis("a\\c[255, 0,0]b\\nc");
		assertEquals("a\u00ca[255, 0,0]b\u00c8c", s);
		String re = "\\[([0-9| ]+,[0-9| ]+,[0-9| ]+)]";
		// s.substring(2) skips the a and the colour marker. TextToTemp returns the digits matched
		// inside the brackets and the text after the closing bracket.
		assertArrayEquals(new String[] { "255, 0,0", "b\u00c8c" }, CMessage.TextToTemp(s.substring(2), "[", "]", re));
		// Letters do not match the digit pattern, so the first part is empty and the text comes
		// back unchanged.
		assertArrayEquals(new String[] { "", "[red]x" }, CMessage.TextToTemp("[red]x", "[", "]", re));
	}
}
