/*
 * Activity that hosts the collect fragment in its content frame and slides out to the right on
 * back.
 */
package com.baidu.news.ui.fragactivity;

import android.os.Bundle;

import com.baidu.news.SwipeBackActivity;
import com.baidu.news.ui.CollectFragment;
import com.baidu.newsgov.R;

/**
 * The user's collected news: hosts CollectFragment.
 */
public class CollectActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        // A recreated activity gets its fragment back, so one is only added when the frame is
        // empty.
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new CollectFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Placed after super.onBackPressed, so the finishing activity exits to the right.
        overridePendingTransition(R.anim.stay, R.anim.out_to_right);
    }
}
