/*
 * Broadcast receiver that sets the player view to state 5 whenever a broadcast arrives while the
 * owner reports the network as usable; otherwise it does nothing.
 */
package com.baidu.video.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkReceiver extends BroadcastReceiver {
  final PlaybackManager owner;

  NetworkReceiver(PlaybackManager owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (this.owner.isNetworkOk()) {
      this.owner.playerView.setState(5);
    }
  }
}
