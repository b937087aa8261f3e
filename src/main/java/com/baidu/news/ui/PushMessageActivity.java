/*
 * Hosts a PushNewsFragment in the content frame, and on back returns to SmartNewsActivity instead
 * of just closing.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.news.SwipeBackActivity;
import com.baidu.newsgov.R;

import android.support.v4.app.FragmentTransaction;

public class PushMessageActivity extends SwipeBackActivity {
    public static String FROM_KEY = "from";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_frame);

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // Whatever is in content_frame is replaced with a new fragment on every onCreate.
        transaction.replace(R.id.content_frame, new PushNewsFragment());

        // Allowing state loss means the commit does not throw if the activity state has already
        // been saved.
        transaction.commitAllowingStateLoss();

    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // CLEAR_TOP brings an existing SmartNewsActivity forward and closes the activities above
        // it; the hide_cover extra is passed as true.
        Intent intent = new Intent(PushMessageActivity.this, SmartNewsActivity.class);
        intent.putExtra("hide_cover", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.stay,
                R.anim.out_to_right);
        finish();
    }
}
