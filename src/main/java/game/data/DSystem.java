/*
 * Holds the global system data: text style, start story, click sound, the shared button images
 * that DButtonIndex.index selects from, and each screen's layout.
 */
package game.data;

import es7xa.rt.XColor;

public class DSystem {
	public int FontSize;
	public XColor FontUiColor;
	public int textYype;
	public XColor teShadowColor;
	public boolean ShowSystemMenu;
	public boolean SkipTitle;
	public int StartStoryId;
	public int MenuIndex;
	public DAudio SEClick;
	public DButton[] Buttons;
	public DTitle Title;
	public DSaveData SaveData;
	public DSetting Setting;
	public DCui[] Cuis;
	public DCG CG;
	public DBGM BGM;
}
