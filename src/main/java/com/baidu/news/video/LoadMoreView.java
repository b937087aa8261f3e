/*
 * A list footer that shows either a loading indicator group or a one-line tip, never both.
 * showLoading and showLoadState(count, true) show the indicator. showLoadState with loading false,
 * and showTip, show the tip text instead. Every show call also makes the footer itself visible,
 * and setViewMode picks the day or night background and text colour.
 */
package com.baidu.news.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

public class LoadMoreView extends RelativeLayout {
    private LinearLayout loadMoreLayout;
    private TextView loadTip;
    private TextView loadingText;
    private ViewGroup rootView;

    public LoadMoreView(Context context) {
        super(context);
        this.init(context);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot true, so rootView is this view, and its background is the
        // footer's background.
        this.rootView = (ViewGroup) inflater.inflate(R.layout.load_more_layout, this, true);
        this.loadMoreLayout = (LinearLayout)this.rootView.findViewById(R.id.load_more);
        this.loadTip = (TextView)this.rootView.findViewById(R.id.load_tip);
        this.loadingText = (TextView) this.rootView.findViewById(R.id.loading_text);
    }

    private void init(Context context) {
        this.initViews();
    }

    public void showLoadState(int count, boolean loading) {
        this.setVisibility(View.VISIBLE);
        // The two states never show together: one group is VISIBLE and the other GONE.
        if(loading) {
            this.loadMoreLayout.setVisibility(View.VISIBLE);
            this.loadTip.setVisibility(View.GONE);
        } else {
            this.loadMoreLayout.setVisibility(View.GONE);
            this.loadTip.setVisibility(View.VISIBLE);
            // count picks the finished text: for example, 5 gives load_done, while 0 or a negative
            // count gives no_data_tips.
            if(count > 0) {
                this.loadTip.setText(R.string.load_done);
            } else {
                this.loadTip.setText(R.string.no_data_tips);
            }
        }

    }

    public void showLoading() {
        this.setVisibility(View.VISIBLE);
        this.loadMoreLayout.setVisibility(View.VISIBLE);
        this.loadTip.setVisibility(View.GONE);
    }

    /**
     * Takes a string resource id, not text, and hides the loading group.
     */
    public void showTip(int tipResId) {
        this.setVisibility(View.VISIBLE);
        this.loadMoreLayout.setVisibility(View.GONE);
        this.loadTip.setVisibility(View.VISIBLE);
        this.loadTip.setText(tipResId);
    }

    public void setViewMode(Theme theme) {
        // The same drawable goes on the root, the loading group and the tip so the footer looks
        // uniform; any other theme gets the night versions.
        if(theme == Theme.LIGHT) {
            this.loadMoreLayout.setBackgroundResource(R.drawable.video_filter_item_bg_pressed);
            this.rootView.setBackgroundResource(R.drawable.video_filter_item_bg_pressed);
            this.loadTip.setBackgroundResource(R.drawable.video_filter_item_bg_pressed);
            this.loadTip.setTextColor(this.getContext().getResources().getColor(R.color.loading_more_text_color));
            this.loadingText.setTextColor(this.getContext().getResources().getColor(R.color.loading_more_text_color));
        } else {
            this.loadMoreLayout.setBackgroundResource(R.drawable.night_mode_video_filter_item_bg_pressed);
            this.rootView.setBackgroundResource(R.drawable.night_mode_video_filter_item_bg_pressed);
            this.loadTip.setBackgroundResource(R.drawable.night_mode_video_filter_item_bg_pressed);
            this.loadTip.setTextColor(this.getContext().getResources().getColor(R.color.loading_more_text_color_night));
            this.loadingText.setTextColor(this.getContext().getResources().getColor(R.color.loading_more_text_color_night));
        }

    }
}
