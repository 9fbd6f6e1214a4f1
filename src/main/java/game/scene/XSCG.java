package game.scene;

import android.graphics.Bitmap;

import es7xa.rt.XButton;
import es7xa.rt.XInput;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import ex7xa.game.scene.SBase;

import game.data.DButton;
import game.data.DCG;

import main.rbrs.OBitmap;
import main.rbrs.XGameValue;

/**
 * CG gallery: the pictures as thumbnails in a grid; a touch shows one whole, another touch goes
 * back to the grid. The close button or Back returns to the title.
 */
public class XSCG extends SBase {
	private boolean fromTitle;
	private DCG data;
	private XSprite tempTitle, full;
	// The thumbnails, then the close button (index -1).
	private XButton[] buttons;

	public XSCG(boolean fromTitle){
		super(fromTitle);
	}

	@Override
	public void Bulid(Object arg){
		fromTitle=(boolean)arg;
	}

	@Override
	public void Init(){
		if(fromTitle){
			tempTitle=new XSprite(OBitmap.LoadBitmap("Graphics/Background/"+XGameValue.data.System.Title.titleImage));
			tempTitle.setZ(5999);
		}
		data=XGameValue.data.System.CG;
		int n=data.images.length;
		buttons=new XButton[n+1];
		for(int i=0;i<n;i++){
			Bitmap bmp=OBitmap.LoadBitmap("Graphics/CG/"+data.images[i]);
			buttons[i]=NewButton(bmp,bmp);
			// Four a row, each a fifth of the picture's size (192x108 for a full-screen picture).
			buttons[i].setCale(0.2f,0.2f,0);
			buttons[i].setX(48+i%4*220);
			buttons[i].setY(100+i/4*130);
			buttons[i].index=i;
		}
		DButton b=XGameValue.data.System.Buttons[data.closeButton.index];
		buttons[n]=NewButton(OBitmap.LoadBitmap("Graphics/Button/"+b.image01),
				OBitmap.LoadBitmap("Graphics/Button/"+b.image02));
		buttons[n].setX(data.closeButton.x);
		buttons[n].setY(data.closeButton.y);
		buttons[n].index=-1;
		buttons[0].isMoved=XVal.isTV;
	}

	private XButton NewButton(Bitmap bmp1,Bitmap bmp2){
		XButton b=new XButton(bmp1,bmp2,"",null,false,true,
				XGameValue.data.System.textYype,XGameValue.data.System.teShadowColor);
		b.setZ(6000);
		b.setVisible(true);
		return b;
	}

	@Override
	public void update(){
		if(XInput.BackButton){
			XInput.clearAllKey();
			Close();
			return;
		}
		if(full!=null){
			if(XInput.OnTouchUp || XInput.OnTouchEnterKey || XInput.OnTouchKey_1){
				XInput.clearAllKey();
				full.dispose();
				full=null;
			}
			return;
		}
		XButton b=XSMenu.Pick(buttons);
		// On TV the thumbnails share one image for both states, so the unselected ones are dimmed.
		if(XVal.isTV){
			for(int i=0;i<buttons.length-1;i++)buttons[i].setOpactiy(buttons[i].isMoved?1f:0.6f);
		}
		if(b==null)return;
		XGameValue.data.System.SEClick.Play();
		if(b.index<0){
			Close();
		}else{
			full=new XSprite(OBitmap.LoadBitmap("Graphics/CG/"+data.images[b.index]));
			full.setZ(6100);
		}
	}

	private void Close(){
		dispose();
		XVal.scene=new XSTitle(false);
	}

	@Override
	public void dispose(){
		if(fromTitle)tempTitle.dispose();
		if(full!=null)full.dispose();
		for(XButton b:buttons)b.dispose();
	}
}
