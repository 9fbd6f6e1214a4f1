package main.rbrs;

import android.graphics.Bitmap;

import es7xa.rt.XColor;
import es7xa.rt.XSprite;

import java.util.HashMap;

/**
 * The game's bitmap font: one image per character under Graphics/Font/, named by its code.
 */
public class OFont {
	private HashMap<String,Bitmap> glyphs=new HashMap<String, Bitmap>();

	public Bitmap GetFont(String ch){
		if(!glyphs.containsKey(ch))
			glyphs.put(ch, OBitmap.LoadBitmap("Graphics/Font/"+(int)ch.charAt(0)+".png"));
		return glyphs.get(ch);
	}

	public void DrawBitmapFontS(XSprite sp,String s,int x,int y,XColor color,int textType,XColor shadow){
		int size=XGameValue.data.System.FontSize;
		for(int i=0;i<s.length();i++){
			String ch=s.substring(i, i+1);
			sp.drawBitmapText(ch, x+i*size, y, color, size, GetFont(ch), textType, shadow);
		}
		sp.updateBitmap();
	}

	public void Dispose(){
		glyphs.clear();
	}
}
