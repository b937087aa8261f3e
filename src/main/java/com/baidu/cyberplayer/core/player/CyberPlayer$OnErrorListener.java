package com.baidu.cyberplayer.core.player;

/**
 * error listener
 */
public interface CyberPlayer$OnErrorListener{
	
	public boolean onError(CyberPlayer mp, int whatError, int extra);
}
