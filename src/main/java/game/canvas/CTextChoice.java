package game.canvas;

import android.graphics.Color;

import es7xa.rt.XBitmap;
import es7xa.rt.XInput;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import main.rbrs.XGameValue;

/**
 * A choice as lines of text on a plain translucent box in the middle; a touch on a line, or the
 * remote (the chosen line is lighter), picks one.
 */
public class CTextChoice extends CChoice {
	private XSprite[] lines;
	private String[] texts;

	public void ShowChoice(String[] items)
	{
		CloseChoice();
		choice=-1;
		select=0;
		texts=items;
		// The line is 20 higher than the font, which leaves the 10 above the text that DrawLine
		// passes to DrawCentre.
		int h=XGameValue.data.System.FontSize+20;
		lines=new XSprite[items.length];
		for(int i=0;i<items.length;i++)
		{
			lines[i]=new XSprite(XBitmap.CBitmap(XVal.GWidth*2/3, h));
			lines[i].x=(XVal.GWidth-lines[i].width)/2;
			// As with the buttons, the lines form one block centred on the screen, line i h*i
			// below its top.
			lines[i].y=(XVal.GHeight-h*items.length)/2+h*i;
			lines[i].setZ(5050);
			DrawLine(i);
		}
	}
	private void DrawLine(int i)
	{
		// The lighter background marks the selection only on a TV.
		lines[i].getBitmap().eraseColor(XVal.isTV && i==select?Color.argb(180, 90, 90, 90):Color.argb(150, 0, 0, 0));
		DrawCentre(lines[i], texts[i], 10);
	}
	public void Update()
	{
		if(lines==null)
			return;
		for(int i=0;i<lines.length;i++)
		{
			if(XInput.OnTouchUp && lines[i].isSelected())
			{
				Pick(i);
				return;
			}
		}
		UpdateKeys(lines.length);
	}
	@Override
	protected void ShowSelect(int old)
	{
		DrawLine(old);
		DrawLine(select);
	}
	@Override
	public void CloseChoice()
	{
		if(lines!=null)
			for(XSprite s:lines)
				s.dispose();
		lines=null;
	}
}
