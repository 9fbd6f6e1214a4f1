package game.scene;

import es7xa.rt.XBitmap;
import es7xa.rt.XButton;
import es7xa.rt.XInput;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import ex7xa.game.scene.SBase;

import game.data.DButton;
import game.data.DCui;
import game.interpreter.IMain;

import main.rbrs.OBitmap;
import main.rbrs.XGameValue;

/**
 * A custom UI of the game: its back image and buttons, each running its own events. The save,
 * load and settings screens it opens come back to it through XGameValue.CUIFromIndex.
 */
public class XSCUI extends SBase {
	private int index;
	private DCui data;
	private XSprite back;
	private XButton[] buttons;
	private IMain inter;

	public XSCUI(int index){
		super(index);
	}

	@Override
	public void Bulid(Object arg){
		index=(int)arg;
	}

	@Override
	public void Init(){
		XGameValue.CUIFromIndex=index;
		XGameValue.inSCui=true;
		data=XGameValue.data.System.Cuis[index];
		if(!data.backImage.IsNil()){
			back=new XSprite(OBitmap.LoadBitmap("Graphics/UI/"+data.backImage));
		}else{
			back=new XSprite(XBitmap.CBitmap(1, 1));
		}
		back.setZ(6000);
		buttons=new XButton[data.buttons.length];
		for(int i=0;i<buttons.length;i++){
			DButton b=XGameValue.data.System.Buttons[data.buttons[i].index];
			buttons[i]=new XButton(OBitmap.LoadBitmap("Graphics/Button/"+b.image01),
					OBitmap.LoadBitmap("Graphics/Button/"+b.image02),
					"",null,false,true,
					XGameValue.data.System.textYype,XGameValue.data.System.teShadowColor);
			buttons[i].setX(data.buttons[i].x);
			buttons[i].setY(data.buttons[i].y);
			buttons[i].setZ(6001);
			buttons[i].setVisible(true);
			buttons[i].index=i;
			buttons[i].isMoved=XVal.isTV && i==0;
		}
	}

	@Override
	public void update(){
		if(XInput.BackButton){
			XInput.clearAllKey();
			Close();
			return;
		}
		if(inter==null){
			XButton b=XSMenu.Pick(buttons);
			if(b!=null){
				// The events start next frame, so the tap that started them is not taken by a talk.
				XGameValue.data.System.SEClick.Play();
				inter=new IMain();
				inter.isCui=true;
				inter.JumpStory(data.buttons[b.index].events);
				// A talk of the events shows above this screen.
				XGameValue.canvas.message.SetLevel(6100);
			}
			return;
		}
		inter.Update();
		XGameValue.canvas.Update();
		if(XVal.scene!=this){
			// 805 (Close) has left already; a save, load, settings or custom UI screen has taken over.
			if(XGameValue.inSCui)dispose();
		}else if(inter.IsFinish()){
			inter=null;
			XGameValue.canvas.message.SetLevel(5000);
		}
	}

	/**
	 * Back to the game; command 805 calls it.
	 */
	public void Close(){
		dispose();
		XGameValue.inSCui=false;
		XGameValue.CUIFromIndex=-1;
		XVal.scene=new XSGame();
	}

	@Override
	public void dispose(){
		XGameValue.canvas.message.SetLevel(5000);
		back.dispose();
		for(XButton b:buttons)b.dispose();
	}
}
