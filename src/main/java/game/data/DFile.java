package game.data;

/**
 * A file name from the game data; the empty name means no file.
 */
public class DFile {
	public String name="";
	public DFile(String n){
		// A null from the data becomes "", so name is never null.
		name=n==null?"":n;
	}
	public boolean IsNil(){
		return name.length()<=0;
	}
	@Override
	public String toString(){
		return name;
	}
}
