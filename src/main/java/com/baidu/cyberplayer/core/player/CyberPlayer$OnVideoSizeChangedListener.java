package com.baidu.cyberplayer.core.player;

/**
 * listener of size changed
 */
public interface CyberPlayer$OnVideoSizeChangedListener{
	
	public void onVideoSizeChanged(CyberPlayer mp, int width, int height);
}
