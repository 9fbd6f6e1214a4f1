package main.rbrs;

/**
 * Game files replaced after the game was packed; this player packs none, so there is nothing to
 * free.
 */
public class OHotPath {
	public void Dispose(){
	}
}
