package com.baidu.cyberplayer.core.player;

/**
 * info listener
 */
public interface CyberPlayer$OnInfoListener {
	
	public boolean onInfo(CyberPlayer mp, int whatInfo, int extra);
}
