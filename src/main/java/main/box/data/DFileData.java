/*
 * Describes one packaged game file (name, size, md5, type and start position) and moves it to and
 * from a byte stream in two layouts. The older layout has name, size and md5 only; the newer one
 * adds type and start.
 */
package main.box.data;

import java.util.List;

import main.rbrs.OWRFile;

public class DFileData {
	public String fileName;
	public int fileSize;
	public int type=-1;
	public String md5;
	public int startPos;
	public DFileData(String fname,String Md5,int size,int ptype,int start){
		// The regex matches a single backslash, so "img\a.png" becomes "img/a.png"; the reading
		// constructor does no such conversion.
		fileName=fname.replaceAll("\\\\", "/");
		md5=Md5;
		fileSize=size;
		type=ptype;
		startPos=start;
	}
	//boolean 新版为true，老版为false
	public DFileData(OWRFile read,boolean isNew){
		if(isNew==false){
			fileName=read.read_string();
			fileSize=read.read_int32();
			md5=read.read_string();
			// -1 marks type and start as unknown, since the older layout does not store them.
			type=-1;
			startPos=-1;
		}else{
			fileName=read.read_string();
			fileSize=read.read_int32();
			md5=read.read_string();
			type=read.read_int32();
			startPos=read.read_int32();
		}
	}
	//boolean 新版为true，老版为false
	public void Write(List<Byte> list,boolean isNew){
		// Both formats write name, size, md5 in the order the reading constructor expects.
		if(isNew==false){
			OWRFile.writeString(fileName, list);
			OWRFile.writeInt(fileSize, list);
			OWRFile.writeString(md5, list);
		}else{
			OWRFile.writeString(fileName, list);
			OWRFile.writeInt(fileSize, list);
			OWRFile.writeString(md5, list);
			OWRFile.writeInt(type, list);
			OWRFile.writeInt(startPos, list);
		}
	}
}
