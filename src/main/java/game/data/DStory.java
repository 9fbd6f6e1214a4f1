/*
 * Holds a story: the id that DGameData.GetStory looks up, a name and an event list.
 */
package game.data;

import java.util.List;

public class DStory {
	public int id;
	public String name;
	public List<DEvent> events;
}
