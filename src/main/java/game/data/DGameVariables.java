package game.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import main.rbrs.OWRFile;

/**
 * The story's numbered variables; a variable never set reads 0.
 */
public class DGameVariables {
	private HashMap<Integer,Integer> vars=new HashMap<Integer, Integer>();
	public int GetVar(int i){
		Integer v=vars.get(i);
		// An index never set reads 0.
		return v==null?0:v;
	}
	public void SetVar(int i,int value){
		vars.put(i, value);
	}
	/**
	 * Count, then each index and value; LoadData reads them back in place of the current ones.
	 */
	public void SaveData(List<Byte> list){
		OWRFile.writeInt(vars.size(), list);
		// Entries go out in HashMap order; LoadData does not depend on it.
		for(Map.Entry<Integer,Integer> e:vars.entrySet()){
			OWRFile.writeInt(e.getKey(), list);
			OWRFile.writeInt(e.getValue(), list);
		}
	}
	public void LoadData(OWRFile read){
		vars.clear();
		// A count of 0 or less reads nothing.
		for(int n=read.read_int32();n>0;n--)
			vars.put(read.read_int32(), read.read_int32());
	}
}
