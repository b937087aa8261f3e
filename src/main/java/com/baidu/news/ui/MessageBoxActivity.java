/*
 * Hosts a PushNewsFragment inside a themed title bar for push messages. When launched with a
 * non-zero key_notify_id extra, it first cancels that notification through PushNotifier and
 * broadcasts CLEAR_PUSH_KEY. initViews binds the title bar, applies the theme and registers for
 * ThemeEvent; each event repaints the bar and asks the fragment to set up its swipe list again.
 * Back, from either the button or the system key, closes the page with a slide-down exit, and the
 * manager button opens PushManagerActivity.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.baidu.news.NewsApplication;
import com.baidu.news.SwipeBackActivity;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.vspush.NotifierFactory;
import com.baidu.news.vspush.PushNotifier;
import com.baidu.news.vspush.VSPushService;
import com.baidu.newsgov.R;
import de.greenrobot.event.EventBus;

/**
 * 消息盒子
 *
 */
public class MessageBoxActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Stays 0 when the extra is absent, and only non-zero ids are cancelled.
     */
    private int notifyId;
    private AppPreferences themeManager = null;
    private PushNewsFragment fragment = null;
    private View titleBarLayout = null;
    private TextView titleText = null;
    private TextView backButton = null;
    private TextView managerButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_box_layout);
        Bundle bundle = getIntent().getExtras();

        if (bundle != null && bundle.containsKey("key_notify_id")) {
            notifyId = bundle.getInt("key_notify_id");

            if (notifyId != 0) {
                ((PushNotifier) NotifierFactory.getInstance(NewsApplication.getAppContext())).cancelNotification(notifyId);
                sendBroadcast(new Intent(VSPushService.CLEAR_PUSH_KEY));
            }
        }

        // The cover drawable goes on the window itself, behind the whole layout including the
        // fragment.
        getWindow().setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable());

        themeManager = AppPreferencesHolder.getInstance();
        initViews();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment = new PushNewsFragment();
        transaction.replace(R.id.content, fragment);
        // commitAllowingStateLoss lets the commit go through even after state has been saved,
        // accepting that it may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();

        setSwipeEnabled(false);

    }

    private void initViews() {
        titleBarLayout = findViewById(R.id.title_bar_layout);
        backButton = (TextView) findViewById(R.id.back_text_view);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_text_view);
        managerButton = (TextView)findViewById(R.id.title_text_manager);
        managerButton.setOnClickListener(this);
        titleText.setText(R.string.push_message);
        applyTheme();
        // Registration happens only after the title views are bound, so an incoming event always
        // finds the views applyTheme needs.
        registerEventBus();
    }

    private void applyTheme() {
        Theme theme = themeManager.getViewMode();
        Resources resources = this.getResources();

        if (theme == Theme.LIGHT) {
            titleBarLayout.setBackgroundColor(resources.getColor(R.color.transparent));
            backButton.setBackgroundResource(R.drawable.setting_page_title_bar_close_selector);
            titleText.setTextColor(resources.getColor(R.color.title_bar_title_color));
            managerButton.setTextColor(getResources().getColorStateList(R.color.media_ranking_of_selector));
        } else {
            titleBarLayout.setBackgroundColor(resources.getColor(R.color.title_bar_backgroud_night_color));
            backButton.setBackgroundResource(R.drawable.setting_page_title_bar_close_night_selector);
            titleText.setTextColor(resources.getColor(R.color.title_bar_title_night_color));
            managerButton.setTextColor(getResources().getColorStateList(R.color.media_ranking_of_selector_night));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        themeManager = null;
        unregisterEventBus();
    }

    private void registerEventBus(){
        EventBus.getDefault().register(this, ThemeEvent.class);
    }

    private void unregisterEventBus(){
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ThemeEvent event){
        applyTheme();
        // The event subscription starts in initViews, before onCreate assigns fragment, so an
        // event can arrive while it is still null.
        if (fragment != null)
            fragment.setupSwipeListView();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.back_text_view) {
            closeActivity();

        } else if (viewId == R.id.title_text_manager) {
            startActivity(new Intent(this, PushManagerActivity.class));
            overridePendingTransition(R.anim.in_from_bottom, R.anim.out_staying);
        }
    }

    /**
     * super is not called; closeActivity finishes the activity itself so it can set its own exit
     * animation.
     */
    @Override
    public void onBackPressed() {
        closeActivity();
    }

    private void closeActivity() {
        this.finish();
        overridePendingTransition(R.anim.stay, R.anim.out_to_bottom);
    }
}
