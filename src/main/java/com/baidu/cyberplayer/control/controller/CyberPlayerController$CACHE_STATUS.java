package com.baidu.cyberplayer.control.controller;

/**
 * Buffering start and end, mapped from info codes 701 and 702.
 */
public enum CyberPlayerController$CACHE_STATUS {
	CACHE_START, CACHE_END
};
