/*
 * Reads a video id, a type and a parent name from the launching intent and hands them to a new
 * VideoDetailFragment placed in content_frame: id and type through setVideoParams, and the parent
 * name through setReferUrl. The fragment is kept in a field so that a back press can tell it to go
 * back after the activity's own back handling.
 */
package com.baidu.news.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.baidu.news.SwipeBackActivity;
import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;

public class VideoDetailActivity extends SwipeBackActivity {

    private String videoId;
    private int videoType;
    private String parentName = "";
    private VideoDetailFragment fragment;
    private static final String TAG = VideoDetailActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.logDetail(TAG, "onCreate...");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);

        Intent intent = getIntent();
        videoId = intent.getStringExtra("video_id");
        // A missing video_type extra becomes -1.
        videoType = intent.getIntExtra("video_type", -1);
        parentName = intent.getStringExtra("video_parent_name");

        AppLog.logDetail(TAG, "onCreate.mId=" + videoId);
        AppLog.logDetail(TAG, "onCreate.mType=" + videoType);

        fragment = new VideoDetailFragment();
        fragment.setVideoParams(videoId, videoType);
        fragment.setReferUrl(parentName);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        // commitAllowingStateLoss lets the transaction run even if the state has already been
        // saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, so the fragment's goBack follows the activity's default
        // back handling.
        fragment.goBack();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
