/*
 * Holds the project header from the JSON: its guid and version strings.
 */
package game.data;

public class DHeadr {
	public String ProjectGuid;
	public String ProjectVersion;
}
