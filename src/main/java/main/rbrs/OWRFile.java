package main.rbrs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import es7xa.rt.XVal;

/**
 * Reads a whole file into memory and takes little-endian int32s and length-prefixed UTF-8
 * strings from it in order; the static methods build and write such files.
 */
public class OWRFile {
	public byte[] bytes=new byte[0];
	private int pos;

	public OWRFile(String path){
		this(path,false);
	}

	/**
	 * fromAssets reads path from the assets instead of the disk.
	 */
	public OWRFile(String path,boolean fromAssets){
		try{
			Read(fromAssets?XVal.context.getAssets().open(path):new FileInputStream(path));
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	public OWRFile(InputStream is){
		try{
			Read(is);
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	private void Read(InputStream is) throws IOException{
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		byte[] buf=new byte[8192];
		int n;
		while((n=is.read(buf))>0)
			out.write(buf, 0, n);
		is.close();
		bytes=out.toByteArray();
	}

	public int read_int32(){
		int v=(bytes[pos]&0xff)|(bytes[pos+1]&0xff)<<8|(bytes[pos+2]&0xff)<<16|(bytes[pos+3]&0xff)<<24;
		pos+=4;
		return v;
	}

	public String read_string(){
		int len=read_int32();
		String s=new String(bytes, pos, len, java.nio.charset.StandardCharsets.UTF_8);
		pos+=len;
		return s;
	}

	/**
	 * Reads the header string that packed files begin with.
	 */
	public String readMs(){
		return read_string();
	}

	public static void writeInt(int v,List<Byte> list){
		for(int i=0;i<4;i++)
			list.add((byte)(v>>(8*i)));
	}

	public static void writeString(String s,List<Byte> list){
		byte[] b=s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		writeInt(b.length, list);
		for(byte x:b)
			list.add(x);
	}

	public static void writeFile(String path,List<Byte> list){
		byte[] b=new byte[list.size()];
		for(int i=0;i<b.length;i++)
			b[i]=list.get(i);
		try{
			File f=new File(path);
			if(f.getParentFile()!=null)f.getParentFile().mkdirs();
			FileOutputStream out=new FileOutputStream(f);
			out.write(b);
			out.close();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
}
