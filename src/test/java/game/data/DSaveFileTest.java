/*
 * Saves a running story into two slots at different moments, changes the state, then loads each
 * slot and checks that variables, strings, pictures and the talk or choice on show come back. It
 * uses IMainTest's Start, Frames and Touch helpers.
 */
package game.data;

import static game.interpreter.IMainTest.*;
import static org.junit.Assert.*;

import es7xa.rt.XInput;

import java.util.Hashtable;

import main.rbrs.XGameValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DSaveFileTest {
	/**
	 * Story 1 shows picture 3 from p.png, sets variable 1 to 5 and string 2 to s, talks, then
	 * offers a choice whose two options both go to story 2, which talks again.
	 */
	static final String STORY = "{\"id\": 1, \"name\": \"序章\", \"events\": ["
			+ "{\"code\": 201, \"args\": [\"3\", \"p.png\", \"10\", \"20\"]},"
			+ "{\"code\": 501, \"args\": [\"1\", \"5\"]},"
			+ "{\"code\": 502, \"args\": [\"2\", \"s\"]},"
			+ "{\"code\": 101, \"args\": [\"A\", \"one\"]},"
			+ "{\"code\": 103, \"args\": [\"x\", \"2\", \"y\", \"2\"]}]},"
			+ "{\"id\": 2, \"name\": \"s2\", \"events\": [{\"code\": 101, \"args\": [\"B\", \"two\"]}]}";

	@Test
	public void talkAndChoiceOnShowComeBackOnceAfterLoad() throws Exception {
		Start(STORY);
		Frames(10);
		// Slot 0 is saved while the talk "one" is on show.
		DSaveFile.SaveData(0);
		assertEquals("序章", DSaveFile.ReadHead(0)[1]);
		Touch();
		// Slot 1 is saved after the talk is closed, while the choice is on show.
		DSaveFile.SaveData(1);
		XInput.OnTouchEnterKey = true;
		Frames(2);
		// The variable and the picture are changed after both saves, so the load has to restore
		// them.
		XGameValue.system.vars.SetVar(1, 9);
		XGameValue.canvas.GamePicture[3].setBitmap(null);
		assertEquals("two", XGameValue.canvas.message.Args[1]);

		assertTrue(DSaveFile.LoadData(0));
		assertEquals(5, XGameValue.system.vars.GetVar(1));
		assertEquals("s", XGameValue.system.string.GetString(2));
		assertEquals(4, XGameValue.canvas.GamePicture[3].width);
		assertEquals("Graphics/Picture/p.png", ((Hashtable) XGameValue.canvas.GamePicture[3].tag).get("path"));
		assertEquals("one", XGameValue.canvas.message.Args[1]);
		Touch();
		// A loaded talk still closes with one touch.
		assertNull(XGameValue.canvas.message.Args);

		assertTrue(DSaveFile.LoadData(1));
		// Slot 1 brings back no talk, but its choice still leads to story 2's talk.
		assertNull(XGameValue.canvas.message.Args);
		XInput.OnTouchEnterKey = true;
		Frames(3);
		assertEquals("two", XGameValue.canvas.message.Args[1]);
	}

	@Test
	public void emptySlot() throws Exception {
		Start(STORY);
		// An unused slot has no head, and loading it fails.
		assertNull(DSaveFile.ReadHead(5));
		assertFalse(DSaveFile.LoadData(5));
	}
}
