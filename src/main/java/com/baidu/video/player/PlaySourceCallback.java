/*
 * SourceCallback that, on success, posts message code 1 with the stored URL to the owner's
 * handler, which then shows the URL or an error. On failure it reports error code 100.
 */
package com.baidu.video.player;

class PlaySourceCallback implements SourceCallback {
    final PlaybackManager owner;
    private final String url;

    PlaySourceCallback(PlaybackManager owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onSuccess() {
        // When the owner has no handler, success has no effect.
        if (owner.handler != null) {
            owner.handler.sendMessage2(owner.handler.createMessage(1,
                    this.url));
        }
    }

    @Override
    public void onFailure() {
        owner.onSourceFailed(100);
    }
}
