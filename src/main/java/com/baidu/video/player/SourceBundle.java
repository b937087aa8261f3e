/*
 * Pairs an episode with its PlayParams so that both travel as one Message obj; PlayerHandler
 * unpacks them for message code 5 and passes them to prepareVideo.
 */
package com.baidu.video.player;

import com.baidu.video.model.Episode;
import com.baidu.video.model.PlayParams;

class SourceBundle {
  final PlaybackManager owner;
  Episode video;
  PlayParams source;

  public SourceBundle(PlaybackManager owner, Episode video, PlayParams source) {
    this.owner = owner;
    this.video = null;
    this.source = null;
    this.video = video;
    this.source = source;
  }
}
