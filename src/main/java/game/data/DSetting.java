/*
 * Holds the settings screen layout: background, button placements, show flags for each control,
 * bar images and their positions.
 */
package game.data;

public class DSetting {
	public DFile BackImage;
	public DButtonIndex CloseButton,TitleButton;
	public DButtonIndex AutoOn,AutoOFF;
	public DButtonIndex FullButton,WinButton;
	public boolean ShowAuto,ShowFull,ShowBGM,ShowSE,ShowVoice;
	public DFile BarNone,BarMove;
	public int BGMX,BGMY,SEX,SEY,VoiceX,VoiceY;
}
