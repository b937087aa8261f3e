package com.baidu.cyberplayer.utils;

import com.baidu.cyberplayer.subtitle.utils.SubtitleResult;

/**
 * Result of a SubtitleDownloader: data is the local path on success, error is set otherwise.
 */
public interface DownloadCallback {
    void onDownloadResult(SubtitleResult<String> result);
}
