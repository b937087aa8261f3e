package com.baidu.cyberplayer.control.controller;

/**
 * Receives player events; width and height are 0 except on PLAYER_PREPARED.
 */
public interface CyberPlayerController$CyberPlayerControllerListener {
	void onPlayStatusChanged(final CyberPlayerController$PLAYER_STATUS status, final int width,
			final int height);
	void onCompletion();
	void onSeekCompleted();
	void onCachingUpdate(final int percent);
	void onPlayingBufferCache(final int percent);
	void onInfo(final int what, final int extra);
	boolean onError(final int what, final int extra);
	void onCacheStatusChanged(final CyberPlayerController$CACHE_STATUS status);

	void onPrePared();

}
