/*
 * Holds the CG gallery data: the close button placement and the list of images.
 */
package game.data;

public class DCG {
	public DButtonIndex closeButton;
	public DFile[] images;
}
