/*
 * Loads the whole game description from JSON by reflection. Fill builds an object with its
 * no-argument constructor and walks the public fields, and Value converts each JSON value to the
 * field's type. Nested objects, arrays and lists recurse back through Fill and Value.
 */
package game.data;

import es7xa.rt.XColor;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import main.rbrs.OWRFile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The game from data/game.json; each JSON key fills the field of the same name.
 */
public class DGameData {
	public String ProjectName;
	public int version;
	public DHeadr Headr;
	public DSystem System;
	public DFloatButtonData[] flaotButtonData;
	public DStory[] Stories;

	/**
	 * Reads data/game.json of the game in path (stored as data/game.json0).
	 */
	public static DGameData Load(String path) throws Exception{
		OWRFile read=new OWRFile(path+"data/game.json0",false);
		return (DGameData)Fill(new JSONObject(new String(read.bytes,"UTF-8")), DGameData.class);
	}

	private static Object Fill(JSONObject json,Class<?> type) throws Exception{
		Object o=type.newInstance();
		for(Field f:type.getFields()){
			// Static fields are skipped, and a field whose key is missing keeps its default, such
			// as 0, false or null.
			if(Modifier.isStatic(f.getModifiers()) || !json.has(f.getName()))continue;
			Class<?> item=null;
			if(f.getType()==List.class)
				item=(Class<?>)((ParameterizedType)f.getGenericType()).getActualTypeArguments()[0];
			f.set(o, Value(json.get(f.getName()), f.getType(), item));
		}
		return o;
	}

	private static Object Value(Object v,Class<?> type,Class<?> item) throws Exception{
		// Number.intValue truncates, so a JSON 2.7 becomes 2.
		if(type==int.class)return ((Number)v).intValue();
		if(type==boolean.class)return (Boolean)v;
		if(type==String.class)return v.toString();
		// DFile has no no-argument constructor, so Value builds it from the string instead of
		// calling Fill.
		if(type==DFile.class)return new DFile(v.toString());
		if(type==XColor.class)return new XColor(v.toString());
		if(type.isArray() || type==List.class){
			JSONArray a=(JSONArray)v;
			Class<?> t=type.isArray()?type.getComponentType():item;
			List<Object> list=new ArrayList<Object>();
			for(int i=0;i<a.length();i++)
				list.add(Value(a.get(i), t, null));
			if(type==List.class)return list;
			// Arrays are filled through a temporary list and then copied into an array of the
			// exact component type.
			Object arr=Array.newInstance(t, list.size());
			for(int i=0;i<list.size();i++)
				Array.set(arr, i, list.get(i));
			return arr;
		}
		// Any other type is treated as a nested JSON object, so a value of the wrong JSON kind
		// fails this cast.
		return Fill((JSONObject)v, type);
	}

	public DStory GetStory(int id){
		// Returns the first story with a matching id, or null when none matches.
		for(DStory s:Stories)
			if(s.id==id)return s;
		return null;
	}

	public void Dispose(){
		Stories=null;
		flaotButtonData=null;
	}
}
