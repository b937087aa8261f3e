/*
 * Shows a media ranking web fragment under a title whose label cycles through a list of ranking
 * views. createFragment sets the layout and creates a MediaRankWebFragment with rank type 1.
 * onCreate themes the bar, sets the cover background, loads the labels and selects the first one.
 * Tapping the title moves to the next label; the about icon or the base title opens an info
 * dialog, and the search icon opens RankingSearchActivity. ThemeEvent posts on EventBus reapply
 * the theme until onDestroy unregisters.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.news.FragmentTitleBarActivity;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.DialogConfig;
import com.baidu.news.ui.widget.VersionDialogBuilder;
import com.baidu.newsgov.R;
import de.greenrobot.event.EventBus;

public class MediaRankingActivity  extends FragmentTitleBarActivity{
    /**
     * Loaded in onCreate from media_ranking_views_label; switchLabel indexes into it, so it needs
     * at least one entry.
     */
    private String[] viewLabels = null;
    /**
     * Starts at -1 so the first switchLabel call in onCreate lands on index 0.
     */
    private int currentIndex = -1;
    private TextView titleView;
    private View rootLayout;
    private ImageView aboutIcon;
    private ImageView searchIcon;
    private ViewGroup titleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses titleView, aboutIcon and searchIcon, which initTitleBar assigns.
        applyTheme(AppPreferencesHolder.getInstance().getViewMode());
        initBackground();
        viewLabels = getResources().getStringArray(R.array.media_ranking_views_label);
        switchLabel();
        setSwipeEnabled(false);

        // Registers the activity with EventBus for ThemeEvent; onDestroy unregisters it.
        isTitleBarTransparent();

    }

    @Override
    protected void createFragment() {
        setContentView(R.layout.media_ranking_act);
        contentFragment = new MediaRankWebFragment();
        ((MediaRankWebFragment) contentFragment).setRankType(1);
    }

    private void isTitleBarTransparent() {
        EventBus.getDefault().register(this, ThemeEvent.class);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * EventBus delivers the event on the main thread, so the views can be updated directly here.
     * The theme is read again from AppPreferences rather than taken from the event.
     */
    public void onEventMainThread(ThemeEvent event) {
        applyTheme(AppPreferencesHolder.getInstance().getViewMode());
    }

    private void initBackground(){
        rootLayout = findViewById(R.id.layoutMediaRankingAct);

        rootLayout.setBackgroundDrawable(
                CoverBlurManager.getInstance().getCoverDrawable());
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleView = (TextView)findViewById(R.id.txtViewTitleChange);
        titleView.setOnClickListener(this);
        aboutIcon = (ImageView)findViewById(R.id.txtAboutMediaRanking);
        aboutIcon.setOnClickListener(this);

        searchIcon = (ImageView)findViewById(R.id.searchRanking);
        searchIcon.setOnClickListener(this);

        titleBar = (ViewGroup)findViewById(R.id.mediaRankingTitle);
        // A view can have only one parent, so each icon is removed from the layout's title bar
        // before it is added to rightExtraArea.
        titleBar.removeView(aboutIcon);
        titleBar.removeView(searchIcon);
        rightExtraArea.addView(aboutIcon);
        rightExtraArea.addView(searchIcon);
        // Clicks on the base title view arrive in onClick as title_text_view and open the about
        // dialog.
        getTitleView().setOnClickListener(this);
    }

    public void setTitleEnabled(boolean enabled){
        titleView.setEnabled(enabled);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.media_ranking);
    }

    @Override
    protected void applyTheme(Theme viewColor) {
        super.applyTheme(viewColor);
        if(viewColor == Theme.LIGHT){
            titleView.setTextColor(getResources().getColorStateList(R.color.media_ranking_of_selector));
            aboutIcon.setImageResource(R.drawable.title_about_info_btn_selector);
            searchIcon.setBackgroundResource(R.drawable.top_bar_search_btn_selector);
        } else {
            titleView.setTextColor(getResources().getColorStateList(R.color.media_ranking_of_selector_night));
            aboutIcon.setImageResource(R.drawable.title_about_info_btn_selector_night);
            searchIcon.setBackgroundResource(R.drawable.top_bar_search_btn_night_selector);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        // The title is disabled right after a switch; only setTitleEnabled turns it back on, so a
        // second tap cannot trigger another switch before that.
        if(vId == R.id.txtViewTitleChange) {
            switchLabel();
            setTitleEnabled(false);
        } else if (vId == R.id.txtAboutMediaRanking || vId == R.id.title_text_view){
            setTransparentTitleBar();
        } else if (vId == R.id.searchRanking){
            Intent intent = new Intent(this, RankingSearchActivity.class);
            intent.putExtra("from", "from_media");
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_bottom, R.anim.out_staying);
        }
    }

    /**
     * Advances in a cycle: with three labels the index runs 0, 1, 2 and then wraps back to 0. The
     * fragment receives the full label array and the new index before the title text changes.
     */
    private void switchLabel(){
        currentIndex++;
        if(currentIndex > viewLabels.length-1){
            currentIndex = 0;
        }
        ((MediaRankWebFragment)contentFragment).setShowType(viewLabels, currentIndex);
        titleView.setText(viewLabels[currentIndex]);
    }

    /**
     * Builds and shows the about dialog in mode 1, with a close button and the media ranking about
     * title and message.
     */
    public void setTransparentTitleBar(){

        DialogConfig config = new DialogConfig();
        config.mode = 1;
        Resources resources = this.getResources();
        config.okText = resources.getString(R.string.close);
        config.title = resources.getString(R.string.mediarank_about_title);
        config.content = resources.getString(R.string.mediarank_about_message);
        VersionDialogBuilder builder = new VersionDialogBuilder(this);
        builder.createDialog(config).show();
    }

}
