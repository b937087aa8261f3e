package com.baidu.cyberplayer.core.player;

/**
 * buffer update listener
 */
public interface CyberPlayer$OnBufferingUpdateListener {
	
	public void onBufferingUpdate(CyberPlayer mp, int percent);
}
