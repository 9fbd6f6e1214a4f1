package main.rbrs;

import android.app.Activity;
import android.graphics.Bitmap;

import es7xa.activity.run.XView;
import es7xa.rt.XVal;

import game.canvas.CMain;
import game.data.DGameData;
import game.data.DGameSystem;
import game.interpreter.IMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The running game's shared state.
 */
public class XGameValue {
	public static String GameName="晨星乐园";
	public static String GamePath="";
	public static String fileurl="";
	public static int DataVersion;
	public static DGameData data;
	public static DGameSystem system;
	public static IMain logic;
	public static CMain canvas;
	public static OFont font;
	public static OStream stos;
	public static OHotPath hotPath;
	public static HashMap<String,String> resMap=new HashMap<String, String>();
	public static List<Activity> allActivities=new ArrayList<Activity>();
	public static boolean isGaming;
	public static boolean isNew;
	public static boolean IsButtonTwice;
	public static boolean IsUserBitmapFont;
	public static boolean inSCui;
	public static int CUIFromIndex=-1;
	public static int AutoWaitCount=90;
	public static Bitmap saveBitmap;
	public static String mer_order_id;
	public static String urlForLogin;

	/**
	 * A thumbnail of the game layer (everything below the menus at z 5999) for the save slots.
	 */
	public static Bitmap MakeScene(){
		Bitmap b=XView.Snapshot(5999);
		Bitmap t=Bitmap.createScaledBitmap(b, XVal.GWidth/6, XVal.GHeight/6, true);
		b.recycle();
		return t;
	}
}
