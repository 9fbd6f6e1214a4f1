/*
 * Holds a button's two images, each loaded from Graphics/Button to build an XButton.
 */
package game.data;

public class DButton {
	public DFile image01;
	public DFile image02;
}
