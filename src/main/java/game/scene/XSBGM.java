/*
 * Shows the BGM gallery scene: one button per track plus a close button, all kept in one array.
 * Each frame, Back or the close button leaves, and a track button starts that track at volume 100.
 * Leaving disposes the buttons and restores or stops the title music before the title scene
 * replaces this one.
 */
package game.scene;

import android.graphics.Bitmap;

import es7xa.rt.XButton;
import es7xa.rt.XInput;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import ex7xa.game.scene.SBase;

import game.data.DBGM;
import game.data.DButton;
import game.data.DTitle;

import main.rbrs.OAudio;
import main.rbrs.OBitmap;
import main.rbrs.XGameValue;

/**
 * BGM gallery: a button per track, named after its file, plays it. The close button or Back
 * puts the title music back and returns to the title.
 */
public class XSBGM extends SBase {
	private boolean fromTitle;
	private DBGM data;
	private XSprite tempTitle;
	// The tracks, then the close button (index -1).
	private XButton[] buttons;

	public XSBGM(boolean fromTitle){
		super(fromTitle);
	}

	@Override
	public void Bulid(Object arg){
		fromTitle=(boolean)arg;
	}

	@Override
	public void Init(){
		if(fromTitle){
			// Coming from the title, its image sits at z 5999, just under the buttons at 6000.
			tempTitle=new XSprite(OBitmap.LoadBitmap("Graphics/Background/"+XGameValue.data.System.Title.titleImage));
			tempTitle.setZ(5999);
		}
		data=XGameValue.data.System.BGM;
		int n=data.tracks.length;
		// The extra last slot holds the close button.
		buttons=new XButton[n+1];
		DButton b=XGameValue.data.System.Buttons[data.button.index];
		Bitmap bmp1=OBitmap.LoadBitmap("Graphics/Button/"+b.image01);
		Bitmap bmp2=OBitmap.LoadBitmap("Graphics/Button/"+b.image02);
		for(int i=0;i<n;i++){
			buttons[i]=NewButton(bmp1,bmp2,data.tracks[i].name);
			// Stacked down from the first track button's place.
			buttons[i].setX(data.button.x);
			// With a button height of 40, the tracks sit at y, y+50, y+100 and so on.
			buttons[i].setY(data.button.y+i*(buttons[i].height()+10));
			buttons[i].index=i;
		}
		b=XGameValue.data.System.Buttons[data.closeButton.index];
		buttons[n]=NewButton(OBitmap.LoadBitmap("Graphics/Button/"+b.image01),
				OBitmap.LoadBitmap("Graphics/Button/"+b.image02),"");
		buttons[n].setX(data.closeButton.x);
		buttons[n].setY(data.closeButton.y);
		// update tells the close button apart from tracks by this negative index.
		buttons[n].index=-1;
		// On TV the first track starts marked.
		buttons[0].isMoved=XVal.isTV;
	}

	private XButton NewButton(Bitmap bmp1,Bitmap bmp2,String text){
		XButton b=new XButton(bmp1,bmp2,text,null,false,true,
				XGameValue.data.System.textYype,XGameValue.data.System.teShadowColor);
		b.setZ(6000);
		b.setVisible(true);
		return b;
	}

	@Override
	public void update(){
		// Back is checked before the buttons, and the keys are cleared so the next scene does not
		// see the same press.
		if(XInput.BackButton){
			XInput.clearAllKey();
			Close();
			return;
		}
		// A null result means no button was picked this frame.
		XButton b=XSMenu.Pick(buttons);
		if(b==null)return;
		XGameValue.data.System.SEClick.Play();
		// A negative index is the close button, and any other index plays that track.
		if(b.index<0)
			Close();
		else
			OAudio.StartBGM("Audio/BGM/"+data.tracks[b.index].name, 100);
	}

	private void Close(){
		dispose();
		// As XSTitle does: no title music stops the music.
		DTitle t=XGameValue.data.System.Title;
		if(t.bgm.FileName.IsNil())
			OAudio.StopBGM();
		else
			OAudio.StartBGM("Audio/BGM/"+t.bgm.FileName.name, t.bgm.Volume);
		XVal.scene=new XSTitle(false);
	}

	@Override
	public void dispose(){
		// tempTitle only exists when the scene came from the title.
		if(fromTitle)tempTitle.dispose();
		for(XButton b:buttons)b.dispose();
	}
}
