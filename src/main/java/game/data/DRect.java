/*
 * Holds a rectangle from game data: its position and size.
 */
package game.data;

public class DRect {
	public int x,y,width,height;
}
