/*
 * Holds a custom UI screen: a background image and buttons, each carrying its own event list.
 */
package game.data;

import java.util.List;

public class DCui {
	public DFile backImage;
	public DCuiButton[] buttons;
	public static class DCuiButton extends DButtonIndex {
		public List<DEvent> events;
	}
}
