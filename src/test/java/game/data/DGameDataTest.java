/*
 * Writes a game.json0 into a temporary folder, loads it with DGameData.Load and checks that nested
 * objects, arrays, colours and image names arrive in the data classes. The JSON uses single
 * quotes, so the loader must accept them.
 */
package game.data;

import static org.junit.Assert.*;

import android.graphics.Color;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DGameDataTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsGameJsonIntoTheDataClasses() throws Exception {
		File f = new File(tmp.getRoot(), "data/game.json0");
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), ("{'version':104,'Headr':{'ProjectGuid':'g'},'System':{'FontUiColor':'255,0,0',"
				+ "'ShowSystemMenu':true,'Title':{'logoImage':'','titleImage':'t.png','buttons':[{'index':2,'x':5,'y':6}]},"
				+ "'Cuis':[{'buttons':[{'index':1,'x':3,'events':[{'code':805,'args':[]}]}]}]},"
				+ "'flaotButtonData':[{'elementList':[{'type':2,'varIndex':4}],'eventList':[]}],"
				+ "'Stories':[{'id':7,'name':'故事','events':[{'code':101,'args':['a','b']}]}]}").getBytes("UTF-8"));
		// The folder is passed with a trailing slash, the same form as XGameValue.GamePath
		// elsewhere.
		DGameData d = DGameData.Load(tmp.getRoot() + "/");
		assertEquals(104, d.version);
		assertEquals("g", d.Headr.ProjectGuid);
		assertEquals(Color.RED, d.System.FontUiColor.getColor());
		assertTrue(d.System.ShowSystemMenu);
		// An empty image name reads as nil rather than as an empty name.
		assertTrue(d.System.Title.logoImage.IsNil());
		assertEquals("t.png", d.System.Title.titleImage.toString());
		assertEquals(6, d.System.Title.buttons[0].y);
		assertEquals(3, d.System.Cuis[0].buttons[0].x);
		assertEquals(805, d.System.Cuis[0].buttons[0].events.get(0).code);
		assertEquals(4, d.flaotButtonData[0].elementList.get(0).varIndex);
		assertEquals("故事", d.GetStory(7).name);
		assertEquals("b", d.GetStory(7).events.get(0).args[1]);
		// An unknown story id gives null.
		assertNull(d.GetStory(8));
	}
}
