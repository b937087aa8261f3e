/*
 * Runs numbered messages from the source callbacks and receivers as calls on the PlaybackManager's
 * player view, or on the manager itself for exiting and showing the player UI. Code 1 carries a
 * URL, code 5 a SourceBundle, and code 9 an optional VideoInfo for the dialog shown when a mobile
 * connection is detected. Codes not listed in the switch are ignored.
 */
package com.baidu.video.player;

import android.os.Message;

import com.baidu.video.model.VideoInfo;
import com.baidu.video.util.MessageHandler;

class PlayerHandler extends MessageHandler {
  final PlaybackManager owner;

  PlayerHandler(PlaybackManager owner) {
    this.owner = owner;
  }

  @Override
  public void onMessage(Message msg) {
    switch (msg.what) {
    case 1:
      final String url = msg.obj.toString();
      if (url.endsWith(".mp4") && !url.startsWith("p2p://")) {
        this.owner.playerView.showUrl(url);
      } else {
        this.owner.playerView.showError(url);
      }
      break;
    case 2:
      this.owner.playerView.setState(msg.arg1);
      break;
    case 4:
      this.owner.playerView.showUrl(msg.obj.toString());
      break;
    case 5:
      SourceBundle bundle = (SourceBundle) msg.obj;
      this.owner.playerView.prepareVideo(bundle.video, bundle.source);
      break;
    case 6:
      this.owner.playerView.hideLoading();
      break;
    case 8:
      this.owner.playerView.showLoading();
      break;
    case 9:
      VideoInfo video = null;
      // A missing obj, or one that is not a VideoInfo, leaves video null, so OK in the dialog
      // loads nothing.
      if (msg.obj != null) {
        if (msg.obj instanceof VideoInfo) {
          video = (VideoInfo) msg.obj;
        }
      }
      final VideoInfo vid = video;
      this.owner.playerView.showDialog(StringResources.exit_dialog_title,
          StringResources.dialog_3g_message, StringResources.ok, StringResources.cancel,
          new Dialog3gCallback(this, vid));
      break;
    case 10:
      this.owner.playerView.showDialog(StringResources.exit_dialog_title,
          StringResources.dialog_sdcard_message, StringResources.ok, -1 /* cancel */,
          new DismissCallback(this));
      break;
    case 11:
      this.owner.exitPlayer();
      break;
    case 12:
      this.owner.showPlayerUi();
      break;
    default:
      break;
    }
  }
}
