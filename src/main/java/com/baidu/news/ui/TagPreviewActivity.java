/*
 * Previews the news of one tag topic and lets the user follow it. onCreate requires a topic_name
 * extra, reads optional channel, origin and detail-origin extras, and puts a TagNewsFragment2 for
 * the topic into the content area with this activity as an extra click listener. Following goes
 * through subscribeTopic, which inserts the topic into the navigation manager's default items,
 * drops it from the recommended tags and syncs user data. refreshSubscribeState keeps the title
 * subscribe button and the fragment's control in step on each resume. A ThemeEvent from EventBus
 * re-applies the title bar colours, and leaving can return a subscribe-changed flag to the caller.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.os.Bundle;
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
import com.baidu.news.model.NavigateItem;
import com.baidu.news.model.TagTopic;
import com.baidu.news.nav.NavManager;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.tag.TagTopicManager;
import com.baidu.news.tag.TagTopicManagerHolder;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.usersync.UserSync;
import com.baidu.news.usersync.UserSyncFactory;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import android.support.v4.app.FragmentTransaction;
import de.greenrobot.event.EventBus;

public class TagPreviewActivity extends SwipeBackActivity implements View.OnClickListener {
    
    /**
     * Set to "list" when the user_action_from extra is absent; passed to the follow log call.
     */
    private String userActionFrom;

    private boolean openFromDetail = false;

    private NavigateManager subscribeManager = null;

    private AppPreferences themeManager = null;

    private UserSync coverManager = null;

    private TagTopicManager tagTopicManager = null;

    private RelativeLayout titleBar = null;

    private ImageButton navButton = null;

    private TextView titleText = null;

    private View subscribeButton = null;

    private TextView titleSubscribe = null;

    private ImageView titlePlus = null;

    private String topicName = "";

    private String currentChannel = "";

    private View userGuide = null;

    /**
     * Both subscribe clicks set this, even when the topic was already followed. It is returned in
     * the result as key_subscribe_changed.
     */
    private boolean subscribeChanged = false;

    private TagNewsFragment2 followFragment = null;

    private int userActionType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.info_preview);
        
        // Registration happens before the extras check. If the activity finishes early, onDestroy
        // still unregisters it.
        registerEventBus();
        subscribeManager = (NavigateManager) NavigateManagerProvider.getInstance();
        themeManager = AppPreferencesHolder.getInstance();
        coverManager = UserSyncFactory.getInstance();
        tagTopicManager = TagTopicManagerHolder.getInstance();

        Bundle extras = getIntent().getExtras();
        // Without a topic name there is nothing to preview, so the activity closes before building
        // any view.
        if (extras == null || !extras.containsKey("topic_name")) {
            finish();
            return;
        }

        topicName = extras.getString("topic_name");
        
        // Missing optional extras fall back to an empty channel, "list" as the origin and 0 as the
        // origin type.
        currentChannel = extras.containsKey("current_tag_channle") ? extras
                .getString("current_tag_channle") : "";
        userActionFrom = extras.containsKey("user_action_from") ? extras
                .getString("user_action_from") : "list";
        userActionType = extras.containsKey("user_action_from_type") ? extras
                .getInt("user_action_from_type") : 0;

        if (extras.containsKey("open_from_detail")) {
            openFromDetail = extras.getBoolean("open_from_detail", false);
        }

        initViews();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle followBundle = new Bundle();
        followBundle.putString("topic_name_tag", topicName);
        followBundle.putBoolean("from_preview", true);
        followFragment = new TagNewsFragment2();
        followFragment.setArguments(followBundle);
        fragmentTransaction.replace(R.id.content, followFragment);
        fragmentTransaction.commitAllowingStateLoss();
        // The activity itself sets onClick only on the navigation and title subscribe buttons, so
        // the layoutTagSubscribeBg branch in onClick relies on this listener.
        followFragment.setExtraClickListener(this);
    }
    
    private void registerEventBus() {
        EventBus.getDefault().register(this, ThemeEvent.class);
    }
    
    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        userGuide = findViewById(R.id.imgUserGuide);

        titleBar = (RelativeLayout) findViewById(R.id.title_bar_layout);
        navButton = (ImageButton) findViewById(R.id.navigation_image_button);
        navButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_text_view);
        subscribeButton = findViewById(R.id.btnSubscribe);
        subscribeButton.setOnClickListener(this);
        titleSubscribe = (TextView) findViewById(R.id.title_subscribe);
        titlePlus = (ImageView) findViewById(R.id.title_bar_plus);
        titleText.setText(topicName);
        titleSubscribe.setText(R.string.tag_preview_follow_btn);
        getWindow().setBackgroundDrawable(
                CoverBlurManager.getInstance().getCoverDrawable());
        applyTheme();
    }

    private void onPreviewShown() {
    }
    
    /**
     * EventBus calls methods with this name on the main thread, so views can be changed directly.
     */
    public void onEventMainThread(ThemeEvent themeEvent) {
        applyTheme();
    }

    /**
     * Any mode other than Theme.LIGHT gets the night colours. In light mode the title bar is
     * transparent, so the blurred cover set as the window background shows through.
     */
    private void applyTheme() {
        Theme mode = themeManager.getViewMode();
        if (mode == Theme.LIGHT) {
            titleBar.setBackgroundColor(this.getResources().getColor(
                    R.color.transparent));
            navButton.setImageResource(R.drawable.title_navigation_btn_selector);
            titleText.setTextColor(this.getResources().getColor(
                    R.color.title_bar_title_color));
            titlePlus.setImageResource(R.drawable.subscribe_title_btn_plus_selector);
            titleSubscribe.setTextColor(getResources().getColorStateList(
                    R.color.home_nav_item_label_selector));
        } else {
            titleBar.setBackgroundColor(this.getResources().getColor(
                    R.color.title_bar_backgroud_night_color));
            navButton.setImageResource(R.drawable.title_navigation_btn_selector_night);
            titleText.setTextColor(this.getResources().getColor(
                    R.color.title_bar_title_night_color));
            titlePlus.setImageResource(R.drawable.night_mode_subscribe_title_btn_plus_selector);
            titleSubscribe.setTextColor(getResources().getColorStateList(
                    R.color.home_nav_item_label_selector_night));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshSubscribeState();
        onPreviewShown();
    }

    /**
     * Whether the topic is followed is decided by containsDefaultItem, given a NavigateItem built
     * from 22 and the topic name. When it is followed, the title button hides and the fragment is
     * told not to show its subscribe control; otherwise both show.
     */
    private void refreshSubscribeState() {
        NavigateItem item = new NavigateItem(22, topicName, true);
        if (followFragment != null) {
            followFragment.updateSubscribeVisibility(!subscribeManager.containsDefaultItem(item),
                    false);
        }
        subscribeButton.setVisibility(subscribeManager.containsDefaultItem(item) ? View.GONE
                : View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first keeps a late ThemeEvent from reaching applyTheme after themeManager
        // is cleared.
        unregisterEventBus();
        subscribeManager = null;
        themeManager = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both subscribe branches follow the topic, mark the change, post a NavManager event and
        // log the follow with the topic, its channel type, the current channel and the origin.
        // They differ only in how the screen is updated.
        if (id == R.id.layoutTagSubscribeBg) {
            subscribeTopic(topicName);
            subscribeChanged = true;
            EventBus.getDefault().post(new NavManager());
            if (followFragment != null) {
                // The follow came from the fragment's control, so the fragment is asked to hide
                // it.
                followFragment.updateSubscribeVisibility(false, true);
            }
            Toast.makeText(this, R.string.info_add_notice, Toast.LENGTH_SHORT).show();
            LogServiceHolder.getInstance().setQuint(topicName,
                    ChannelUtils.toChannelType(topicName, 22),
                    currentChannel, Utils.getSourceName(userActionType), userActionFrom);
        } else if (id == R.id.navigation_image_button) {
            exitWithResult();
        } else if (id == R.id.btnSubscribe) {
            subscribeTopic(topicName);
            subscribeChanged = true;
            EventBus.getDefault().post(new NavManager());

            if (followFragment != null) {
                // From the title button, the fragment is told not to keep its data on destroy. The
                // button is hidden right away instead of waiting for the next resume.
                followFragment.setKeepDataOnDestroy(false);
            }
            subscribeButton.setVisibility(View.GONE);

            Toast.makeText(this, R.string.info_add_notice, Toast.LENGTH_SHORT).show();
            LogServiceHolder.getInstance().setQuint(topicName,
                    ChannelUtils.toChannelType(topicName, 22),
                    currentChannel, Utils.getSourceName(userActionType), userActionFrom);
        }
    }

    /**
     * Only the back key drops an unfollowed topic from the TagTopicManager; the navigation button
     * goes straight to exitWithResult.
     */
    @Override
    public void onBackPressed() {
        // 没有关注的Tag删除掉
        NavigateItem item = new NavigateItem(22, topicName, true);
        boolean isSubscribed = subscribeManager.containsDefaultItem(item);
        if (!isSubscribed) {
            // 删除掉
            TagTopic topic = tagTopicManager.getTopicByName(topicName);
            if (topic != null) {
                tagTopicManager.deleteTopic(topic);
            }
        }
        exitWithResult();
    }

    private void exitWithResult() {
        if (openFromDetail) {
            Intent intent = new Intent();
            intent.putExtra("key_subscribe_changed", subscribeChanged);
            // The intent carries only whether a subscribe click happened, under the result code
            // 10001.
            setResult(10001, intent);
        }

        finish();
        overridePendingTransition(R.anim.stay, R.anim.out_to_right);       
    }
    
    /**
     * Does nothing when the topic is already among the default items, so repeated clicks add it
     * once. Otherwise it inserts the item at index 1, which needs at least one existing default
     * item, since add throws IndexOutOfBoundsException on an empty list. It then records the item
     * as hidden, saves the list, makes the item current, removes it from the recommended tags and
     * syncs user data.
     */
    private void subscribeTopic(String topicName) {
        NavigateItem item = new NavigateItem(22, this.topicName, true);
        if (!subscribeManager.containsDefaultItem(item)) {
            ArrayList<NavigateItem> defaultItems = subscribeManager.getDefaultItems();
            // 添加到顶部下一个位置
            defaultItems.add(1, item);
            subscribeManager.addHiddenItem(item);
            subscribeManager.setDefaultItems(defaultItems);
            subscribeManager.setCurrentItem(item);

            // 移除推荐列表
            ArrayList<NavigateItem> recommendItems = subscribeManager.getRecommendTags();
            recommendItems.remove(item);
            subscribeManager.setRecommendTags(recommendItems);
            
            coverManager.syncUserData(false);
        }
        
    }
}
