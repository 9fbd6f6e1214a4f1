/*
 * Loads the game's file index from map.oge, either from the folder at path or from the bundled
 * assets as DRemberValue.sourceFromAssets chooses. The entries go into a list of DFileData, which
 * is then indexed by lower-cased name in resFiles. The constructor runs the whole load, so both
 * collections are ready once it returns.
 */
package main.box.data;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import main.rbrs.OWRFile;

public class DGameSource {
	public List<DFileData> files;
	public HashMap<String,DFileData> resFiles;
	public String path;
	public int ver;
	public DGameSource(String us){
		path=us;
		GetAllFiles();
	}
	public void GetAllFiles(){
		files=new ArrayList<DFileData>();
		if(!DRemberValue.sourceFromAssets){
			OWRFile read=new OWRFile(path+"map.oge");
			read.readMs();
			ver=read.read_int32();
			int len=read.read_int32();
			for(int i=0;i<len;i++){
				// Java evaluates arguments left to right, so each record is read as name, md5,
				// size, start; type is fixed at 1.
				DFileData md=new DFileData(read.read_string(),read.read_string(),read.read_int32(),1,read.read_int32());
				files.add(md);
			}
		}else{
			InputStream is;
			try {
				is = DRemberValue.BoxContext.getAssets().open("game/map.oge");
				OWRFile read=new OWRFile(is);
				read.readMs();
				ver=read.read_int32();
				int len=read.read_int32();
				for(int i=0;i<len;i++){
					DFileData md=new DFileData(read.read_string(),read.read_string(),read.read_int32(),1,read.read_int32());
					files.add(md);
					Log.d("WEB", "Fname:"+md.fileName);
				}
			} catch (IOException e) {
				// A failed asset open leaves files empty, and resFiles then ends up empty as well.
				e.printStackTrace();
			}
			
		}
		GetHashRes();
	}
	public void GetHashRes(){
		resFiles=new HashMap<String, DFileData>();
		if(files!=null){
			for(int i=0;i<files.size();i++){
				// Lookups must use lower-cased names, and names that differ only by case collapse
				// into one key, with the later entry winning.
				resFiles.put(files.get(i).fileName.toLowerCase(), files.get(i));
			}
		}
	}
}
