/*
 * Holds the title screen data: logo flag and image, title image, music and button placements.
 */
package game.data;

public class DTitle {
	public boolean showLogo;
	public DFile logoImage;
	public DFile titleImage;
	public DAudio bgm;
	public DButtonIndex[] buttons;
}
