/*
 * Holds the save screen layout. Each show flag pairs with the x,y fields that follow it.
 */
package game.data;

public class DSaveData {
	public DFile backImage;
	public DButtonIndex closeButton;
	public DButtonIndex backButton;
	public int max;
	public int column;
	public int spanCol,spanRow;
	public DRect viewport;
	public boolean showDate;
	public int dateX,dateY;
	public boolean showMapName;
	public int nameX,nameY;
	public boolean showMinPic;
	public int picX,picY;
}
