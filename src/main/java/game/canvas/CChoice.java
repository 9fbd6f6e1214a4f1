package game.canvas;

import es7xa.rt.XInput;
import es7xa.rt.XSprite;

import main.rbrs.XGameValue;

/**
 * What the button and text choices share: the picked index and the remote's keys. Up/down move
 * the selection round the items and Enter picks it; a digit key picks its item, since in the game
 * a TV keeps the arrow keys for itself (guide, skip, auto speed).
 */
abstract class CChoice {
	protected int select;
	protected int choice=-1;

	/**
	 * The picked index, once; -1 while nothing is picked.
	 */
	public int GetChoice()
	{
		int c=choice;
		choice=-1;
		return c;
	}
	protected void UpdateKeys(int count)
	{
		// Only the lowest digit held counts, and a digit above count is ignored.
		int digit=DigitKey();
		if(XInput.OnTouchUpKey || XInput.OnTouchDownKey)
		{
			int old=select;
			// Adding count-1 steps up one without going below zero: with 3 items, up from 0 gives
			// 2 and down from 2 gives 0.
			select=(select+(XInput.OnTouchUpKey?count-1:1))%count;
			// The keys are cleared so the same press is not taken again this frame.
			XInput.clearAllKey();
			ShowSelect(old);
		}
		else if(XInput.OnTouchEnterKey)
		{
			XInput.clearAllKey();
			Pick(select);
		}
		else if(digit>0 && digit<=count)
		{
			XInput.clearAllKey();
			Pick(digit-1);
		}
	}
	/**
	 * The selection moved from old to select.
	 */
	protected abstract void ShowSelect(int old);
	protected void Pick(int i)
	{
		XGameValue.data.System.SEClick.Play();
		// The choice is closed before the index is set; GetChoice then hands the index out once.
		CloseChoice();
		choice=i;
	}
	public abstract void CloseChoice();
	public void Dispose()
	{
		CloseChoice();
	}
	private static int DigitKey()
	{
		boolean[] keys={XInput.OnTouchKey_1,XInput.OnTouchKey_2,XInput.OnTouchKey_3,XInput.OnTouchKey_4,
				XInput.OnTouchKey_5,XInput.OnTouchKey_6,XInput.OnTouchKey_7,XInput.OnTouchKey_8,XInput.OnTouchKey_9};
		for(int i=0;i<keys.length;i++)
			if(keys[i])
				return i+1;
		return 0;
	}
	/**
	 * Draws s centred in the sprite with its top at y, in the game's UI font.
	 */
	static void DrawCentre(XSprite sp,String s,int y)
	{
		int size=XGameValue.data.System.FontSize;
		sp.paint.setTextSize(size);
		// The bitmap font counts each letter as size wide and is placed size higher than
		// drawText's y.
		if(XGameValue.IsUserBitmapFont)
			XGameValue.font.DrawBitmapFontS(sp, s, (sp.width-s.length()*size)/2, y-size,
					XGameValue.data.System.FontUiColor, XGameValue.data.System.textYype, XGameValue.data.System.teShadowColor);
		else
			sp.drawText(s, (int)(sp.width-sp.paint.measureText(s))/2, y, XGameValue.data.System.FontUiColor, size,
					XGameValue.data.System.textYype, XGameValue.data.System.teShadowColor);
		sp.updateBitmap();
	}
}
