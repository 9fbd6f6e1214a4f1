/*
 * Tests the static OAudio players on Robolectric's ShadowMediaPlayer: volume arithmetic, fades
 * stepped by Update calls, restarting a BGS, and the XOR on audio bytes. setUp swaps in a new
 * DGameSystem and tearDown restores the old one, because the tests read its stored volumes.
 */
package main.rbrs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import game.data.DGameSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class OAudioTest {
	private DGameSystem system;

	@Before
	public void setUp() {
		system = XGameValue.system;
		XGameValue.system = new DGameSystem();
	}

	@After
	public void tearDown() {
		XGameValue.system = system;
	}

	@Test
	public void volumesCombineTruncatedAndNoSetterStoresIt() {
		// The two percentages are multiplied and divided by 100 with integer truncation: 80·50/100
		// = 40, and 33·10/100 = 3.3, which becomes 3.
		assertEquals(40, OAudio.GetCurrentVoice(80, 50));
		assertEquals(3, OAudio.GetCurrentVoice(33, 10));
		OAudio.SetSeVolumeGame(30);
		OAudio.SetVoiceVolumeGame(30);
		OAudio.SetBgmVolumeGame(30);
		OAudio.SetBGSVolumeGame(30);
		// Each setter turns 30 into a player volume of 0.3, while the DGameSystem fields stay at
		// 100.
		assertEquals(0.3f, shadowOf(OAudio.SE).getLeftVolume(), 1e-6);
		assertEquals(0.3f, shadowOf(OAudio.BGS).getLeftVolume(), 1e-6);
		DGameSystem s = XGameValue.system;
		assertArrayEquals(new int[]{100, 100, 100, 100}, new int[]{s.SeV, s.VoiceV, s.BgmV, s.BgsV});
	}

	@Test
	public void bgmAndBgsFadeFromTheirPlayingVolumeOverUpdateFramesThenStop() {
		// A 1000 ms duration for every data source lets the shadow players prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		OAudio.StartBGM("Audio/BGM/a.wav", 50);
		OAudio.StartBGS("Audio/BGS/b.wav", 50);
		OAudio.BgmFade(1);
		OAudio.BgsFade(2);
		// BGM started at 50 plays at 0.5, and BgmFade(1) spreads its fade over 30 updates. After i
		// updates the volume is 0.5·(30−i)/30 = (30−i)/60, and the 30th update stops the player.
		for (int i = 1; i < 30; i++) {
			OAudio.Update();
			assertEquals((30 - i) / 60f, shadowOf(OAudio.BGM).getLeftVolume(), 1e-5);
		}
		assertTrue(OAudio.BGM.isPlaying());
		OAudio.Update();
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(OAudio.BGM).getState());
		// BgsFade(2) spreads its fade over 60 updates, so after 30 the volume is 0.5·30/60 = 0.25,
		// and 30 more stop it.
		assertEquals(0.25f, shadowOf(OAudio.BGS).getLeftVolume(), 1e-5);
		for (int i = 0; i < 30; i++)
			OAudio.Update();
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(OAudio.BGS).getState());
	}

	@Test
	public void bgsStartedAgainPlaysAtTheSameVolume() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		OAudio.StartBGS("Audio/BGS/rain.wav", 60);
		// Starting the BGS that is already playing must leave it at 0.6.
		OAudio.StartBGS("Audio/BGS/rain.wav", 60);
		assertEquals(0.6f, shadowOf(OAudio.BGS).getLeftVolume(), 1e-5);
	}

	@Test
	public void xorCoversTheBlocksAndTheTail() {
		byte[] s = "0123456789".getBytes(), key = {1, 2, 3, 4};
		// Ten bytes against a 4-byte key make two whole passes of the key and a 2-byte tail. Every
		// output byte must still be the input XOR key[i % 4].
		byte[] out = OAudio.XOR(s, new byte[10], key, 4);
		for (int i = 0; i < 10; i++)
			assertEquals(s[i] ^ key[i % 4], out[i]);
	}
}
