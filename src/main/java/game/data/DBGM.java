/*
 * Holds the BGM gallery data: the close and track button placements and the track files.
 */
package game.data;

public class DBGM {
	public DButtonIndex closeButton;
	public DButtonIndex button;
	public DFile[] tracks;
}
