/*
 * Runs the in-game overlay layer: a shared viewport holding 50 picture sprites, a full-screen
 * flash sprite, weather, the message box, the two choice widgets and the menu button. Update
 * advances all of these once per frame, ending by offsetting the viewport with the current shake
 * amount. SaveData and LoadData write and read pictures, music and the pending message in one
 * fixed order, so the two sides must stay in step. LoadData calls Clear first so loaded state
 * replaces the old state, and Dispose leaves the object unusable.
 */
package game.canvas;

import es7xa.rt.XBitmap;
import es7xa.rt.XButton;
import es7xa.rt.XColor;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;
import es7xa.rt.XViewport;

import game.scene.XFloatButton;

import java.util.Hashtable;
import java.util.List;
import java.util.Random;

import main.rbrs.OAudio;
import main.rbrs.OBitmap;
import main.rbrs.OWRFile;
import main.rbrs.XGameValue;

//闪屏与震动处理
public class CMain {
	/**
	 * Frames left in the flash fade; zero means no flash is running.
	 */
	private int FlashDuration;
	/**
	 * Current shake offset in pixels, applied to the viewport in updateViewPort.
	 */
	private int Shake;
	private int ShakePower;
	private int ShakeSpeed;
	/**
	 * A value of -1 keeps the shake going with no countdown.
	 */
	private int ShakeDuration;
	/**
	 * Starts at 1 and steps down or up by one each frame the offset is past twice the power, which
	 * turns the shake back the other way.
	 */
	private int ShakeDirection;
	private Random r;
	public  XViewport viewport;
	private XSprite flashSprite;
    public  XSprite[] GamePicture;
    public  CMessage  message;
    public  CButtonChoice ButtonChoice;
    public  CTextChoice   TextChoice;
	public CWeather weather;
    public XButton menu;
    public XButton shop;
    public XButton guide;

    public XFloatButton xFloatButton;


	public CMain()
	{ System.out.println("cmian is start away null");

		r=new Random();
		viewport = new XViewport(0, 0, XVal.GWidth, XVal.GHeight);
		viewport.setZ(1000);
		// One pixel that StartFlash stretches over the screen; z 4999 keeps it under the message
		// box (5000) and menu (5100).
		flashSprite = new XSprite(XBitmap.CBitmap(1,1));
		flashSprite.setZ(4999);
		// Each slot's index is also its z order inside the viewport.
		GamePicture=new XSprite[50];
		for (int i = 0; i < GamePicture.length; i++) {
			GamePicture[i]= new XSprite(XBitmap.CBitmap(1,1),viewport);
			GamePicture[i].opacity=1.0f;
			GamePicture[i].setZ(i);
			GamePicture[i].visible=true;
		}
		message=new CMessage();
		message.SetLevel(5000);
		ButtonChoice=new CButtonChoice();
		TextChoice=new CTextChoice();
		menu=new XButton(XBitmap.ABitmap("system/game_menu.png"), null, "", 
				null, false, 
				false,
				XGameValue.data.System.textYype, 
				XGameValue.data.System.teShadowColor);
		menu.setZ(5100);
		// When shown, the menu starts transparent just above the top edge and slides into the
		// top-right corner while fading in over 60 frames.
		if(XGameValue.data.System.ShowSystemMenu)
		{
			menu.setOpactiy(0);
			menu.setX(XVal.GWidth-menu.width());
			menu.setY(0-menu.height());
			menu.setSlide(XVal.GWidth-menu.width(), 0, 60);
			menu.setFade(1,60);
			menu.setCale(1, 1, 60);
		}
		else
			menu.setVisible(false);

		if(XVal.isTV)
		{
			guide=new XButton(XBitmap.ABitmap("system/guide.png"),
					null, "", null,
					false, 
					false,
					XGameValue.data.System.textYype, 
					XGameValue.data.System.teShadowColor);
			guide.setZ(5100);
			guide.setOpactiy(0);
			// Placed left of the menu, so the menu has to be built first.
			guide.setX(XVal.GWidth-menu.width() -guide.width());
			guide.setY((int) (10.0 -guide.height()*0.6));
			guide.setSlide(XVal.GWidth-menu.width() -guide.width(), 10, 60);
			guide.setFade(1,60);
			guide.setCale(1, 1, 60);
			guide.setVisible(false);
		}


		ShakeInit();
		FlashInit();
		// The weather needs the viewport, which is created above.
		WeatherInit();
	}

	public void Update()
	{
		message.update();
		ButtonChoice.Update();
		TextChoice.Update();
		updateFlash();
		UpdateWeather();
		UpdateShake();
		// Runs last so the viewport uses the shake value computed this frame.
		updateViewPort();
	}
	public void Dispose()
	{
		for(int i=0;i<GamePicture.length;i++)
		{
			GamePicture[i].dispose();
			GamePicture[i]=null;
		}
		GamePicture=null;
		flashSprite.dispose();
		flashSprite=null;
		message.Dispose();
		message=null;
		TextChoice.Dispose();
		TextChoice=null;
		ButtonChoice.Dispose();
		ButtonChoice=null;
		weather.dispose();
		weather=null;
		viewport.dispose();
		viewport=null;

		if(XVal.isTV)
		{
			guide.dispose();
			guide=null;
		}

		menu.dispose();
		menu=null;

		// The float button is reached through the global canvas, not a field of this object.
		if(XGameValue.canvas.xFloatButton!=null)
		{
			XGameValue.canvas.xFloatButton.dispose();
			XGameValue.canvas.xFloatButton=null;
		}
	}
	public void Clear()
	{
		for (XSprite s: GamePicture)
		{
			s.opacity=0;
			s.visible=false;
			s.setBitmap(null);
		}
		ShakeInit();
		FlashInit();
		weather.dispose();
		WeatherInit();

		// The choice widgets are rebuilt rather than reset.
		TextChoice.Dispose();
		ButtonChoice.Dispose();
		TextChoice=new CTextChoice();
		ButtonChoice=new CButtonChoice();
		flashSprite.opacity=0f;

		message.visible(false);
		message.MsgboxClear();
		menu.setVisible(false);

		if(XVal.isTV)
		{
			guide.setVisible(false);
		}

		if(XGameValue.canvas.xFloatButton!=null)
		{
			XGameValue.canvas.xFloatButton.dispose();
			XGameValue.canvas.xFloatButton=null;
		}
	}
	public void FadeOut()
	{
		for(int i=0;i<GamePicture.length;i++)
		{
			// Pictures fade to transparent over 30 frames.
			GamePicture[i].fadeTo(0, 30);
		}
		TextChoice.CloseChoice();
		ButtonChoice.CloseChoice();
	}
	private void ShakeInit()
	{
		ShakePower = 0;
		ShakeSpeed = 0;
		ShakeDuration = 0;
		ShakeDirection = 1;
		Shake = 0;
	}
	public void FlashInit()
	{
		FlashDuration = 0;
	}
	/**
	 * Pass -1 as duration for a shake that never counts down.
	 */
	public void StartShake(int power, int speed, int duration) 
	{
		ShakePower = power;
		ShakeSpeed = speed;
		ShakeDuration = duration;
	}
	public void StartWeather(int type)
	{
		WeatherInit();
		weather.SetWeatherType(type);
	}
	public void UpdateWeather()
	{
		weather.update();
	}
	public void WeatherInit()
	{
		if(weather!=null)
		{
			weather.dispose();
			weather=null;
		}
		weather=new CWeather(0,40,0,0,viewport);
		weather.Init();
	}
	public void StartFlash(XColor color, int time)
	{
		flashSprite.zoomX=XVal.GWidth;
		flashSprite.zoomY=XVal.GHeight;
		// Fills the one-pixel bitmap with the colour; the zoom above makes it cover the screen.
		flashSprite.drawRect(flashSprite.GetRect(), color);
		flashSprite.opacity=1;
		flashSprite.visible=true;
		FlashDuration=time;
	}
	public void UpdateShake()
	{
		// Keeps running after the duration ends until the offset is back at zero.
		if (ShakeDuration >= 1 || Shake != 0||ShakeDuration==-1)
		{
			// Example: power 5, speed 4, direction 1 gives 20/10 = 2 pixels per frame.
			int delta =(int)((ShakePower * ShakeSpeed * ShakeDirection) / 10.0f);
		    // On the last frame, a step that would cross zero snaps the offset to zero, so the
		    // screen ends centred.
		    if (ShakeDuration <= 1 && Shake * (Shake + delta) < 0&&ShakeDuration!=-1)
			{
				Shake = 0;
		    }
			else
			{
		        Shake += delta;
		    }
		   if (Shake >= ShakePower * 2) 
		   {
		        ShakeDirection-=1;
		   }
		   if (Shake < -ShakePower * 2)
		   {
		        ShakeDirection+=1;
		   }
		   if (ShakeDuration >= 1)
		   {
		         ShakeDuration-=1;
		   }
		}
	}
	private void updateFlash()
	{
		if (FlashDuration >= 1)
		{
			int d = FlashDuration;
			// Multiplying by (d-1)/d gives an even fade: with time 4 opacity goes 0.75, 0.5, 0.25,
			// then 0 on the final frame.
			flashSprite.opacity = flashSprite.opacity * (d-1)/d;
			FlashDuration-=1;
		}
	}
	public void updateViewPort()
	{
		// Each axis gets a random sign, so the screen jitters by plus or minus Shake.
		int f=r.nextInt(10);
		viewport.ox=(f%2==0)?Shake:Shake*-1;
		f=r.nextInt(10);
		viewport.oy=(f%2==0)?Shake:Shake*-1;
	}
	public void SaveData(List<Byte> list)
	{
		SavePic(list);
		SaveMusic(list);
		SaveMsg(list);
	}
	public void SaveMsg(List<Byte> list)
	{
		// A 0 flag marks no pending message; LoadMsg reads the same flag first.
		if(message.Args==null)
			OWRFile.writeInt(0, list);
		else
		{
			OWRFile.writeInt(1, list);
			OWRFile.writeInt(message.Args.length, list);
			for (int i = 0; i < message.Args.length; i++) 
			{
				OWRFile.writeString(message.Args[i], list);
			}
		}
	}
	public void SaveMusic(List<Byte> list)
	{
		OWRFile.writeString(XGameValue.system.BgmP, list);
		OWRFile.writeInt(XGameValue.system.BgmV, list);
		OWRFile.writeString(XGameValue.system.BgsP, list);
		OWRFile.writeInt(XGameValue.system.BgsV, list);
	}

	public void SavePic(List<Byte> list)
	{
		// Each slot writes seven values: path, x, y, opacity times 255, visible flag, and both
		// zooms times 100; LoadPic reads them in this same order.
		for (int i = 0; i < GamePicture.length; i++) 
		{
			XSprite os=GamePicture[i];
			String path="";
			if(os.tag!=null)
				path=(String)((Hashtable)os.tag).get("path");
			// A slot with no tag or no stored path saves an empty path.
			if(path==null)
				path="";
			OWRFile.writeString(path, list);
			OWRFile.writeInt(os.x, list);
			OWRFile.writeInt(os.y, list);
			// Opacity is stored as an int, so 0.5 becomes 127.
			OWRFile.writeInt((int)(os.opacity*255), list);
			OWRFile.writeInt(os.visible?1:0, list);
			
			OWRFile.writeInt((int)(os.zoomX*100),list);
			OWRFile.writeInt((int)(os.zoomY*100),list);		
		}
	}
	public void LoadData(OWRFile read)
	{
		Clear();
		LoadPic(read);
		LoadMusic(read);
		LoadMsg(read);
	}
	public void LoadMsg(OWRFile read)
	{
		boolean isMsg = read.read_int32()!=0;
		if(isMsg)
		{
			String[] args = new String[read.read_int32()];
			for(int i=0;i<args.length;i++)
			{
				args[i]=read.read_string();
			}
			// Shows the saved message text again.
			message.Talk(args,false,true);
		}
		else
			return;

	}
	public void LoadMusic(OWRFile read)
	{
		// Arguments are evaluated left to right, so the path is read before the volume, matching
		// SaveMusic.
		OAudio.StartBGM(XGameValue.system.BgmP=read.read_string(),read.read_int32());
		OAudio.StartBGS(XGameValue.system.BgsP=read.read_string(),read.read_int32());
	}

	public void LoadPic(OWRFile read)
	{
		for (int i=0;i<GamePicture.length;i++) 
		{
			XSprite os=GamePicture[i];
			Hashtable<String,String> tag=new Hashtable<String, String>();
			tag.put("path", read.read_string());
			os.tag=tag;
			// The bitmap is reloaded from the saved path; the tag keeps that path for the next
			// save.
			os.setBitmap(OBitmap.LoadBitmap(tag.get("path")));
			os.x=read.read_int32();
			os.y=read.read_int32();
			// Turns the stored 0 to 255 value back into 0 to 1, so 127 becomes about 0.498.
			os.opacity=read.read_int32()*1.0f/255;
			os.visible=read.read_int32()!=0;
			os.zoomX=read.read_int32()*1.0f/100;
			os.zoomY=read.read_int32()*1.0f/100;	
		}
	}

	


}
