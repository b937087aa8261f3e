/*
 * Opens a NewsListFragment4 for one category given by the dataset, id and display_name extras, and
 * closes at once if any of the three is missing.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.news.SwipeBackActivity;
import com.baidu.newsgov.R;
import android.support.v4.app.FragmentTransaction;

public class TopicActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // All three keys must be present; a key holding a null value still passes this check.
        if (bundle != null
                && bundle.containsKey("dataset")
                && bundle.containsKey("id")
                && bundle.containsKey("display_name")) {
            String dataset = bundle.getString("dataset");
            String id = bundle.getString("id");
            String displayName = bundle.getString("display_name");

            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            NewsListFragment4 newsListFragment = new NewsListFragment4();
            newsListFragment.setCategory(dataset, id, displayName);
            fragmentTransaction.replace(R.id.content_frame, newsListFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super handles the back press first; the override then replaces the default exit with the
        // slide-out-right transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.out_to_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This only delegates; the support base class still forwards results to its fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
