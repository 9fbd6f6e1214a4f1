package main.rbrs;

import java.util.HashMap;

/**
 * Paths of game files that were replaced since the game was packed; none until a game brings
 * some.
 */
public class OHotPath {
	public HashMap<String,String> paths=new HashMap<String, String>();

	public void Dispose(){
		paths.clear();
	}
}
