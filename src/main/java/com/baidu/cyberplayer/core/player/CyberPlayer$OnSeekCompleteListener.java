package com.baidu.cyberplayer.core.player;

/**
 * seek complete listener
 */
public interface CyberPlayer$OnSeekCompleteListener {
	
	public void onSeekComplete(CyberPlayer mp);
}
