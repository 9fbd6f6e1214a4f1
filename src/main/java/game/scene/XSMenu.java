package game.scene;

import android.graphics.Bitmap;

import es7xa.rt.XButton;
import es7xa.rt.XInput;
import es7xa.rt.XVal;

import ex7xa.game.scene.SBase;

import game.data.DButton;

import main.rbrs.OAudio;
import main.rbrs.OBitmap;
import main.rbrs.XGameValue;

/**
 * The built-in in-game menu: save, load, settings, title and back, stacked in the middle on the art
 * of button 0. The message box is hidden while it is open.
 */
public class XSMenu extends SBase {
	private XButton[] buttons;

	@Override
	public void Init(){
		XGameValue.canvas.message.MsgboxFadeOut();
		DButton b=XGameValue.data.System.Buttons[0];
		Bitmap bmp1=OBitmap.LoadBitmap("Graphics/Button/"+b.image01);
		Bitmap bmp2=OBitmap.LoadBitmap("Graphics/Button/"+b.image02);
		String[] texts={"存档","读档","设置","标题","返回"};
		buttons=new XButton[texts.length];
		for(int i=0;i<buttons.length;i++){
			buttons[i]=new XButton(bmp1,bmp2,texts[i],null,false,true,
					XGameValue.data.System.textYype,XGameValue.data.System.teShadowColor);
			int h=buttons[i].height()+10;
			buttons[i].setX((XVal.GWidth-buttons[i].width())/2);
			buttons[i].setY((XVal.GHeight-h*buttons.length)/2+i*h);
			buttons[i].setZ(6500);
			buttons[i].setVisible(true);
			buttons[i].index=i;
			// On TV the first button starts selected, so the arrow keys have a starting point.
			buttons[i].isMoved=XVal.isTV && i==0;
		}
	}

	@Override
	public void update(){
		if(XInput.BackButton){
			XInput.clearAllKey();
			CmdClick(4);
			return;
		}
		XButton b=Pick(buttons);
		if(b!=null){
			XGameValue.data.System.SEClick.Play();
			CmdClick(b.index);
		}
	}

	/**
	 * The button to act on this frame, or null; the custom UI and the galleries use it too. In
	 * two-tap mode a first tap only selects a button. On TV up/left and down/right move the
	 * selection (isMoved) round the list, and Enter or key 1 picks it.
	 */
	static XButton Pick(XButton[] buttons){
		int s=0;
		for(int i=0;i<buttons.length;i++){
			buttons[i].update();
			if(buttons[i].isMoved)s=i;
			if(buttons[i].isClick()){
				if(!XGameValue.IsButtonTwice || buttons[i].isMoved)return buttons[i];
				Select(buttons,i);
				return null;
			}
		}
		if(!XVal.isTV)return null;
		if(XInput.OnTouchEnterKey || XInput.OnTouchKey_1){
			XInput.clearAllKey();
			return buttons[s];
		}
		if(XInput.OnTouchUpKey || XInput.OnTouchLeftKey){
			XInput.clearAllKey();
			Select(buttons,(s+buttons.length-1)%buttons.length);
		}else if(XInput.OnTouchDownKey || XInput.OnTouchRightKey){
			XInput.clearAllKey();
			Select(buttons,(s+1)%buttons.length);
		}
		return null;
	}

	static void Select(XButton[] buttons,int index){
		for(int i=0;i<buttons.length;i++)buttons[i].isMoved=i==index;
	}

	/**
	 * The save, load and settings screens fade the message box back in when they close; the
	 * title and the game get it back here.
	 */
	private void CmdClick(int index){
		dispose();
		if(index==0){
			XVal.scene=new XSFile(false,true);
		}else if(index==1){
			XVal.scene=new XSFile(false,false);
		}else if(index==2){
			XVal.scene=new XSSystem(false);
		}else if(index==3){
			// As XSSystem.CmdTitle: nothing of the game carries over into the title.
			XGameValue.canvas.message.MsgboxFadeIn();
			XGameValue.canvas.Clear();
			OAudio.StopBGM();
			OAudio.StopBGS();
			OAudio.StopVoice();
			OAudio.StopSE();
			if(XGameValue.data.System.SkipTitle)
				XVal.scene=new XOStart();
			else
				XVal.scene=new XSTitle(true);
		}else{
			XGameValue.canvas.message.MsgboxFadeIn();
			XVal.scene=new XSGame();
		}
	}

	@Override
	public void dispose(){
		for(XButton b:buttons)b.dispose();
	}
}
