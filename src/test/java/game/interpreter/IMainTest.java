/*
 * Runs stories through IMain inside an XSGame scene and checks their effect on variables, strings,
 * pictures, the talk and the choices. Start sets every XGameValue global the scene reads, then
 * jumps to story 1. Frames and Touch are public and static so other test classes can drive a game
 * the same way.
 */
package game.interpreter;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;

import es7xa.rt.XInput;
import es7xa.rt.XVal;

import game.canvas.CMain;
import game.data.DGameData;
import game.data.DGameSystem;
import game.scene.XSGame;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import main.rbrs.XGameValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class IMainTest {
	/**
	 * A game of the given stories (JSON) with picture p.png, in the game scene, story 1 started.
	 */
	public static void Start(String stories) throws Exception {
		// Audio needs media info to prepare under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		XVal.context = Robolectric.buildActivity(Activity.class).setup().get();
		XGameValue.GamePath = XVal.context.getFilesDir().getPath() + "/";
		new File(XGameValue.GamePath + "data").mkdirs();
		new File(XGameValue.GamePath + "Graphics/Picture").mkdirs();
		Files.write(Paths.get(XGameValue.GamePath + "data/game.json0"), ("{\"System\": {\"FontSize\": 20,"
				+ " \"FontUiColor\": \"255,255,255\", \"textYype\": 0, \"teShadowColor\": \"0,0,0\","
				+ " \"SEClick\": {\"FileName\": \"\"}}, \"Stories\": [" + stories + "]}").getBytes("UTF-8"));
		FileOutputStream out = new FileOutputStream(XGameValue.GamePath + "Graphics/Picture/p.png0");
		// p.png is 4x4, which is the width the tests check after a picture is shown.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		XGameValue.data = DGameData.Load(XGameValue.GamePath);
		XGameValue.system = new DGameSystem();
		// Resets the static input, data version and globals left by an earlier test before the
		// canvas and logic are built.
		XGameValue.DataVersion = 0;
		XInput.clearAllKey();
		XGameValue.canvas = new CMain();
		XGameValue.logic = new IMain();
		XGameValue.logic.JumpStory(1);
		XVal.scene = new XSGame();
	}

	public static void Frames(int n) {
		for (int i = 0; i < n; i++) {
			XVal.scene.update();
			// Each touch counts for one frame only.
			XInput.OnTouchUp = false;
		}
	}

	public static void Touch() {
		XInput.OnTouchUp = true;
		// Two frames: one to take the touch, one to act on it.
		Frames(2);
	}

	@Test
	public void storyTalksPicksAndJumps() throws Exception {
		// Story 1 sets variable 2 to 7, shows picture 3 at 10,20, talks, then offers left for
		// story 2 or right for story 3, each of which writes its own word into string 1.
		Start("{\"id\": 1, \"name\": \"s1\", \"events\": ["
				+ "{\"code\": 501, \"args\": [\"2\", \"7\"]},"
				+ "{\"code\": 201, \"args\": [\"3\", \"p.png\", \"10\", \"20\"]},"
				+ "{\"code\": 101, \"args\": [\"A\", \"hello\"]},"
				+ "{\"code\": 103, \"args\": [\"left\", \"2\", \"right\", \"3\"]}]},"
				+ "{\"id\": 2, \"name\": \"s2\", \"events\": [{\"code\": 502, \"args\": [\"1\", \"left\"]}]},"
				+ "{\"id\": 3, \"name\": \"s3\", \"events\": [{\"code\": 502, \"args\": [\"1\", \"right\"]}]}");
		// 20 frames are enough to reach the talk, which then waits.
		Frames(20);
		assertEquals(7, XGameValue.system.vars.GetVar(2));
		assertTrue(XGameValue.canvas.GamePicture[3].visible);
		assertEquals(4, XGameValue.canvas.GamePicture[3].width);
		assertEquals(20, XGameValue.canvas.GamePicture[3].y);
		assertEquals("hello", XGameValue.canvas.message.Args[1]);
		assertFalse(XGameValue.logic.IsFinish());

		Touch();
		assertNull(XGameValue.canvas.message.Args);
		// Down moves to the second option and enter picks it; the jump to story 3 shows one frame
		// later, when string 1 is still empty.
		XInput.OnTouchDownKey = true;
		Frames(1);
		XInput.OnTouchEnterKey = true;
		Frames(1);
		assertEquals("", XGameValue.system.string.GetString(1));
		Frames(1);
		assertEquals("right", XGameValue.system.string.GetString(1));
		assertTrue(XGameValue.logic.IsFinish());
	}

	@Test
	public void aJumpFromAFloatButtonClosesTheChoiceOnShow() throws Exception {
		// Story 3's 601 event jumps to story 2, which writes "jumped".
		Start("{\"id\": 1, \"name\": \"s1\", \"events\": [{\"code\": 103, \"args\": [\"a\", \"2\", \"b\", \"2\"]}]},"
				+ "{\"id\": 2, \"name\": \"s2\", \"events\": [{\"code\": 502, \"args\": [\"1\", \"jumped\"]}]},"
				+ "{\"id\": 3, \"name\": \"s3\", \"events\": [{\"code\": 601, \"args\": [\"2\"]}]}");
		Frames(1);
		// A second IMain marked isCui runs story 3's events directly, as a float button would,
		// while story 1's choice is on show.
		IMain button = new IMain();
		button.isCui = true;
		button.JumpStory(XGameValue.data.GetStory(3).events);
		button.Update();
		Frames(1);
		assertEquals("jumped", XGameValue.system.string.GetString(1));
		XInput.OnTouchEnterKey = true;
		Frames(1);
		// The jump has closed the choice, so enter has nothing to pick.
		assertEquals(-1, XGameValue.canvas.TextChoice.GetChoice()); // no choice left to pick
	}
}
