/*
 * Closes UserCenterCommentActivity on click; overridePendingTransition, called right after finish,
 * replaces the exit transition with the stay and out_to_bottom animations.
 */
package com.baidu.news.ui;

import android.view.View;

import com.baidu.newsgov.R;

class CloseClickListener implements View.OnClickListener{
    final UserCenterCommentActivity activity;
    CloseClickListener(UserCenterCommentActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(R.anim.stay, R.anim.out_to_bottom);
    }
}
