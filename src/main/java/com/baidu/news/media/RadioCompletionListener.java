/*
 * Forwards the end of playback to the service's controller so that playNext chooses the following
 * playlist item.
 */
package com.baidu.news.media;

// 播放结束监听
class RadioCompletionListener implements PlaybackCompletionListener {
    final RadioService service;

    RadioCompletionListener(final RadioService s) {
        service = s;
    }

    @Override
    public void onPlaybackCompleted() {
        if (service.controller != null) {
            service.controller.playNext();
        }
    }
}
