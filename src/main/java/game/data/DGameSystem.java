package game.data;

/**
 * Player settings and story state that saves carry: volumes, the music on play, auto mode,
 * variables and strings.
 */
public class DGameSystem {
	public int BgmV=100,BgsV=100,SeV=100,VoiceV=100;
	/**
	 * An empty path means nothing is on play.
	 */
	public String BgmP="",BgsP="";
	public boolean autoRun;
	public DGameVariables vars=new DGameVariables();
	public DGameStrings string=new DGameStrings();
}
