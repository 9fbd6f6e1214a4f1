package game.data;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import main.rbrs.OWRFile;
import main.rbrs.XGameValue;

/**
 * Save slots: slot i is the file save<i>.oge in the game folder, holding the date, the story's
 * name, id and event position, the variables, the strings, then the canvas (pictures, music and
 * the message).
 */
public class DSaveFile {
	public static void SaveData(int i){
		List<Byte> list=new ArrayList<Byte>();
		DStory story=XGameValue.logic.GetStory();
		// The date and name come first, so ReadHead reads them without going through the rest.
		OWRFile.writeString(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date()), list);
		OWRFile.writeString(story.name, list);
		OWRFile.writeInt(story.id, list);
		OWRFile.writeInt(XGameValue.logic.GetPos(), list);
		XGameValue.system.vars.SaveData(list);
		XGameValue.system.string.SaveData(list);
		XGameValue.canvas.SaveData(list);
		OWRFile.writeFile(Path(i), list);
	}

	/**
	 * {date, story name} of slot i, or null when the slot is empty.
	 */
	public static String[] ReadHead(int i){
		// A missing file means an empty slot.
		if(!new File(Path(i)).exists())return null;
		OWRFile read=new OWRFile(Path(i));
		return new String[]{read.read_string(),read.read_string()};
	}

	/**
	 * Returns false when the slot is empty.
	 */
	public static boolean LoadData(int i){
		if(!new File(Path(i)).exists())return false;
		OWRFile read=new OWRFile(Path(i));
		// The date and name are skipped; the reads must follow SaveData's order exactly.
		read.read_string();
		read.read_string();
		int id=read.read_int32();
		int pos=read.read_int32();
		// Variables and strings come before the canvas, as they were written.
		XGameValue.system.vars.LoadData(read);
		XGameValue.system.string.LoadData(read);
		XGameValue.canvas.LoadData(read);
		// The story goes back last, so that it finds the talk that LoadMsg shows again.
		XGameValue.logic.JumpStory(id, pos);
		return true;
	}

	private static String Path(int i){
		return XGameValue.GamePath+"save"+i+".oge";
	}
}
