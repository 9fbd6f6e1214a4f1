/*
 * Shows a choice as a centred column of buttons, each built from the two images of
 * System.Buttons[0] with one item's text drawn on it. Update picks the first clicked button;
 * otherwise it hands key input to the shared CChoice handling, which calls ShowSelect and Pick.
 */
package game.canvas;

import android.graphics.Bitmap;

import es7xa.rt.XButton;
import es7xa.rt.XVal;

import game.data.DButton;

import main.rbrs.OBitmap;
import main.rbrs.XGameValue;

/**
 * A choice as buttons on the System.Buttons[0] images, one under another in the middle; a touch,
 * or the remote, picks one.
 */
public class CButtonChoice extends CChoice {
	private XButton[] buttons;

	public void ShowChoice(String[] items)
	{
		// Disposes any choice still on show before the new one is built.
		CloseChoice();
		choice=-1;
		select=0;
		DButton b=XGameValue.data.System.Buttons[0];
		Bitmap b1=OBitmap.LoadBitmap("Graphics/Button/"+b.image01);
		Bitmap b2=OBitmap.LoadBitmap("Graphics/Button/"+b.image02);
		buttons=new XButton[items.length];
		for(int i=0;i<items.length;i++)
		{
			buttons[i]=new XButton(b1, b2, "", null, false, false,
					XGameValue.data.System.textYype, XGameValue.data.System.teShadowColor);
			int h=buttons[i].height()+10;
			buttons[i].setX((XVal.GWidth-buttons[i].width())/2);
			// Each row is the button height plus a 10 pixel gap. For example, 3 items of height 40
			// on a 480 high screen give a block of 150, with tops at 165, 215 and 265.
			buttons[i].setY((XVal.GHeight-h*items.length)/2+h*i);
			buttons[i].setZ(5050);
			// On TV the first button starts marked, matching select=0, and ShowSelect moves the
			// mark.
			buttons[i].isMoved=XVal.isTV && i==0;
			DrawCentre(buttons[i].getSprite(), items[i], (buttons[i].height()-XGameValue.data.System.FontSize)/2);
		}
	}
	public void Update()
	{
		if(buttons==null)
			return;
		for(int i=0;i<buttons.length;i++)
		{
			if(buttons[i].isClick())
			{
				Pick(i);
				return;
			}
		}
		UpdateKeys(buttons.length);
	}
	@Override
	protected void ShowSelect(int old)
	{
		buttons[old].isMoved=false;
		buttons[select].isMoved=true;
	}
	@Override
	public void CloseChoice()
	{
		if(buttons!=null)
			for(XButton b:buttons)
				b.dispose();
		buttons=null;
	}
}
