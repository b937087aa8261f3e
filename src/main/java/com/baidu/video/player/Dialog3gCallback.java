/*
 * Handles the answer to the dialog that PlayerHandler shows for message code 9. OK starts a
 * background VideoLoadTask for the given video, and any other button shows the exit prompt.
 */
package com.baidu.video.player;

import com.baidu.video.model.VideoInfo;
import com.baidu.video.player.view.DialogButton;
import com.baidu.video.player.view.DialogCallback;

class Dialog3gCallback implements DialogCallback {
  final PlayerHandler handler;
  private final VideoInfo video;

  Dialog3gCallback(PlayerHandler handler, VideoInfo video) {
    this.handler = handler;
    this.video = video;
  }

  @Override
  public void onDialogResult(DialogButton which, boolean extra) {
    if (which == DialogButton.OK) {
      // A null video, as when the message carried no VideoInfo, makes OK do nothing.
      if (video != null) {
        this.handler.owner.loadTask = new VideoLoadTask(this, video);
        this.handler.owner.loadTask.execute();
      }
    } else {
      this.handler.owner.playerView.showExitPrompt();
    }
  }
}
