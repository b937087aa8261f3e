/*
 * Hides the activity's panel fragment when clicked, sliding it out in one fragment transaction;
 * when panelFragment is null the click does nothing.
 */
package com.baidu.news.ui;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.baidu.newsgov.R;

class FragmentCloseListener implements View.OnClickListener {

    final AudioPlayActivity audioPlayActivity;

    FragmentCloseListener(AudioPlayActivity audioPlayActivity) {

        this.audioPlayActivity = audioPlayActivity;
    }

    @Override
    public void onClick(View view) {

        if (audioPlayActivity.panelFragment != null) {
            FragmentTransaction transaction = audioPlayActivity.getSupportFragmentManager().beginTransaction();
            // setCustomAnimations applies only to operations added after it, so it must come
            // before hide.
            transaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom);
            transaction.hide(audioPlayActivity.panelFragment);
            transaction.commit();
        }
    }
}
