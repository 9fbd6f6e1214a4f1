package main.rbrs;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Loads bitmaps from the game folder (each stored as its name plus "0"), the assets and the
 * resources, and saves them.
 */
public class OBitmap {
	public static Bitmap LoadBitmap(String path){
		return LoadBitmapAllPath(XGameValue.GamePath+path, null);
	}

	/**
	 * Returns null when path + "0" is missing or not an image.
	 */
	public static Bitmap LoadBitmapAllPath(String path,BitmapFactory.Options opts){
		return BitmapFactory.decodeFile(path+"0", opts);
	}

	public static Bitmap LoadBitmapAssets(Resources res,String path){
		try{
			InputStream is=res.getAssets().open(path);
			Bitmap b=BitmapFactory.decodeStream(is);
			is.close();
			return b;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap LoadBitmap(Resources res,int id){
		return BitmapFactory.decodeResource(res, id);
	}

	public static void saveBmp(String name,Bitmap bmp,Bitmap.CompressFormat format){
		try{
			FileOutputStream out=new FileOutputStream(XGameValue.GamePath+name);
			bmp.compress(format, 90, out);
			out.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
