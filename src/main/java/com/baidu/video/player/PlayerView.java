/*
 * UI operations that PlayerHandler and the callbacks reach through the manager's playerView field.
 * Dialog texts are passed as resource ids, and the pressed button comes back through the given
 * DialogCallback.
 */
package com.baidu.video.player;

import com.baidu.video.model.Episode;
import com.baidu.video.model.PlayParams;
import com.baidu.video.player.view.DialogCallback;

public interface PlayerView {
    void showTitle(String name);

    void prepareVideo(Episode video, PlayParams source);

    void playVideo(Episode video, PlayParams source);

    void showLoading();

    void hideLoading();

    void setState(int state);

    void showError(String url);

    void showUrl(String url);

    void showDialog(int titleId, int messageId, int positiveId, int negativeId,
            DialogCallback callback);

    void showExitPrompt();
}
