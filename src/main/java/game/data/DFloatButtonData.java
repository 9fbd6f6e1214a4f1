/*
 * Holds a float button: its position, element list and event list.
 */
package game.data;

import java.util.List;

public class DFloatButtonData {
	public int x,y;
	public List<DFloatButtonElementData> elementList;
	public List<DEvent> eventList;
}
