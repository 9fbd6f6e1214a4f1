/*
 * Animates rain or snow as a fixed pool of sprites in a viewport. The constructor only stores the
 * settings, and Init must run before anything shows, because it creates the sprites and applies
 * the type. Each update moves every sprite and sends any that passed the bottom back above the top
 * at a new random x.
 */
package game.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import es7xa.rt.XBitmap;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;
import es7xa.rt.XViewport;

import java.util.Random;

/**
 * Rain (type 1) or snow (type 2) falling across the game area, which starts at x, y in the
 * viewport; type 0 shows nothing. After dispose, update draws nothing.
 */
public class CWeather {
	private int type;
	private int count;
	private int x,y;
	private XViewport viewport;
	private XSprite[] drops;
	private Random r=new Random();

	public CWeather(int type,int count,int x,int y,XViewport viewport)
	{
		this.type=type;
		this.count=count;
		this.x=x;
		this.y=y;
		this.viewport=viewport;
	}
	public void Init()
	{
		drops=new XSprite[count];
		for(int i=0;i<count;i++)
		{
			// Above the 50 picture slots of the viewport.
			drops[i]=new XSprite(null, viewport);
			drops[i].setZ(50);
		}
		SetWeatherType(type);
	}
	public void SetWeatherType(int type)
	{
		this.type=type;
		// Before Init there are no sprites, so the type is only stored and Init applies it later.
		if(drops==null)
			return;
		// Type 0 leaves b null, so every sprite loses its bitmap.
		Bitmap b=null;
		if(type==1)
		{
			b=XBitmap.CBitmap(2, 16);
			b.eraseColor(Color.argb(170, 200, 220, 255));
		}
		else if(type==2)
		{
			b=XBitmap.CBitmap(6, 6);
			Paint p=new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(Color.WHITE);
			new Canvas(b).drawCircle(3, 3, 3, p);
		}
		for(XSprite s:drops)
		{
			s.setBitmap(b);
			// Scatters the sprites at random over one screen-sized area offset by x and y.
			s.x=x+r.nextInt(XVal.GWidth);
			s.y=y+r.nextInt(XVal.GHeight);
		}
	}
	public void update()
	{
		if(drops==null || type==0)
			return;
		for(int i=0;i<drops.length;i++)
		{
			XSprite s=drops[i];
			if(type==1)
			{
				s.x-=2;
				// Rain drifts 2 left and falls 14, 17 or 20 a frame, depending on i%3.
				s.y+=14+i%3*3;
			}
			else
			{
				// Snow sways -1, 0 or 1 sideways and falls 1 to 3 a frame.
				s.x+=r.nextInt(3)-1;
				s.y+=1+i%3;
			}
			// Sprites are reused, never added: past the bottom, one restarts just above the top.
			if(s.y>y+XVal.GHeight)
			{
				s.x=x+r.nextInt(XVal.GWidth);
				s.y=y-s.height;
			}
		}
	}
	public void dispose()
	{
		if(drops==null)
			return;
		for(XSprite s:drops)
			s.dispose();
		drops=null;
	}
}
