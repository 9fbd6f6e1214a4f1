/*
 * Plays game audio on four static MediaPlayer channels: sound effects, voice, looping background
 * music and looping background sound. Each play call resets its channel and opens either a file
 * under XGameValue.GamePath or a descriptor from XGameValue.stos, depending on XGameValue.isNew.
 * It then sets the scaled volume and starts. Fades are tick counters that only Update advances,
 * and AudioStop and AudioStart pause and resume all four channels together.
 */
package main.rbrs;

import android.media.MediaPlayer;

import es7xa.rt.XVal;

import java.io.FileDescriptor;
import java.io.IOException;

public class OAudio {
	/**
	 * There is one player per channel, created at class load and reused; every play call resets it
	 * rather than making a new one.
	 */
	static MediaPlayer SE = new MediaPlayer();
	static MediaPlayer BGM = new MediaPlayer();
	static MediaPlayer BGS = new MediaPlayer();
	static MediaPlayer Voice = new MediaPlayer();
	
	static String PlayBGM = "";
	static String PlayBGS = "";
	/**
	 * Appended to every file path in the older layout, e.g. "bgm/title" opens GamePath +
	 * "bgm/title0".
	 */
	static String endIndex="0";
	static boolean BGMFade = false, BGSFade = false;
	static int BGMFadeTime = 0, BGSFadeTime = 0;
	static int BGMFadeTimeMax = 0, BGSFadeTimeMax = 0;
	// The gain each looping channel plays at; a fade scales down from it.
	static float BGMVolume = 0, BGSVolume = 0;
	
	/**
	 * Each pause has its own try, so one player in an unfitting state does not keep the others
	 * from pausing.
	 */
	public static void AudioStop(){		
		try{SE.pause();} catch(Exception e){}
		try{BGM.pause();} catch(Exception e){}
		try{Voice.pause();} catch(Exception e){}
		try{BGS.pause();} catch(Exception e){}
	}
	
	public static void AudioStart(){
		try{SE.start();} catch(Exception e){}
		try{BGM.start();} catch(Exception e){}
		try{Voice.start();} catch(Exception e){}
		try{BGS.start();} catch(Exception e){}
	}	
	
	static MediaPlayer.OnErrorListener error = new MediaPlayer.OnErrorListener () {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			mp.release();
			return false;
		}
	};
	static MediaPlayer.OnCompletionListener  completion = new MediaPlayer.OnCompletionListener () {

		@Override
		public void onCompletion(MediaPlayer mp) {
			mp.release();
					
		}
	};

	//Sound Effect
	public static void PlayerSE(String path, int Volume) {
		try{
			// PlayerSE catches every Exception, so a missing file or a bad player state just
			// leaves the effect silent.
			String GamePath = XGameValue.GamePath+path+endIndex;
			
			SE.reset();
			if(XGameValue.isNew==false)
			{	
				SE.setDataSource(GamePath);
				SE.prepare();
				
				SetSeVolumeGame(GetCurrentVoice(XGameValue.system.SeV, Volume));
				
				SE.start();
			}
			else
			{
				// In the newer layout the sound comes from a descriptor looked up by the bare
				// path; if none is found, the channel stays reset and silent.
				FileDescriptor fd=XGameValue.stos.getfd(path);
				if(fd!=null){
					SE.setDataSource(XGameValue.stos.getfd(path));
					SE.prepare();
					
					SetSeVolumeGame(GetCurrentVoice(XGameValue.system.SeV, Volume));
					
					SE.start();
				}
			}
		} catch (Exception e) {}
	}
	
	public static void StopSE(){
		SE.stop();
		SE.reset();
	}
	
	public static void SetSeVolumeGame(int Volume){
		float base = (float) (Volume*1.0/100);
		if(SE!=null)
		SE.setVolume(base, base);
	}	
	
	//Voice
	public static void PlayerVoice(String path, int Volume) {
		// Only IOException is caught here, so other exceptions from the player reach the caller.
		try {
			String GamePath = XGameValue.GamePath+path+endIndex;
			
			Voice.reset();
			if (XGameValue.isNew==false) {
				Voice.setDataSource(GamePath);
				Voice.prepare();
				
				SetVoiceVolumeGame(GetCurrentVoice(XGameValue.system.VoiceV, Volume));
				
				Voice.start();
			}
			else
			{
				FileDescriptor fd=XGameValue.stos.getfd(path);
				if(fd!=null){
					Voice.setDataSource(XGameValue.stos.getfd(path));
					Voice.prepare();
					
					SetVoiceVolumeGame(GetCurrentVoice(XGameValue.system.VoiceV, Volume));
					
					Voice.start();
				}
			}
		} catch (IOException e) {}
	}
	
	public static void StopVoice(){
		Voice.stop();
		Voice.reset();
	}
	
	public static void SetVoiceVolumeGame(int Volume){
		float base = (float) (Volume*1.0/100);
		if(Voice!=null)
		Voice.setVolume(base, base);
	}
	
	//BackGroundSound
	public static void StartBGS(String path, int Volume) {
		// If the same path is still playing it is not restarted; only its volume changes, so
		// repeated calls keep the loop position.
		if(PlayBGS.equals(path)&&BGS.isPlaying())
		{
			SetBGSVolumeGame(GetCurrentVoice(XGameValue.system.BgsV, Volume));
		}
		else
		{
			PlayBGS = path;
			BGS.reset();
			
			String GamePath = XGameValue.GamePath+path+endIndex;
			
			try {
				if (XGameValue.isNew==false) {
					BGS.setDataSource(GamePath);
					BGS.prepare();
					
					SetBGSVolumeGame(GetCurrentVoice(XGameValue.system.BgsV, Volume));
					
					BGS.start();
					BGS.setLooping(true);
				}
				else
				{
					FileDescriptor fd=XGameValue.stos.getfd(path);
					if(fd!=null){
						BGS.setDataSource(XGameValue.stos.getfd(path));
						BGS.prepare();
						
						SetBGSVolumeGame(GetCurrentVoice(XGameValue.system.BgsV, Volume));
						
						BGS.start();
						BGS.setLooping(true);
					}
				}
			} catch (IOException e) {}
		}
	}
	
	public static void StopBGS()	
	{	
		BGS.stop();
		BGS.reset();
		BGSFade = false;
	}
	
	public static void BgsFade(int time)
	{
		// The length is in frames, e.g. 2 seconds at an XVal.FPS of 60 is 120 ticks. A time of 0
		// stops the channel on the next Update.
		BGSFadeTime = BGSFadeTimeMax = XVal.FPS*time;
		BGSFade = true;
	}
	
	private static void FadeBGS() {
		if(BGSFade)
		{
			BGSFadeTime--;
			// The playing gain scales linearly down to zero, e.g. 60 of 120 ticks left at volume 80
			// gives 0.4.
			float fd = (float)BGSFadeTime/BGSFadeTimeMax;
			float fv = GetBGSVolume() * fd;
			
			if(BGSFadeTime<=0)
			{
				BGSFadeTime=0;
				BGSFade=false;
				BGS.stop();
			}
			else
				BGS.setVolume(fv, fv);
		}
	}
	
	public static void SetBGSVolumeGame(int Volume){
		// The value is kept as the fade's starting gain, so a fade scales down from the last
		// volume set here.
		float base = BGSVolume = (float) (Volume*1.0/100);
		if(BGS!=null)
		BGS.setVolume(base, base);
	}	
	
	private static float GetBGSVolume() {
		return BGSVolume;
	}
	
	//BackGroundMusic
	public static void StartBGM(String path, int Volume) {
		try {
			if(PlayBGM.equals(path)&&BGM.isPlaying())
			{
				SetBgmVolumeGame(GetCurrentVoice(XGameValue.system.BgmV, Volume));
			}
			else
			{
				// Stopping first also cancels any running BGM fade, so the new track does not
				// inherit it.
				StopBGM();
				PlayBGM = path;
				
				String GamePath = XGameValue.GamePath+path+endIndex;
				
				BGM.reset();
				if (XGameValue.isNew == false)
				{
					BGM.setDataSource(GamePath);
					BGM.prepare();
					
					SetBgmVolumeGame(GetCurrentVoice(XGameValue.system.BgmV, Volume));
					
					BGM.start();
					BGM.setLooping(true);
				}
				else
				{
					FileDescriptor fd=XGameValue.stos.getfd(path);
					if(fd!=null){
						BGM.setDataSource(fd);
						BGM.prepare();
						
						SetBgmVolumeGame(GetCurrentVoice(XGameValue.system.BgmV, Volume));
						
						BGM.start();
						BGM.setLooping(true);
					}
				}
			}
		} catch (IOException e) {}
	}
	
	public static void StopBGM()	
	{	
		BGM.stop();
		BGM.reset();
		BGMFade = false;
	}
	
	public static void BgmFade(int time)
	{
		BGMFadeTime = BGMFadeTimeMax = XVal.FPS*time;
		BGMFade = true;
	}
	
	private static void FadeBGM() {
		if(BGMFade)
		{
			BGMFadeTime--;
			float fd = (float)BGMFadeTime/BGMFadeTimeMax;
			float fv = GetBGMVolume() * fd;
			
			if(BGMFadeTime<=0)
			{
				BGMFadeTime=0;
				BGMFade=false;
				BGM.stop();
			}
			else
				BGM.setVolume(fv, fv);
		}
	}
	
	public static void SetBgmVolumeGame(int Volume){
		float base = BGMVolume = (float) (Volume*1.0/100);
		if(BGM!=null)
		BGM.setVolume(base, base);
	}
	
	private static float GetBGMVolume() {
		return BGMVolume;
	}	
	
	/**
	 * Must be called once per frame, since fades advance only here, by one tick per call.
	 */
	public static void	Update()
	{
		FadeBGM();
		FadeBGS();
	}
	
	public static int GetCurrentVoice(int systemVolume, int volume)
	{
		// E.g. a system setting of 80 and a volume of 50 give 40, which then becomes 0.4 as the
		// player gain; the cast truncates toward zero.
		float base = systemVolume*1.0F/100.0F;
		return (int)(volume*base);
	}
	
	// XOR each key-length block with the key, then the remaining tail bytes
	public static byte[] XOR(byte[] s, byte[] outBytes, byte[] secKey, int mikeyLen)
	{
		// E.g. 10 bytes with a 4-byte key give 2 full blocks over bytes 0 to 7, then a tail of
		// bytes 8 and 9 using key bytes 0 and 1. mikeyLen must be above 0, and outBytes must be at
		// least as long as s. XOR undoes itself, so the same call both encodes and decodes.
		int layerNum = s.length / mikeyLen;
		for(int i = 0; i < layerNum; i++)
		{
			for(int j = 0; j < mikeyLen; j++)
			{
				try{
				outBytes[i*mikeyLen + j] = (byte)(s[i*mikeyLen + j]^secKey[j]);
				}catch(Exception e){}
				
			}
		}
		for(int i = 1; i <= (s.length-layerNum * mikeyLen); i++)
		{
			outBytes[layerNum*mikeyLen + i - 1] = (byte)(s[layerNum*mikeyLen + i - 1]^secKey[i-1]);
		}
		return outBytes;
	}
}
