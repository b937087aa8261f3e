package com.baidu.cyberplayer.control.controller;

import android.widget.SeekBar;

class VideoViewController$1 implements SeekBar.OnSeekBarChangeListener {
  final VideoViewController outerController;

  VideoViewController$1(final VideoViewController controller) {
    outerController = controller;
  }

  /**
   * Runs for both user and programmatic changes, so the time text follows setProgress too.
   */
  @Override
  public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        outerController.setCurrentTimeText(progress);
      }

  /**
   * Seeks at the start and end of a drag only, not while dragging.
   */
  @Override
  public void onStartTrackingTouch(final SeekBar seekBar) {
        outerController.videoView.seekTo(seekBar.getProgress());

      }

  @Override
  public void onStopTrackingTouch(final SeekBar seekBar) {
        outerController.videoView.seekTo(seekBar.getProgress());

      }
}
