package game.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import main.rbrs.OWRFile;

/**
 * The story's numbered strings; a string never set reads "".
 */
public class DGameStrings {
	private HashMap<Integer,String> strings=new HashMap<Integer, String>();
	public String GetString(int i){
		String s=strings.get(i);
		// An index never set reads "".
		return s==null?"":s;
	}
	public void SetString(int i,String s){
		strings.put(i, s);
	}
	/**
	 * Count, then each index and value; LoadData reads them back in place of the current ones.
	 */
	public void SaveData(List<Byte> list){
		OWRFile.writeInt(strings.size(), list);
		// Entries go out in HashMap order; LoadData does not depend on it.
		for(Map.Entry<Integer,String> e:strings.entrySet()){
			OWRFile.writeInt(e.getKey(), list);
			OWRFile.writeString(e.getValue(), list);
		}
	}
	public void LoadData(OWRFile read){
		strings.clear();
		// A count of 0 or less reads nothing.
		for(int n=read.read_int32();n>0;n--)
			strings.put(read.read_int32(), read.read_string());
	}
}
