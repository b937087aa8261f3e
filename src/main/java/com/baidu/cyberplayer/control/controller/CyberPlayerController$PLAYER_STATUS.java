package com.baidu.cyberplayer.control.controller;

/**
 * Gates controller calls; only PLAYER_PREPARED forwards playback queries and commands.
 */
public enum CyberPlayerController$PLAYER_STATUS {
	PLAYER_IDLE, PLAYER_INIT, PLAYER_PREPARED
};
