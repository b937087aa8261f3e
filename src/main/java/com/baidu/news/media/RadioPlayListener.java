/*
 * Receives the radio item to play next, from RadioPlayerController.playNext.
 */
package com.baidu.news.media;

import com.baidu.news.model.RadioList.RadioModel;

// 收音机播放接口
public interface RadioPlayListener {
    public void onPlayModel(RadioModel model);
}
