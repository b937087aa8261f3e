/*
 * Hosts a SubscribeCenterFragment in the content frame. On leaving, it syncs user data only when
 * the fragment reports a new subscription, then closes with a slide-out-right animation.
 */
package com.baidu.news.ui;

import android.os.Bundle;

import com.baidu.news.SwipeBackActivity;
import com.baidu.news.usersync.UserSyncFactory;
import com.baidu.newsgov.R;
import android.support.v4.app.FragmentTransaction;

public class SubscribeCenterActivity2 extends SwipeBackActivity {
    
    SubscribeCenterFragment centerFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
    
        FragmentTransaction fragmentTransaction = 
                getSupportFragmentManager().beginTransaction();
        centerFragment = new SubscribeCenterFragment();
        fragmentTransaction.replace(R.id.content_frame, centerFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }
    
    @Override
    public void onBackPressed() {
        // Sync runs only when the fragment reports a subscription. finish is called directly
        // instead of super, so the custom exit animation below always applies.
        if (centerFragment != null && centerFragment.hasSubscribed()) {
            UserSyncFactory.getInstance().syncUserData(false);
        }
        finish();
        overridePendingTransition(R.anim.stay, R.anim.out_to_right);
    }

}
