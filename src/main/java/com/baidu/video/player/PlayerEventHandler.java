/*
 * Receives video events and acts only on eAlbumComplete, passing it to
 * playerController.onAlbumComplete; every other type is ignored.
 */
package com.baidu.video.player;

import com.baidu.video.event.EventListener;
import com.baidu.video.event.VideoEventArgs;
import com.baidu.video.event.VideoEventType;

class PlayerEventHandler implements EventListener {
	final PlayerActivity activity;

	PlayerEventHandler(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent(VideoEventType eventType, VideoEventArgs e) {
		switch (eventType) {
		case eAlbumComplete:
			// playerController may be null here, in which case the event is dropped instead of
			// throwing.
			if (activity.playerController != null) {
				activity.playerController.onAlbumComplete();
			}
			break;
		default:
			break;

		}
	}

}
