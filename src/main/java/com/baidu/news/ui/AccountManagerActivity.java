package com.baidu.news.ui;

import android.os.Bundle;

import com.baidu.news.SwipeBackActivity;
import com.baidu.newsgov.R;

/**
 * The account screen: hosts AccountManagerFragment and slides out to the bottom, the way it came
 * in.
 */
public class AccountManagerActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new AccountManagerFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.out_to_bottom);
    }
}
