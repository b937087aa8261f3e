package com.baidu.cyberplayer.core.player;

/**
 * completion listener
 */
public interface CyberPlayer$OnCompletionListener {
	
	public void onCompletion(CyberPlayer mp);
}
