/*
 * Hosts the author column fragment from the intent's extras in one content frame and slides out to
 * the right on back.
 */
package com.baidu.news.ui;

import android.os.Bundle;

import com.baidu.news.SwipeBackActivity;
import com.baidu.newsgov.R;

/**
 * Previews an author's column from search: hosts AuthorNewsFragment with the intent's
 * "author_id" and "author_name".
 */
public class AuthorPreviewActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        // After a recreation the restored fragment is found and kept, so a second copy is not
        // added.
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
            AuthorNewsFragment fragment = new AuthorNewsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.out_to_right);
    }
}
