package com.baidu.cyberplayer.core.player;

/**
 * prepared listener
 */
public interface CyberPlayer$OnPreparedListener {
	
	public void onPrepared(CyberPlayer mp);
}
