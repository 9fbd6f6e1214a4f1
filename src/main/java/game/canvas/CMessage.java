package game.canvas;

import android.graphics.Color;

import es7xa.rt.XBitmap;
import es7xa.rt.XColor;
import es7xa.rt.XInput;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import game.data.DFloatButtonElementData;
import game.scene.XFloatButton;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import main.rbrs.XGameValue;

/**
 * The message box: a translucent box along the bottom with the name and the talk, typed out one
 * letter a frame. Args holds the talk on show, null when none.
 */
public class CMessage {
	public String[] Args;
	private XSprite back;
	private XSprite text;
	private String rest="";
	private XColor color;
	private int dx,dy;
	private int wait;

	public CMessage()
	{
		back=new XSprite(XBitmap.CBitmap(XVal.GWidth, 160));
		back.getBitmap().eraseColor(Color.argb(150, 0, 0, 0));
		back.y=XVal.GHeight-160;
		text=new XSprite(XBitmap.CBitmap(XVal.GWidth, 160));
		text.y=back.y;
		visible(false);
	}
	public void SetLevel(int z)
	{
		back.setZ(z);
		text.setZ(z+1);
	}
	public void visible(boolean b)
	{
		back.visible=b;
		text.visible=b;
	}
	/**
	 * typeOut: the text comes one letter a frame, else whole at once. restored: the talk was on
	 * show in a loaded save, so the box shows at full opacity at once (a load from the title is
	 * followed by no MsgboxFadeIn); a fresh talk keeps the box's fade as the menus left it.
	 */
	public void Talk(String[] args,boolean typeOut,boolean restored)
	{
		MsgboxClear();
		Args=args;
		// The name goes on the first line at once; the talk starts one line below it.
		wait=0;
		dx=20;
		dy=10;
		color=XGameValue.data.System.FontUiColor;
		rest=TextAnalysis(args[0]);
		// The name is always drawn whole, whatever typeOut says.
		while(rest.length()>0)
			Step();
		dx=20;
		dy=20+XGameValue.data.System.FontSize;
		color=XGameValue.data.System.FontUiColor;
		rest=TextAnalysis(args[1]);
		while(!typeOut && rest.length()>0)
			Step();
		if(restored)
		{
			back.opacity=1;
			text.opacity=1;
		}
		visible(true);
	}
	public void update()
	{
		// A closed talk leaves the box up until this frame, so a talk that follows at once
		// does not blink.
		if(Args==null)
		{
			visible(false);
			return;
		}
		// A tap on the menu button or a float button is that button's; it is not for the talk.
		boolean touch=(XInput.OnTouchUp && !XGameValue.canvas.menu.isClick() && !OnFloat()) || XInput.OnTouchEnterKey;
		// Enter is used up here, so nothing else takes it this frame.
		XInput.OnTouchEnterKey=false;
		// A long touch closes the talk at once, even mid-typing.
		if(XInput.OnTouchLong)
			MsgboxClear();
		else if(rest.length()>0)
		{
			Step();
			// A touch while typing draws the rest at once; only the next touch closes the talk.
			while(touch && rest.length()>0)
				Step();
		}
		else if(touch || (XGameValue.system.autoRun && ++wait>=XGameValue.AutoWaitCount))
			MsgboxClear();
	}
	// Whether the touch is on a float-button sprite where it takes a tap (an image's opaque pixels).
	private static boolean OnFloat()
	{
		XFloatButton f=XGameValue.canvas.xFloatButton;
		if(f!=null && f.isvisible)
			for(XFloatButton.ControlFather c:f.controlFathers)
				for(XSprite s:c.sprites)
					if(((DFloatButtonElementData)((Hashtable)s.tag).get("tag")).type==0?s.IsSelectWithOpactiy():s.isSelected())
						return true;
		return false;
	}
	public void MsgboxClear()
	{
		Args=null;
		rest="";
		text.clearBitmap();
	}
	public void MsgboxFadeIn()
	{
		back.fadeTo(1, 10);
		text.fadeTo(1, 10);
	}
	public void MsgboxFadeOut()
	{
		back.fadeTo(0, 10);
		text.fadeTo(0, 10);
	}
	public void Dispose()
	{
		back.dispose();
		text.dispose();
	}
	/**
	 * Draws the next letter of rest, taking new lines and colour changes on the way.
	 */
	private void Step()
	{
		int size=XGameValue.data.System.FontSize;
		// Code letters are used up in this loop; it returns after one visible letter, or when rest
		// runs out.
		while(rest.length()>0)
		{
			char c=rest.charAt(0);
			rest=rest.substring(1);
			if(c=='\u00c8')
			{
				dx=20;
				dy+=size+4;
			}
			else if(c=='\u00ca')
			{
				// r, g and b may hold digits and spaces; a code that does not match keeps the
				// colour, and the text after the code letter is drawn as is.
				String[] s=TextToTemp(rest, "[", "]", "\\[([0-9| ]+,[0-9| ]+,[0-9| ]+)]");
				rest=s[1];
				if(s[0].length()>0)
					color=new XColor(s[0]);
			}
			else
			{
				String ch=String.valueOf(c);
				text.paint.setTextSize(size);
				int w=XGameValue.IsUserBitmapFont?size:(int)text.paint.measureText(ch);
				// A letter that would cross the 20-pixel right margin starts a new line.
				if(dx+w>XVal.GWidth-20)
				{
					dx=20;
					dy+=size+4;
				}
				if(XGameValue.IsUserBitmapFont)
					text.drawBitmapText(ch, dx, dy-size, color, size, XGameValue.font.GetFont(ch),
							XGameValue.data.System.textYype, XGameValue.data.System.teShadowColor);
				else
					text.drawText(ch, dx, dy, color, size,
							XGameValue.data.System.textYype, XGameValue.data.System.teShadowColor);
				text.updateBitmap();
				dx+=w;
				return;
			}
		}
	}
	/**
	 * Marks the text's codes with one letter each: \n (or a line break) becomes \u00c8, a new
	 * line; \c[r,g,b] becomes \u00ca[r,g,b], a colour change.
	 */
	public static String TextAnalysis(String s)
	{
		// Both the two-letter code and a real line break become the same new-line letter.
		return s.replace("\\n", "\u00c8").replace("\n", "\u00c8").replace("\\c[", "\u00ca[");
	}
	/**
	 * For st starting with start..end as regex matches: {what is inside, the rest}; else
	 * {"", st}.
	 */
	public static String[] TextToTemp(String st,String start,String end,String regex)
	{
		Matcher m=Pattern.compile(regex).matcher(st);
		if(!m.lookingAt())
			return new String[]{"", st};
		// For "[255,0,0]abc" this gives {"255,0,0", "abc"}.
		return new String[]{st.substring(start.length(), m.end()-end.length()), st.substring(m.end())};
	}
}
