/*
 * Wraps a CyberPlayer instance behind a simple play, pause and seek API and passes its callbacks
 * on to a single CyberPlayerControllerListener. Each constructor sets up the CyberPlayer class
 * itself (keys, native library directory, log level) and then creates the player. startPlay resets
 * the player, attaches the surface and this object as callback target, sets the data source and
 * starts asynchronous preparation. The status field is the shared state: startPlay moves it to
 * PLAYER_INIT, onPrepared to PLAYER_PREPARED, and onError or onCompletion back to PLAYER_IDLE, and
 * most control methods act only when it is prepared. After release drops the player, every control
 * call does nothing.
 */
package com.baidu.cyberplayer.control.controller;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.baidu.cyberplayer.core.player.CyberPlayer;
import com.baidu.cyberplayer.core.player.CyberPlayerSurface;

import java.io.IOException;

public class CyberPlayerController implements CyberPlayer.OnBufferingUpdateListener, CyberPlayer.OnCompletionListener,
		CyberPlayer.OnErrorListener, CyberPlayer.OnInfoListener, CyberPlayer.OnPlayingBufferCacheListener, 
		CyberPlayer.OnPreparedListener, CyberPlayer.OnSeekCompleteListener {
	private static String logTag = "CyberPlayerController";
	private CyberPlayerController.CyberPlayerControllerListener listener = null;
	private CyberPlayer player = null;
	private String url = null;
	private CyberPlayerSurface surface = null;
	private boolean cleanupPending = false;
	/**
	 * Decides which control calls reach the player; it starts idle, so stop and reset do nothing
	 * before the first startPlay.
	 */
	private CyberPlayerController.PLAYER_STATUS status = CyberPlayerController.PLAYER_STATUS.PLAYER_IDLE;
	private long lastPosition = -1;
	private boolean isP2P = false;
	private Context context;
	private boolean active = false;
	private boolean cacheEnabled = false;
	private int maxRetries = 5;
	/**
	 * Static, so it must be set through setNativeLlibsDirectory before a controller is built; each
	 * constructor passes it to CyberPlayer only when it is non-null.
	 */
	private static String nativeLibsDirectory = null;
	private Handler handler = null;

	// ---------------------------------------------------------------------------
	public CyberPlayerController(final Context context, final String ak,
			final String sk, final String url) {
		CyberPlayer.setBAEKey(ak, sk);
		if (nativeLibsDirectory != null) {
			CyberPlayer.setNativeLlibsDirectory(nativeLibsDirectory);
		}

		if (CyberPlayerController.isP2PSource(url)) {
			isP2P = true;

		}
		CyberPlayer.setLogLevel(5);
		player = new CyberPlayer(context);
		this.context = context;

	}
	/**
	 * Same setup as the other constructor, and it also keeps the given Handler.
	 */
	public CyberPlayerController(final Context context, final String ak,
			final String sk, final String url,Handler handler) {
		CyberPlayer.setBAEKey(ak, sk);
		if (nativeLibsDirectory != null) {
			CyberPlayer.setNativeLlibsDirectory(nativeLibsDirectory);
		}

		if (CyberPlayerController.isP2PSource(url)) {
			isP2P = true;

		}
		CyberPlayer.setLogLevel(5);
		player = new CyberPlayer(context);
		this.context = context;
		this.handler = handler;

	}
	public void setDecodeMode(final boolean enableHardware) {
		if (player != null) {
			// Hardware decoding maps to mode 0 and software decoding to mode 1; nothing happens
			// after release has cleared the player.
			int decodemode = 0;
			if (enableHardware) {
				decodemode = 0;
			} else {
				decodemode = 1;
			}
			player.setDecodeMode(decodemode);
		}
	}

	public void setTranscodeMode(final boolean enable) {
		if (player != null) {
			player.setAutoVideoCloudTranscoding(enable);
		}
	}

	/**
	 * Only logs whether an update is reported, including the download url; nothing is fetched. It
	 * calls player without a null check and relies on startPlay having checked it.
	 */
	private void checkSdkUpdate() {
		player.setServerSDKurl(null);
		if (player.isSDKUpdateAvailable()) {
			String path = player.getSDKUpdateURL(null);
			if (path != null) {
				Log.v("CyberplayerUpdateLog",
						"Availabe upgrades are ready for you!");
				Log.v("CyberplayerUpdateLog", "Download url: " + path);
			} else {
				Log.v("CyberplayerUpdateLog", "Failed to connect web server.");
			}
		} else {
			Log.v("CyberplayerUpdateLog",
					"The local SDK version is the latest product.");
		}
	}

	/**
	 * startPlay uses this to decide whether buffering listeners are needed. Only the
	 * case-sensitive http, https and rtsp prefixes count, and null gives false.
	 */
	public static boolean isWebSite(final String url) {
		if (url == null) {
			return false;
		}
		if (url.startsWith("http://") || url.startsWith("https://")
				|| url.startsWith("rtsp://")) {
			return true;
		}
		return false;
	}

	public static boolean isP2PSource(final String url) {
		if (url == null) {
			return false;
		}
		if (url.startsWith("bdhd://")) {
			return true;
		}
		return false;
	}

	public static void setNativeLlibsDirectory(final String directory) {
		nativeLibsDirectory = directory;
	}
	public void setCyberPlayerControllerListener(final CyberPlayerController.CyberPlayerControllerListener l) {
		listener = l;
	}
	public void startPlay(final String mUrl, final CyberPlayerSurface mSurface) {

		// url and surface are stored even when the player has been released; in that case nothing
		// else happens.
		url = mUrl;
		surface = mSurface;

		if (player != null) {
			// Resetting first lets one controller be reused for a new url; the listeners are
			// registered again on each call.
			player.reset();
			surface.setDisplayMode(0x01);
			player.setVideoCloudTransLevel(0x432);
			player.setDisplay(surface);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			player.setOnPreparedListener(this);
			player.setOnInfoListener(this);
			player.setOnSeekCompleteListener(this);
			checkSdkUpdate();
			
			try {
				if (false) {
					throw new IOException();
				}
				if (player == null) {
					return;
				}
				player.setDataSource(mUrl);
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
				status = CyberPlayerController.PLAYER_STATUS.PLAYER_IDLE;
				return;
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
				status = CyberPlayerController.PLAYER_STATUS.PLAYER_IDLE;
				return;
			} catch (IOException e1) {
				e1.printStackTrace();
				status = CyberPlayerController.PLAYER_STATUS.PLAYER_IDLE;
				return;
			}

			// Buffering and cache progress callbacks are registered only for network and bdhd
			// sources, so local paths get none.
			if (CyberPlayerController.isWebSite(mUrl)
					|| CyberPlayerController.isP2PSource(mUrl)) {
				player.setOnBufferingUpdateListener(this);
				player.setOnPlayingBufferCacheListener(this);
			}
			try {
				// An IllegalStateException here is only printed; status still becomes PLAYER_INIT
				// below.
				player.prepareAsync();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			}
			// PLAYER_INIT means preparation has been requested; onPrepared later moves status to
			// PLAYER_PREPARED and starts playback.
			status = CyberPlayerController.PLAYER_STATUS.PLAYER_INIT;
			// notify playstatus
			if (listener != null) {
				listener.onPlayStatusChanged(status, 0, 0);
			}

		}
	}

	/**
	 * Position and duration read 0 until onPrepared has run, and again after completion or an
	 * error.
	 */
	public int getCurrentPosition() {
		if (player != null && status == CyberPlayerController.PLAYER_STATUS.PLAYER_PREPARED) {
			return player.getCurrentPosition();
		}
		return 0;
	}

	public int getDuration() {
		if (player != null && status == CyberPlayerController.PLAYER_STATUS.PLAYER_PREPARED) {
			return player.getDuration();
		}
		return 0;
	}

	public void pause() {

		// pause does not change status, so resume, seekTo and isPlaying keep working afterwards.
		if (player != null && status == CyberPlayerController.PLAYER_STATUS.PLAYER_PREPARED) {
			player.pause();
		}
	}

	public void resume() {
		if (player != null && status == CyberPlayerController.PLAYER_STATUS.PLAYER_PREPARED) {
			player.start();
		}
	}

	public void stop() {
		// Unlike the other controls, stop and reset also act in PLAYER_INIT, and neither of them
		// changes status.
		if (player != null && status != CyberPlayerController.PLAYER_STATUS.PLAYER_IDLE) {
			player.stop();
		}
	}

	public void reset() {
		if (player != null && status != CyberPlayerController.PLAYER_STATUS.PLAYER_IDLE) {
			player.reset();
		}
	}

	public void seekTo(final int position) {
		if (player != null && status == CyberPlayerController.PLAYER_STATUS.PLAYER_PREPARED) {
			player.seekTo(position);
		}
	}

	public boolean isPlaying() {
		if (player != null && status == CyberPlayerController.PLAYER_STATUS.PLAYER_PREPARED) {
			return player.isPlaying();
		}
		return false;
	}

	/**
	 * Once player is null, every control method and startPlay do nothing.
	 */
	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}

		if (cleanupPending) {
			cleanupNative();
			cleanupPending = false;
		}
	}

	private void cleanupP2P() {
	}

	private void cleanupNative() {
	}
	// ---------------------------------------------------------------------------

	@Override
	public boolean onInfo(final CyberPlayer mp, final int what, final int extra) {
		// Codes 701 and 702 are also reported as CACHE_START and CACHE_END; every code, these
		// included, is then passed on unchanged through listener.onInfo.
		if (what == 701) {
			if (listener != null) {
				listener.onCacheStatusChanged(CyberPlayerController.CACHE_STATUS.CACHE_START);
			}
		} else if (what == 702) {
			if (listener != null) {
				listener.onCacheStatusChanged(CyberPlayerController.CACHE_STATUS.CACHE_END);
			}
		}

		if (listener != null) {
			listener.onInfo(what, extra);
		}


		// Returns false whatever the listener does.
		return false;
	}

	// ---------------------------------------------------------------------------
	@Override
	public void onSeekComplete(final CyberPlayer mp) {
		if (listener != null) {
			listener.onSeekCompleted();
		}
	}

	// ---------------------------------------------------------------------------
	@Override
	public void onBufferingUpdate(final CyberPlayer mp, final int percent) {
		if (listener != null) {
			listener.onCachingUpdate(percent);
		}

	}

	@Override
	public void onPlayingBufferCache(final CyberPlayer mp, final int percent) {
		if (listener != null) {
			listener.onPlayingBufferCache(percent);
		}
		
	}
		
	// ---------------------------------------------------------------------------
	@Override
	public boolean onError(final CyberPlayer mp, final int what, final int extra) {
		// Every error code takes the same path: status drops to idle, and the result is the
		// listener's answer, or false when there is no listener.
		switch (what) {
		default:
			if (isP2PSource(url)) {
				cleanupP2P();
			}
			status = CyberPlayerController.PLAYER_STATUS.PLAYER_IDLE;
			return listener != null ? listener.onError(what, extra) : false;
		}
	}

	// ---------------------------------------------------------------------------
	public void onStatusChanged(final CyberPlayer mp, final int status) {
	}

	// ---------------------------------------------------------------------------
	@Override
	public void onPrepared(final CyberPlayer mp) {
		// Status is set before the listener is notified, so listener code can already read
		// position and duration; playback starts on its own after the listener returns.
		status = CyberPlayerController.PLAYER_STATUS.PLAYER_PREPARED;
		if (listener != null) {
			listener.onPlayStatusChanged(status, mp.getVideoWidth(),
					mp.getVideoHeight());
			listener.onPrePared();
		}
		mp.start();
	}

	// ---------------------------------------------------------------------------
	@Override
	public void onCompletion(final CyberPlayer mp) {
		
		if (isP2PSource(url)) {
			cleanupP2P();
		}
		// Back to idle, so the getters return 0 and pause, resume and seek stop acting until the
		// next startPlay.
		status = CyberPlayerController.PLAYER_STATUS.PLAYER_IDLE;

		if (listener != null) {
			listener.onPlayStatusChanged(status, 0, 0);
			Log.v(logTag, "onComplete");
			listener.onCompletion();
		}

	}
	
	
	/**
	 * Returns 0 once the player has been released.
	 */
	public int getCurrentDecodeMode() {
		if (player != null) {
			return player.getCurrentDecodeMode();
		} else {
			return 0;
		}
	}

	public enum CACHE_STATUS {
		CACHE_START, CACHE_END
	};

	/**
	 * IDLE applies before startPlay and after completion or an error, INIT while preparing, and
	 * PREPARED once the media can play.
	 */
	public enum PLAYER_STATUS {
		PLAYER_IDLE, PLAYER_INIT, PLAYER_PREPARED
	};

	/**
	 * All callbacks come from the CyberPlayer callbacks above; onPlayStatusChanged gets the video
	 * size only for PREPARED, and 0, 0 otherwise.
	 */
	public interface CyberPlayerControllerListener {
		void onPlayStatusChanged(final CyberPlayerController.PLAYER_STATUS status, final int width,
				final int height);
		void onCompletion();
		void onSeekCompleted();
		void onCachingUpdate(final int percent);
		void onPlayingBufferCache(final int percent);
		void onInfo(final int what, final int extra);
		boolean onError(final int what, final int extra);
		void onCacheStatusChanged(final CyberPlayerController.CACHE_STATUS status);

		void onPrePared();

	}
	
}
