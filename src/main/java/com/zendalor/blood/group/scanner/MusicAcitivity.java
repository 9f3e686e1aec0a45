package com.zendalor.blood.group.scanner;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays the app's raw sounds, one at a time: a new sound stops the one before it.
 */
public class MusicAcitivity {
	static MediaPlayer player;

	public static void playAudio(Context context, int resId) {
		stopAudio();
		player = MediaPlayer.create(context, resId);
		if (player != null) {
			player.start();
		}
	}

	public static boolean IsAudioPlaying() {
		return player != null && player.isPlaying();
	}

	public static void stopAudio() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
