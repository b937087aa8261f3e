package com.baidu.cyberplayer.core.player;

//player state
enum PlayerState{
	//empty or has stopped, called reset()
	PLAYER_IDLE,
	//sniff metadata, called prepareAsync()
	PLAYER_SNIFFERMETADATA,
	//preparing
	PLAYER_PREPARING,
	//playing
	PLAYER_PLAYING,

};
