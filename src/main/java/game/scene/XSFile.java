/*
 * Shows the save/load slot screen. Init builds a background, a close button and up to twelve slot
 * buttons inside a scrolling viewport, and draws each slot from the header and thumbnail stored
 * for its index. update plays a short fade before it accepts input. After that it sends touches,
 * the back key and TV arrow keys to CmdBack or CmdClick, and CmdClick saves or loads depending on
 * IsSave. Exits go through FadeScene with isExit set, so dispose runs when the fade ends and picks
 * the next scene from FTitle, ifLoad and the CUI index captured in Init.
 */
package game.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import es7xa.rt.XBitmap;
import es7xa.rt.XButton;
import es7xa.rt.XColor;
import es7xa.rt.XInput;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;
import es7xa.rt.XViewport;

import ex7xa.game.scene.SBase;

import game.data.DButton;
import game.data.DSaveData;
import game.data.DSaveFile;

import java.io.File;

import main.rbrs.OBitmap;
import main.rbrs.XGameValue;

public class XSFile extends SBase {
	private boolean FTitle;
	private boolean IsSave;
	private boolean isExit;
	private int CUIIndex;
	private int wait;
	boolean ifLoad=false;
	private DSaveData data;
	private XSprite back,tempTitle;
	private XButton closeButton;
	private XButton[] buttons;
	private XViewport viewport;
	private int endPos;
	private int textYype;
	private XColor teShadowColor;
	public XSFile(boolean fTitle,boolean isSave){
		// The two flags travel to the base constructor as one boolean array; Bulid reads them back
		// in the same order, title flag first and save flag second.
		super(new boolean[]{fTitle,isSave});
	}
	@Override
	public void Bulid(Object obj){
		boolean[] arg=(boolean[])obj;
		FTitle=arg[0];
		IsSave=arg[1];
	}
	@Override
	public void Init(){
		XGameValue.data.System.SEClick.Play();
		textYype=XGameValue.data.System.textYype;
		teShadowColor=XGameValue.data.System.teShadowColor;
		// Captured now because XSGame.Init resets XGameValue.CUIFromIndex to -1, and dispose uses
		// this copy to choose between returning to a CUI scene or to the game.
		this.CUIIndex=XGameValue.CUIFromIndex;
		data=XGameValue.data.System.SaveData;
		if(FTitle){
			tempTitle=new XSprite(OBitmap.LoadBitmap("Graphics/Background/"+XGameValue.data.System.Title.titleImage));
			tempTitle.setZ(5999);
		}
		if(!data.backImage.IsNil()){
			back=new XSprite(OBitmap.LoadBitmap("Graphics/UI/"+data.backImage));
		}else{
			// A 1x1 placeholder keeps back non-null, because FadeScene and dispose use it
			// unconditionally.
			back=new XSprite(XBitmap.CBitmap(1, 1));
		}
		back.setZ(6000);
		DButton b=XGameValue.data.System.Buttons[data.closeButton.index];
		closeButton=new XButton(OBitmap.LoadBitmap("Graphics/Button/"+b.image01),
				OBitmap.LoadBitmap("Graphics/Button/"+b.image02),
				"",
				null,false,true,textYype, teShadowColor);
		closeButton.setZ(6003);
		closeButton.setX(data.closeButton.x);closeButton.setY(data.closeButton.y);
		closeButton.setVisible(true);
		closeButton.tag="Back";
		closeButton.index=-1;
		// At most twelve slots are built; for example data.max of 20 gives 12 buttons and data.max
		// of 5 gives 5.
		buttons=new XButton[data.max>12?12:data.max];
		viewport=new XViewport(data.viewport.x, data.viewport.y,  data.viewport.width,  data.viewport.height);
		viewport.setZ(6002);
		DButton db=XGameValue.data.System.Buttons[data.backButton.index];
		Bitmap bmp1=OBitmap.LoadBitmap("Graphics/Button/"+db.image01);
		Bitmap bmp2=OBitmap.LoadBitmap("Graphics/Button/"+db.image02);
		for(int i=0;i<buttons.length;i++){
			buttons[i]=SetButton(i, bmp1, bmp2);
		}
		// Fades in from 0 to 1. The scroll limit below is whole rows times spanRow, plus one
		// button height, minus the viewport height. For example, 12 buttons in 3 columns with
		// spanRow 100, button height 80 and viewport height 300 give 400+80-300=180. It needs at
		// least one button and a nonzero column count.
		FadeScene(0, 1, false);
		
		//纵向滚动的最大距离
		endPos=(int)(buttons.length*1f/data.column)*data.spanRow+buttons[0].height()-viewport.height;
	}
	public void FadeScene(float start,float To,boolean isExit){
		// wait is the fade length in frames, and update counts it down before it handles any
		// input.
		wait=5;
		for(int i=0;i<buttons.length;i++){
			buttons[i].setOpactiy(start);
			buttons[i].setFade(To, wait);
		}
		closeButton.setOpactiy(start);
		closeButton.setFade(To, wait);
		back.opacity=start;
		back.fadeTo(To, wait);
		this.isExit=isExit;
	}
	/**
	 * Places a slot on a grid. With column 3, spanCol 200 and spanRow 100, index 5 lands at
	 * x=5%3*200=400 and y=5/3*100=100, inside the viewport's coordinates.
	 */
	public XButton SetButton(int index,Bitmap bmp1,Bitmap bmp2){
		XButton b=new XButton(bmp1,
				bmp2,
				"",
				viewport,true,false,textYype, teShadowColor);
		
		int x=index%data.column*data.spanCol;
		int y=index/data.column*data.spanRow;
		b.setX(x);b.setY(y);
		b.setVisible(true);
		b.tag="Click";
		if(XVal.isTV){//tv操作
			// On TV the first slot starts selected, because updateTvKey navigation only moves from
			// a button whose isMoved is set.
			if(index==0){
				b.isMoved=true;
			}
		}
		b.index=index;
		String[] arg=DSaveFile.ReadHead(index);
		// A null header leaves the slot with only its button images; otherwise the date is header
		// element 0 and the map name is element 1.
		if(arg!=null){
			if(data.showDate){
				if(!XGameValue.IsUserBitmapFont){
				b.getSprite().drawText(arg[0], data.dateX, data.dateY, 
						XGameValue.data.System.FontUiColor,
						(int)(XGameValue.data.System.FontSize*0.8),
						textYype, teShadowColor);
				}else{
					// Bitmap-font text is raised by half the font size, while plain text is drawn
					// at 0.8 of the font size at the configured point.
					XGameValue.font.DrawBitmapFontS(b.getSprite(), arg[0], data.dateX, data.dateY-(int)(XGameValue.data.System.FontSize*0.5),
							XGameValue.data.System.FontUiColor, textYype, teShadowColor);
				}
				b.getSprite().updateBitmap();
			}
			if(data.showMapName){
				if(!XGameValue.IsUserBitmapFont){
				b.getSprite().drawText(arg[1], data.nameX, data.nameY, 
						XGameValue.data.System.FontUiColor,
						(int)(XGameValue.data.System.FontSize*0.8),
						textYype, teShadowColor);
				}else{
					XGameValue.font.DrawBitmapFontS(b.getSprite(), arg[1], data.nameX, data.nameY-(int)(XGameValue.data.System.FontSize*0.5),
							XGameValue.data.System.FontUiColor, textYype, teShadowColor);
				}
				b.getSprite().updateBitmap();
			}
			
			if(data.showMinPic){
				File f = new File(XGameValue.GamePath+"save_pic"+index+".jpg0");
				if(f.exists()){
					Canvas g=new Canvas(b.getSprite().getBitmap());
					Bitmap b2 = OBitmap.LoadBitmapAllPath(XGameValue.GamePath+"save_pic"+index+".jpg", null);
					if(b2!=null){
						g.drawBitmap(b2, data.picX, data.picY, new Paint());
						b2.recycle();
					}
				}
			}
		}
		return b;
	}
	@Override
	public void update(){
		// Input is ignored while a fade runs. An exit fade calls dispose on the frame where wait
		// reaches 0.
		if(wait>0){
			wait--;
			if(isExit && wait==0){
				dispose();
			}
		}else{
		// updateMove returns false, so button and TV key handling run on every frame after the
		// fade.
		if(!updateMove()){
			updateButton();
			updateTvKey();
		}}
	}
	public void updateButton(){
		closeButton.update();
		// The back key counts as a close click and is cleared so it is not handled twice.
		if(closeButton.isClick() || XInput.BackButton){
			XInput.BackButton=false;
			XGameValue.data.System.SEClick.Play();
			CmdBack();
		}else{
			for(XButton b:buttons){
				b.update();
				
				if(b.isClick()){
					// In two-click mode the first click only marks the slot and clears the mark on
					// all others, and a click on an already-marked slot runs the command.
					if(XGameValue.IsButtonTwice){//允许两次点击
						if(!b.isMoved){
							b.isMoved=true;
							for(XButton bt:buttons){
								if(bt!=b){
									bt.isMoved=false;
								}
							}
						}else{
							XGameValue.data.System.SEClick.Play();
							CmdClick(b.index);
						}
					}else{//不允许两次点击
						XGameValue.data.System.SEClick.Play();
						CmdClick(b.index);
					}
				}
			}
			
		}
	}
	public boolean updateMove(){
		
		
		return false;
	}
	public void CmdBack(){
		// From the title screen, the title scene is set and this scene disposed at once with no
		// fade-out; elsewhere the fade-out ends in dispose.
		if(FTitle){
			XVal.scene=new XSTitle(false);
			dispose();
		}else{
			FadeScene(1, 0, true);
		}
	}
	public void CmdClick(int index){
		if(IsSave){
			cmdSave(index);
		}else{
			cmdLoad(index);
		}
	}
	public void cmdLoad(int index){
		// Only a successful load sets ifLoad and fades out, so dispose then opens the game or the
		// CUI scene.
		if(DSaveFile.LoadData(index)){
			ifLoad=true;
			FadeScene(1, 0, true);
		}
	}
	public void cmdSave(int index){
		// Writes the slot, captures the current scene into the shared saveBitmap as a JPEG
		// thumbnail, redraws that slot, frees the capture, and then leaves the screen.
		DSaveFile.SaveData(index);
		
		XGameValue.saveBitmap=XGameValue.MakeScene();
		if(XGameValue.saveBitmap!=null){
			OBitmap.saveBmp("save_pic"+index+".jpg0", XGameValue.saveBitmap, Bitmap.CompressFormat.JPEG);
		}
		updateButtonDraw(index);
		if(XGameValue.saveBitmap!=null && !XGameValue.saveBitmap.isRecycled()){
			XGameValue.saveBitmap.recycle();
		}
		XGameValue.saveBitmap=null;
		
		CmdBack();
	}
	public void updateButtonDraw(int index){
		XButton button=null;
		// Finds the slot whose index matches the saved one before it clears and redraws that slot.
		for(int i=0;i<buttons.length;i++){
			if(buttons[i].index==index){
				button=buttons[i];
				break;
			}
		}
		String[] arg=DSaveFile.ReadHead(index);
		button.getSprite().clearBitmap();
		if(data.showDate){
			// The redraw uses the full font size and a quarter-size bitmap-font offset, unlike the
			// 0.8 size and half offset in SetButton.
			button.getSprite().paint.setTextSize(XGameValue.data.System.FontSize);
			if(!XGameValue.IsUserBitmapFont){
			button.getSprite().drawText(arg[0], data.dateX, data.dateY, 
					XGameValue.data.System.FontUiColor,
					XGameValue.data.System.FontSize,
					textYype, teShadowColor);
			}else{
				XGameValue.font.DrawBitmapFontS(button.getSprite(), arg[0], data.dateX, data.dateY-(int)(XGameValue.data.System.FontSize*0.25),
						XGameValue.data.System.FontUiColor, textYype, teShadowColor);
			}
			button.getSprite().updateBitmap();
		}
		if(data.showMapName){
			button.getSprite().paint.setTextSize(XGameValue.data.System.FontSize);
			if(!XGameValue.IsUserBitmapFont){
			button.getSprite().drawText(arg[1], data.nameX, data.nameY, 
					XGameValue.data.System.FontUiColor,
					XGameValue.data.System.FontSize,
					textYype, teShadowColor);
			}else{
				XGameValue.font.DrawBitmapFontS(button.getSprite(), arg[1], data.nameX, data.nameY-(int)(XGameValue.data.System.FontSize*0.25),
						XGameValue.data.System.FontUiColor, textYype, teShadowColor);
			}
			button.getSprite().updateBitmap();
		}
		File f = new File(XGameValue.GamePath+"save_pic"+index+".jpg0");
		if(f.exists()){
			Canvas g=new Canvas(button.getSprite().getBitmap());
			Bitmap b = OBitmap.LoadBitmapAllPath(XGameValue.GamePath+"save_pic"+index+".jpg", null);
			if(b!=null){
				g.drawBitmap(b, data.picX, data.picY, new Paint());
				b.recycle();
			}
		}
	}
	@Override
	public void dispose(){
		// Only the title-screen variant created tempTitle, so it is disposed only then; in-game,
		// the message box fades back in.
		if(FTitle){tempTitle.dispose();}
		if(!FTitle){
			XGameValue.canvas.message.MsgboxFadeIn();
		}
		back.dispose();
		closeButton.dispose();
		for(XButton b:buttons){
			b.dispose();
		}
		// Frees any scene capture still held in the shared field so that no other scene gets a
		// stale bitmap.
		if(XGameValue.saveBitmap!=null && !XGameValue.saveBitmap.isRecycled()){
			XGameValue.saveBitmap.recycle();
		}
		XGameValue.saveBitmap=null;
		if(ifLoad){
			// After a load from the title screen the game always starts, and after an in-game load
			// the captured CUI index decides.
			if(FTitle){
				XVal.scene=new XSGame();
			}else{
				if(CUIIndex!=-1){
					XVal.scene=new XSCUI(XGameValue.CUIFromIndex);
				}else{
					XVal.scene=new XSGame();
				}
			}
			
			if(viewport!=null){
				viewport.dispose();viewport=null;
			}
		}else{
			if(viewport!=null){
				viewport.dispose();viewport=null;
			}
			// From the title screen no scene is set here, because CmdBack has already installed
			// the title scene.
			if(!FTitle){
				if(CUIIndex!=-1){
					XVal.scene=new XSCUI(CUIIndex);
				}else{
					XVal.scene=new XSGame();
				}
			}
		}
		
	}
	public void updateTvKey(){
		if(XVal.isTV){
			//确定键
			if(XInput.OnTouchEnterKey){
				// Keys are cleared at once so one press acts only once.
				XInput.clearAllKey();
				for(XButton b:buttons){
					if(b!=null){
						try{
						if(b.isMoved){
							CmdClick(b.index);
						}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}
			if(XInput.OnTouchLeftKey){
				XInput.clearAllKey();
				for(int i=0;i<buttons.length;i++){
					if(buttons[i]!=null){
						try{
							if(buttons[i].isMoved){
								int index=i-1;
								// Steps left with wraparound. From slot 0, index becomes -1, then
								// -2, which resets it to the last slot.
								while(index<0||index>=buttons.length || buttons[index]==null ){
									index--;if(index<0)index=buttons.length-1;
								}
								buttons[i].isMoved=false;
								buttons[index].isMoved=true;
								break;
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}
			if(XInput.OnTouchRightKey){
				XInput.clearAllKey();
				for(int i=0;i<buttons.length;i++){
					if(buttons[i]!=null){
						try{
							if(buttons[i].isMoved){
								int index=i+1;
								// Steps right with wraparound. From the last slot, index equals
								// the length, and incrementing past the end resets it to 0.
								while(index<0||index>=buttons.length || buttons[index]==null ){
									index++;if(index>=buttons.length)index=0;
								}
								buttons[i].isMoved=false;
								buttons[index].isMoved=true;
								break;
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}
			if(XInput.OnTouchUpKey){
				XInput.clearAllKey();
				// Scrolls 30 pixels per press and keeps oy between -endPos and 0.
				viewport.oy+=30;
				if(viewport.oy>=0)viewport.oy=0;
			}else if(XInput.OnTouchDownKey){
				XInput.clearAllKey();
				viewport.oy-=30;
				if(viewport.oy<=endPos*-1)viewport.oy=endPos*-1;
			}
		}
	}
}
