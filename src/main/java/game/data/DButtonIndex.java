/*
 * Places a button: index selects from System.Buttons, and x,y is its screen position.
 */
package game.data;

public class DButtonIndex {
	public int index;
	public int x,y;
}
