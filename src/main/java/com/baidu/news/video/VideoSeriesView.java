/*
 * Shows a series' episodes, using a grid adapter for modes 2 and 4 and a list adapter for mode 3,
 * each in its own ListView. For modes 2 and 4 it also builds range tabs in a CategoryBar once the
 * current episode passes 60. setVideoSeries must be called before updateSeries, which only
 * notifies the adapter setVideoSeries created. Set the item-click listener before setVideoSeries,
 * because adapters copy it when built. setViewMode also updates adapters that already exist.
 */
package com.baidu.news.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;
import com.baidu.video.model.VideoInfo2;

import java.util.ArrayList;

public class VideoSeriesView extends LinearLayout {
    private static final String TAG = VideoSeriesView.class.getSimpleName();

    private ViewGroup seriesTabArea;
    CategoryBar seriesSorts;

    private View paddingView;
    private ListView tvPlayList;
    private ListView tvShowList;

    private VideoInfo2 videoSeries;

    private EpisodeGridAdapter episodeAdapter;
    private EpisodeListAdapter showAdapter;

    private OnViewSelectListener itemClickListener;
    /**
     * Stored for the series tab bar; it is package-visible, and this class never reads it itself.
     */
    OnViewSelectListener serieBarClickListener;

    private Theme viewMode = Theme.LIGHT;
    private Context context;

    public void setOnItemClickListener(OnViewSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemClickListenerOfSerieBar(
            OnViewSelectListener listener) {
        serieBarClickListener = listener;
    }

    public VideoSeriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VideoSeriesView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflates the layout into this view itself, so the children found below are its
        // descendants; this must run before any setter touches them.
        LayoutInflater.from(context).inflate(R.layout.video_series_layout, this);

        seriesTabArea = (ViewGroup) findViewById(R.id.series_tab_area);
        seriesSorts = (CategoryBar) seriesTabArea.findViewById(R.id.series_sorts);

        paddingView = findViewById(R.id.padding_view);

        tvShowList = (ListView) findViewById(R.id.tvshow_list);
        tvPlayList = (ListView) findViewById(R.id.tvplay_list);
    }

    public void setVideoSeries(VideoInfo2 videoInfo) {
        videoSeries = videoInfo;

        // Modes other than 2, 3 and 4 leave both lists and adapters untouched.
        switch (videoSeries.getMode()) {
            case 2:
            case 4:

                tvPlayList.setVisibility(View.VISIBLE);
                tvShowList.setVisibility(View.GONE);
                displaySeriesTab();
                setupEpisodeAdapter();
                break;
            case 3:
                tvPlayList.setVisibility(View.GONE);
                tvShowList.setVisibility(View.VISIBLE);
                setupShowAdapter();
                break;
        }
    }

    /**
     * Relies on the adapter that setVideoSeries built for the same mode; it refreshes that adapter
     * and never rebuilds it.
     */
    public void updateSeries() {
        AppLog.logDetail(TAG, "updateSeries..");
        switch (videoSeries.getMode()) {
            case 2:
            case 4:
                episodeAdapter.notifyDataSetChanged();
                break;

            case 3:
                showAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void displaySeriesTab() {

        AppLog.logDetail(TAG, "displaySeriesTab");
        AppLog.logDetail(TAG, "isFinish=" + videoSeries.isFinished());
        AppLog.logDetail(TAG, "cur_episode=" + videoSeries.getCurEpisode());

        int initCur;
        // If the current episode is not a number, the tab area keeps whatever visibility it
        // already had.
        try {
            initCur = Integer.parseInt(videoSeries.getCurEpisode());
        } catch (NumberFormatException e) {
            e.printStackTrace();

            return;
        }

        // Tabs appear only past episode 60. At 60 or below, the tab bar hides, the padding view
        // shows and the labels are cleared.
        if (initCur > 60) {
            paddingView.setVisibility(View.GONE);
            seriesSorts.setVisibility(View.VISIBLE);
            seriesTabArea.setVisibility(View.VISIBLE);

            ArrayList<String> tabs = buildSeriesList(initCur);

            seriesSorts.setLabels(tabs);
            // A new listener built with this view is installed each time the tabs are rebuilt.
            seriesSorts.setOnItemClickListener(new SeriesItemListener(this));
        } else {
            paddingView.setVisibility(View.VISIBLE);
            seriesSorts.setVisibility(View.GONE);
            seriesTabArea.setVisibility(View.GONE);
            ArrayList<String> tabs = new ArrayList<String>();
            seriesSorts.setLabels(tabs);
        }
    }

    // Episodes are grouped into tabs of 60; an unfinished series lists the newest tab first
    private ArrayList<String> buildSeriesList(int initCur) {

        ArrayList<String> tabs = new ArrayList<String>();
        // Trace with 3 tabs and current episode 150: a finished series gives 1-60, 61-120,
        // 121-150, while an unfinished one walks indexes 2, 1, 0 and gives 150-121, 120-61, 60-1.
        // The tab count comes from getEpisodeCount, not from initCur.
        int count = videoSeries.getEpisodeCount();

        String format = new String("%d-%d");
        for (int j = 0; j < count; j++) {
            int index;
            if (videoSeries.isFinished()) {
                index = j;
            } else {
                index = count - 1 - j;
            }
            // The last tab of a finished series and the first tab of an unfinished one end at
            // initCur instead of at a multiple of 60.
            if (videoSeries.isFinished() && (j == count - 1)) {
                tabs.add(String.format(format, index * 60 + 1, initCur));
            } else if (!videoSeries.isFinished() && (j == 0)) {
                tabs.add(String.format(format, initCur, index * 60 + 1));
            } else if (videoSeries.isFinished()) {
                tabs.add(String
                        .format(format, index * 60 + 1, (index + 1) * 60));
            } else {
                tabs.add(String
                        .format(format, (index + 1) * 60, index * 60 + 1));
            }
        }
        return tabs;
    }


    private void setupEpisodeAdapter() {

        // The grid adapter is built with the value 3, and it copies the theme and click listener
        // at this moment.
        episodeAdapter = new EpisodeGridAdapter(context, videoSeries, 3);
        episodeAdapter.setViewMode(viewMode);
        tvPlayList.setAdapter(episodeAdapter);
        episodeAdapter.setItemClickListener(itemClickListener);
    }

    private void setupShowAdapter() {
        showAdapter = new EpisodeListAdapter(context, videoSeries);
        showAdapter.setViewMode(viewMode);
        tvShowList.setAdapter(showAdapter);
        showAdapter.setItemClickListener(itemClickListener);
    }

    public void setViewMode(Theme m) {
        viewMode = m;
        // Applies the theme to the tab bar even when the bar is hidden, then to whichever adapters
        // exist.
        seriesSorts.setViewMode(viewMode);

        if (episodeAdapter != null) {
            episodeAdapter.setViewMode(viewMode);
        }


        if (showAdapter != null) {
            showAdapter.setViewMode(viewMode);
        }
    }
}
