/*
 * Holds a sound effect entry, and Play skips a missing or empty file name.
 */
package game.data;

import main.rbrs.OAudio;

public class DAudio {
	public DFile FileName;
	public int Volume;
	public void Play(){
		if(FileName!=null && !FileName.IsNil())
			OAudio.PlayerSE("Audio/SE/"+FileName.name, Volume);
	}
}
