/*
 * Routes PlaybackListener calls to a PlaybackManager: a resolved URL with error code 0 is played,
 * and any other code goes to onSourceFailed.
 */
package com.baidu.video.player;

import com.baidu.video.model.PlayParams;

class PlaybackListenerImpl implements PlaybackListener {
  final PlaybackManager owner;

  PlaybackListenerImpl(PlaybackManager owner) {
    this.owner = owner;
  }

  @Override
  public void setTitle(String title) {
    // A title is only filled in when the current one is exactly empty, so an existing title is
    // never overwritten.
    if ("".equals(owner.playParams.getTitle())) {
      owner.playParams.setTitle(title);
      if (owner.playerView != null) {
        owner.playerView.showTitle(title);
      }
    }
  }

  @Override
  public void onUrlResolved(String url, int errCode) {
    if (errCode == 0) {
      owner.playResolvedUrl(url);
    } else {
      owner.onSourceFailed(errCode);
    }
  }

  @Override
  public PlayParams getSource() {
    return owner.playParams;
  }
}
