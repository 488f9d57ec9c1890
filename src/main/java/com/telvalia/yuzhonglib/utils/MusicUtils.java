package com.telvalia.yuzhonglib.utils;

import android.media.MediaPlayer;

import java.io.File;

/**
 * 播放录音, one MediaPlayer shared by every caller so only one clip plays at a time.
 */
public class MusicUtils {
	private static MusicUtils musicUtils = null;
	private MediaPlayer player;

	private MusicUtils() {
	}

	public static MusicUtils getInstance() {
		if (musicUtils == null)
			musicUtils = new MusicUtils();
		return musicUtils;
	}

	/**
	 * 播放文件; whatever was playing is stopped first.
	 */
	public void playMusic(File file) {
		stop();
		player = new MediaPlayer();
		try {
			player.setDataSource(file.getAbsolutePath());
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stop();
				}
			});
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
			stop();
		}
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	/**
	 * 停止播放并释放
	 */
	public void stop() {
		if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
				// stop before prepare finished
			}
			player.release();
			player = null;
		}
	}
}
