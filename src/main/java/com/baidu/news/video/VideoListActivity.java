/*
 * Opens a VideoListFragment for the topic title in the video_list_topic extra and finishes at once
 * if that extra is missing or empty. The column count, base URL and conditions URL come from
 * comparing the title with the meiju and hanju string resources. Both of those titles get two
 * columns, a shared second base URL and a conditions URL. Any other title gets one column, the
 * default base URL and an empty conditions URL.
 */
package com.baidu.news.video;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.baidu.news.SwipeBackActivity;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

public class VideoListActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        Bundle extras = getIntent().getExtras();
        // Covers three cases: no extras at all, no video_list_topic key, or an empty value.
        if (null == extras || !extras.containsKey("video_list_topic")
                || Utils.isEmpty(extras.getString("video_list_topic"))) {
            finish();
            return;
        }
        String videoIndexTitle = extras.getString("video_list_topic");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        VideoListFragment fragment = new VideoListFragment();
        fragment.setParams(videoIndexTitle, getColumnCount(videoIndexTitle),
                   getBaseUrl(videoIndexTitle), getCondsUrl(videoIndexTitle));
        transaction.replace(R.id.content_frame, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * For example, a title equal to the hanju string gives 2, and any other title gives 1.
     */
    private int getColumnCount(String videoIndexTitle) {
        int columnCount = 1;
        if (videoIndexTitle.equals(getString(R.string.meiju))) {
            columnCount = 2;
        }
        if (videoIndexTitle.equals(getString(R.string.hanju))) {
            columnCount = 2;
        }
        return columnCount;
    }

    /**
     * meiju and hanju share one base URL; every other title keeps the default.
     */
    private String getBaseUrl(String videoIndexTitle) {
        String baseUrl = "http://app.video.example/adyymovie/";
        if (videoIndexTitle.equals(getString(R.string.meiju))) {
            baseUrl = "http://app.video.example/adnativetvplay/";
        }
        if (videoIndexTitle.equals(getString(R.string.hanju))) {
            baseUrl = "http://app.video.example/adnativetvplay/";
        }
        return baseUrl;
    }

    /**
     * Only meiju and hanju get a conditions URL; for any other title it stays empty.
     */
    private String getCondsUrl(String videoIndexTitle) {
        String condsUrl = "";
        if (videoIndexTitle.equals(getString(R.string.meiju))) {
            condsUrl = "http://app.video.example/conds/?worktype=adnativetvplay";
        }
        if (videoIndexTitle.equals(getString(R.string.hanju))) {
            condsUrl = "http://app.video.example/conds/?worktype=adnativetvplay";
        }
        return condsUrl;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called right after super.onBackPressed, so leaving the list plays these exit animations.
        overridePendingTransition(R.anim.out_staying, R.anim.out_to_right);

    }

}
