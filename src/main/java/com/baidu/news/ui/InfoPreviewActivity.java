/*
 * Previews one topic named by the "topic_name" extra. onCreate binds the title bar and puts the
 * fragment from createFragment into R.id.content, or finishes at once when that extra is missing.
 * The subscribe button shows only while the topic is not among the subscription manager's default
 * items. Tapping it inserts the topic into the defaults, removes it from the more-channels list,
 * syncs user data, posts a NavManager event and calls afterSubscribe. ThemeEvent restyles the
 * title bar between onCreate and onDestroy, and a back press while still unsubscribed deletes the
 * topic from the topic manager.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.news.SwipeBackActivity;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.nav.NavManager;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.topic3.TopicManager;
import com.baidu.news.topic3.TopicManagerFactory;
import com.baidu.news.usersync.UserSync;
import com.baidu.news.usersync.UserSyncFactory;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import android.support.v4.app.FragmentTransaction;
import de.greenrobot.event.EventBus;

/**
 * 资讯话题预览界面
 * 
 */
public class InfoPreviewActivity extends SwipeBackActivity implements View.OnClickListener
{
    private NavigateManager subscriptionManager = null;
    private AppPreferences appSettings = null;
    private UserSync sessionManager = null;
    private TopicManager topicStore = null;
    private RelativeLayout titleBar = null;
    private ImageButton navButton = null;
    private TextView titleView = null;
    private View subscribeButton = null;
    private TextView subscribeLabel = null;
    private ImageView plusIcon = null;
    protected String topicName = "";
    /**
     * Read from the "key_id" extra; protected, so subclasses can use it.
     */
    protected String keyId = null;
    protected Fragment contentFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_preview);
        registerBus();
        subscriptionManager = (NavigateManager) NavigateManagerProvider.getInstance();
        appSettings = AppPreferencesHolder.getInstance();
        sessionManager = UserSyncFactory.getInstance();
        topicStore = TopicManagerFactory.getInstance();
        Bundle extras = getIntent().getExtras();
        // bindViews runs only on this path, so the view fields stay null when the activity
        // finishes early.
        if (extras != null && extras.containsKey("topic_name")) {
            topicName = extras.getString("topic_name");
            keyId = extras.getString("key_id");
            bindViews();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = createFragment();
            transaction.replace(R.id.content, fragment);
            // commitAllowingStateLoss lets the swap go ahead even after state has been saved, at
            // the cost of it not being kept in that state.
            transaction.commitAllowingStateLoss();
        } else {
            finish();
        }
    }

    /**
     * The previewed page; subclasses preview pictures, radio or local news instead.
     */
    protected Fragment createFragment() {
        Fragment fragment = null;
        Bundle argument = new Bundle();
        argument.putString("topic_name_info", topicName);
        if (ChannelUtils.RECOMMEND_NAME.equals(topicName)) {
            fragment = new ChosenFragment();
            argument.putBoolean("from_preview", true);
        } else {
            fragment = new TopicFeedFragment();
            argument.putBoolean("from_preview", true);
        }
        fragment.setArguments(argument);
        return fragment;
    }

    /**
     * Logs the subscription made with the subscribe button.
     */
    protected void afterSubscribe() {
        // The channel type is derived from the topic name with 0 as fallback, and the action is
        // tagged as coming from search.
        LogServiceHolder.getInstance().setQuint(topicName, ChannelUtils.toChannelType(topicName, 0), "", "search","search");
    }

    private void registerBus() {
        // Only ThemeEvent is subscribed, and it is delivered on the main thread to
        // onEventMainThread.
        EventBus.getDefault().register(this, ThemeEvent.class);
    }

    private void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    private void bindViews()
    {
        titleBar = (RelativeLayout) findViewById(R.id.title_bar_layout);
        navButton = (ImageButton) findViewById(R.id.navigation_image_button);
        navButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_text_view);
        subscribeButton = findViewById(R.id.btnSubscribe);
        subscribeButton.setOnClickListener(this);
        subscribeLabel = (TextView) findViewById(R.id.title_subscribe);
        plusIcon = (ImageView) findViewById(R.id.title_bar_plus);
        NavigateItem item = new NavigateItem(0, topicName, true);
        // Membership is tested with a freshly built NavigateItem, so the result depends on
        // NavigateItem's equality rather than object identity.
        subscribeButton.setVisibility(subscriptionManager.containsDefaultItem(item) ? View.GONE : View.VISIBLE);
        getWindow().setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable());
        titleView.setText(topicName);
        applyTheme();
    }

    public void onEventMainThread(ThemeEvent event) {
        applyTheme();
    }

    private void applyTheme() {
        // Light mode gives a transparent title bar with day icons and colors; every other mode
        // gets the night set.
        if (appSettings.getViewMode() == Theme.LIGHT) {
            titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
            navButton.setImageResource(R.drawable.title_navigation_btn_selector);
            titleView.setTextColor(getResources().getColor(R.color.title_bar_title_color));
            plusIcon.setImageResource(R.drawable.subscribe_title_btn_plus);
            subscribeLabel.setTextColor(getResources().getColorStateList(R.color.home_nav_item_label_selector));
        } else {
            titleBar.setBackgroundColor(getResources().getColor(R.color.title_bar_backgroud_night_color));
            navButton.setImageResource(R.drawable.title_navigation_btn_selector_night);
            titleView.setTextColor(getResources().getColor(R.color.title_bar_title_night_color));
            plusIcon.setImageResource(R.drawable.night_mode_subscribe_title_btn_plus);
            subscribeLabel.setTextColor(getResources().getColorStateList(R.color.home_nav_item_label_selector_night));
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregistering stops theme events from reaching views of a finished activity.
        unregisterBus();
        subscriptionManager = null;
        appSettings = null;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Subscribing hides the button at once, so the topic cannot be added twice from this
        // screen.
        if (id == R.id.btnSubscribe) {
            // 点击订阅按钮
            subscribeTopic(topicName);
            EventBus.getDefault().post(new NavManager());
            subscribeButton.setVisibility(View.GONE);
            Toast.makeText(InfoPreviewActivity.this, R.string.info_add_notice, Toast.LENGTH_SHORT).show();
            afterSubscribe();
        } else if (id == R.id.navigation_image_button) {
            // 点击头部BACK按钮
            closeWithAnimation();
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        closeWithAnimation();
        // If the topic was never subscribed, it is looked up and deleted from the topic manager; a
        // null lookup is skipped.
        NavigateItem item = new NavigateItem(0, topicName, true);
        if(!subscriptionManager.containsDefaultItem(item)){
            InfoTopic topic = topicStore.findTopic(topicName);
            if (topic != null)
                topicStore.deleteTopic(topic);
        }
    }

    private void closeWithAnimation()
    {
        finish();
        this.overridePendingTransition(R.anim.stay, R.anim.out_to_right);
    }

    private void subscribeTopic(String topicName)
    {
        // The item is inserted at index 1, so the first default keeps its place: [A, B] becomes
        // [A, topic, B]. An empty default list would make this insert throw.
        NavigateItem naviItem = new NavigateItem(0, this.topicName, true);
        ArrayList<NavigateItem> defaultItems = subscriptionManager.getDefaultItems();
        defaultItems.add(1, naviItem);
        subscriptionManager.setDefaultItems(defaultItems);

        ArrayList<NavigateItem> moreItems = subscriptionManager.getMoreChannels();
        // Removal from the more-channels list relies on NavigateItem equality with the new item.
        moreItems.remove(naviItem);
        subscriptionManager.setMoreChannels(moreItems);

        // Pushes the changed channel lists to the user's account, passing false.
        sessionManager.syncUserData(false);
    }
}
