/*
 * Hosts a ShortVideoFragment in content_frame, passing the intent's title and topic extras to it
 * as arguments. If the intent is missing or has no topic_name extra, the activity finishes before
 * any fragment is added. Back navigation plays custom exit animations.
 */
package com.baidu.news.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.baidu.news.SwipeBackActivity;
import com.baidu.news.ui.ShortVideoFragment;
import com.baidu.newsgov.R;

public class ShortVideoAcitivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ShortVideoFragment fragment = new ShortVideoFragment();
        Intent intent = getIntent();
        if (intent == null || !intent.hasExtra("topic_name")) {
            finish();
            return;
        }
        Bundle bundle = new Bundle();
        String title = intent.getStringExtra("title");
        bundle.putString("title", title);
        String topicId = intent.getStringExtra("topic");
        bundle.putString("topic", topicId);
        fragment.setArguments(bundle);
        transaction.replace(R.id.content_frame, fragment);
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved, at the cost of losing it if that state is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called right after super.onBackPressed, so the closing screen uses these exit animations
        // instead of the default ones.
        overridePendingTransition(R.anim.out_staying, R.anim.out_to_right);

    }
}
