/*
 * AsyncTask that calls the owning PlaybackManager's resolveSource for one video on a background
 * thread. Dialog3gCallback starts it when OK is pressed. doInBackground returns its params array
 * unchanged, and the class defines no onPostExecute.
 */
package com.baidu.video.player;

import android.os.AsyncTask;

import com.baidu.video.model.VideoInfo;

class VideoLoadTask extends AsyncTask<Object, Void, Object> {
  final Dialog3gCallback dialogCallback;
  private final VideoInfo video;

  VideoLoadTask(Dialog3gCallback dialogCallback, VideoInfo video) {
    this.dialogCallback = dialogCallback;
    this.video = video;
  }

  @Override
  protected Object doInBackground(Object... params) {
    this.dialogCallback.handler.owner.resolveSource(video);
    return params;
  }
}
