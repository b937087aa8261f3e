/*
 * Hooks for reporting a title and a resolved URL, and for reading the current PlayParams.
 */
package com.baidu.video.player;

import com.baidu.video.model.PlayParams;

interface PlaybackListener {
  void setTitle(String title);

  void onUrlResolved(String url, int errCode);

  PlayParams getSource();
}
