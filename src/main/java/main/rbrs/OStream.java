package main.rbrs;

import java.io.FileDescriptor;
import java.io.FileInputStream;

/**
 * Opens game files for the players of the newer data format.
 */
public class OStream {
	public FileDescriptor getfd(String path){
		try{
			return new FileInputStream(XGameValue.GamePath+path+"0").getFD();
		}catch(Exception e){
			return null;
		}
	}
}
