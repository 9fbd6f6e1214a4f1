/*
 * Holds one story command: code selects the action in IMain.Run, and args are its string operands.
 */
package game.data;

public class DEvent {
	public int code;
	public String[] args;
}
