/*
 * Hosts a RankingSearchFragment and tells it where the user came from, taken from the "from" extra
 * or defaulting to from_media.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.baidu.news.BaseActivity;
import com.baidu.newsgov.R;

public class RankingSearchActivity extends BaseActivity {


    private RankingSearchFragment rankingFragment;
    private String sourceFrom = "from_media";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_frame);
        Intent intent = getIntent();
        if (intent.hasExtra("from")) {
            sourceFrom = intent.getStringExtra("from");
        }

        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only when the container is empty.
        rankingFragment = (RankingSearchFragment) getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        if (rankingFragment == null) {
            rankingFragment = new RankingSearchFragment();

            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, rankingFragment);
            transaction.commitAllowingStateLoss();
        }
        // Called on both paths, so a restored fragment also gets the current source.
        rankingFragment.setSource(sourceFrom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rankingFragment = null;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the fragment alone decides what back does, including whether
        // this screen closes.
        rankingFragment.onBackPressed();
    }
}
