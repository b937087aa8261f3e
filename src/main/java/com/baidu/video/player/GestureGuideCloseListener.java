package com.baidu.video.player;

import android.view.View;

/**
 * Closes the gesture guide shown over the player on first run: the guide is the close button's
 * parent.
 */
class GestureGuideCloseListener implements View.OnClickListener {
    final PlayerActivity activity;

    GestureGuideCloseListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.firstRun = false;
        if (view.getParent() instanceof View) {
            ((View) view.getParent()).setVisibility(View.GONE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
