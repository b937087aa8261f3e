/*
 * Shows the newsman ranking in a MediaRankWebFragment and lets the user change the ranking view in
 * two ways: tapping the title steps cyclically through the labels, and the popup list opened from
 * the title or the category icon jumps to one. viewIndex and viewLabels are the shared state, and
 * both paths end in cycleRankingView, which pushes the current label and index to the fragment and
 * the title. The popup footer and the about id open an about dialog, the search icon opens
 * RankingSearchActivity, and ThemeEvents from EventBus re-apply the colours.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.news.FragmentTitleBarActivity;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.ui.widget.DialogConfig;
import com.baidu.news.ui.widget.VersionDialogBuilder;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsmanRankActivity extends FragmentTitleBarActivity {
    private View rootLayout;
    private TextView titleView;
    private ImageView aboutButton;
    private ImageView footerImage;
    private TextView footerText;
    private ImageView searchButton;
    private ViewGroup titleBarLayout2;
    PopupWindow popupWindow;
    ImageView categoryButton;
    /**
     * One map per type label, each holding the label under "share_key", the single key the popup's
     * SimpleAdapter binds to its text view.
     */
    List<Map<String, String>> typeItems;
    private String[] viewLabels = null;
    /**
     * Starts at -1 so the first cycleRankingView call in onCreate advances it to 0, the first
     * label.
     */
    private int viewIndex = -1;

    /**
     * Multiplier applied to the list's measured height when the popup is sized in initPopupWindow.
     */
    private int maxVisibleItems = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before applyTheme, which dereferences footerImage and footerText, and only the
        // popup setup assigns them; likewise viewLabels has to be loaded before cycleRankingView
        // indexes it.
        initPopupWindow();
        applyTheme(AppPreferencesHolder.getInstance()
                .getViewMode());

        initRootLayout();
        viewLabels = getResources().getStringArray(
                R.array.media_ranking_views_label);
        cycleRankingView();

        setSwipeEnabled(false);
        registerEventBus();
    }

    private void initTypeItems(){
        typeItems = new ArrayList<Map<String, String>>();
        String[] array = getResources().getStringArray(R.array.journalist_ranking_type_label);
        for (String label : array) {
            Map<String, String> labelItem = new HashMap<String, String>();
            labelItem.put("share_key", label);
            typeItems.add(labelItem);
        }
    }

    private void initPopupWindow() {
        initTypeItems();
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindow_view = inflater.inflate(R.layout.journalist_rank_popup_window_layout, null);
        ListView listView = (ListView)popupWindow_view.findViewById(R.id.lv_popup_list);
        LayoutInflater inflater1 = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflater1.inflate(R.layout.journalist_rank_type_popup_footer_vw, null);
        footerView.findViewById(R.id.journalist_popup_type_footer).setOnClickListener(this);
        // The footer is added before setAdapter, which older ListView versions require; clicks on
        // its inner view reach onClick, which opens the about dialog.
        listView.addFooterView(footerView, null, true);
        footerImage = (ImageView)footerView.findViewById(R.id.footer_img);
        footerText = (TextView)footerView.findViewById(R.id.footer_tx);
        popupWindow = new PopupWindow(popupWindow_view);
        popupWindow.setOnDismissListener(new dismissListener());
        // A focusable popup receives key events, so the back key dismisses it instead of leaving
        // the activity.
        popupWindow.setFocusable(true);
        SimpleAdapter simpleAdapter = new RankPopupAdapter(this,
                typeItems, R.layout.list_item_popupwindow,
                new String[]{"share_key"}, new int[]{
                R.id.tv_list_item
        });
        listView.setAdapter(simpleAdapter);
        listView.setOnItemClickListener(new listItemClickListener());

        // Measuring with 0, 0 leaves both axes unspecified; the measured width is used as is and
        // the height is multiplied by maxVisibleItems, so a list measuring 50 px tall gives a 300
        // px popup.
        listView.measure(0, 0);
        int w = listView.getMeasuredWidth();
        int h = listView.getMeasuredHeight() * maxVisibleItems;
        popupWindow.setWidth(w);
        popupWindow.setHeight(h);
        // Older platforms dismiss a popup on an outside touch only when it has a background
        // drawable, so this pairs with setOutsideTouchable below.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_elasticframe));
        /** 设置外部点击消失。 **/
        popupWindow.setOutsideTouchable(true);
    }

    @Override
    protected void createFragment() {
        setContentView(R.layout.media_ranking_act);
        contentFragment = new MediaRankWebFragment();
        MediaRankWebFragment fragment = (MediaRankWebFragment) contentFragment;
        fragment.setRankType(2);

    }

    private void registerEventBus() {
        // Registers for ThemeEvent only; onDestroy unregisters so the bus stops holding this
        // activity once it is gone.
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
     * EventBus delivers this on the main thread, where applyTheme can touch views; the event's
     * contents are ignored and the view mode is re-read from preferences.
     */
    public void onEventMainThread(ThemeEvent event) {
        applyTheme(AppPreferencesHolder.getInstance()
                .getViewMode());
    }

    private void initRootLayout() {
        rootLayout = findViewById(R.id.layoutMediaRankingAct);
        // The cover drawable becomes the root layout's background whatever the theme.
        rootLayout.setBackgroundDrawable(CoverBlurManager.getInstance()
                .getCoverDrawable());
    }

    /**
     * initialize the title bar.
     */
    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        titleView = (TextView) findViewById(R.id.txtViewTitleChange);
        titleView.setOnClickListener(this);
        aboutButton = (ImageView) findViewById(R.id.txtAboutMediaRanking);
        aboutButton.setOnClickListener(this);
        aboutButton.setVisibility(View.GONE);
        categoryButton = (ImageView)findViewById(R.id.icon_title_category);
        categoryButton.setOnClickListener(this);
        searchButton = (ImageView) findViewById(R.id.searchRanking);
        searchButton.setOnClickListener(this);
        titleBarLayout2 = (ViewGroup) findViewById(R.id.mediaRankingTitle);
        titleBarLayout2.setOnClickListener(this);
        // Each icon is detached from titleBarLayout2 before going into rightExtraArea, because a
        // view that still has a parent cannot be added to another; the about button is removed and
        // never re-added.
        titleBarLayout2.removeView(aboutButton);
        titleBarLayout2.removeView(searchButton);
        titleBarLayout2.removeView(categoryButton);
        rightExtraArea.addView(searchButton);
        rightExtraArea.addView(categoryButton);
        // Taps on the inherited title view reach onClick too.
        getTitleView().setOnClickListener(this);
    }

    /**
     * This class calls it with false after every ranking view switch it makes.
     */
    public void setTitleEnabled(boolean enabled) {
        // 设置榜单标题点击是否可用
        titleView.setEnabled(enabled);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.newsman_ranking_default_title);
    }

    @Override
    protected void applyTheme(Theme theme) {
        super.applyTheme(theme);
        // Both branches restyle the same six views, each with its day or night resource.
        if (theme == Theme.LIGHT) {
            titleView.setTextColor(getResources().getColorStateList(
                    R.color.media_ranking_of_selector));
            aboutButton
                    .setImageResource(R.drawable.title_about_info_btn_selector);
            footerImage.setImageResource(R.drawable.title_about_info_btn_selector);
            footerText.setTextColor(getResources().getColorStateList(
                    R.color.media_ranking_of_selector));
            searchButton
                    .setBackgroundResource(R.drawable.top_bar_search_btn_selector);
            categoryButton.setBackgroundResource(R.drawable.change_channel_btn_selector);
        } else {
            titleView.setTextColor(getResources().getColorStateList(
                    R.color.media_ranking_of_selector_night));
            aboutButton
                    .setImageResource(R.drawable.title_about_info_btn_selector_night);
            searchButton
                    .setBackgroundResource(R.drawable.top_bar_search_btn_night_selector);
            footerImage.setImageResource(R.drawable.title_about_info_btn_selector_night);
            footerText.setTextColor(getResources().getColorStateList(
                    R.color.media_ranking_of_selector_night));
            categoryButton.setBackgroundResource(R.drawable.change_channel_btn_selector_night);
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass handles its own ids first; the branches below act only on this screen's
        // ids.
        super.onClick(v);
        final int vId = v.getId();
        if (vId == R.id.txtViewTitleChange) {
            cycleRankingView();
            setTitleEnabled(false);
        } else if (vId == R.id.txtAboutMediaRanking) {
            // The about id and the popup footer both open the same about dialog.
            setTransparentTitleBar();
        } else if (vId == R.id.title_text_view) {
            togglePopup();
        } else if (vId == R.id.journalist_popup_type_footer) {
            setTransparentTitleBar();
        } else if (vId == R.id.searchRanking) {
            Intent intent = new Intent(NewsmanRankActivity.this,
                    RankingSearchActivity.class);
            intent.putExtra("from", "from_newsman");
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_bottom,
                    R.anim.out_staying);
        } else if (vId == R.id.icon_title_category) {
            togglePopup();
        }
    }

    private void togglePopup(){

        // Despite the variable name, this is a fixed 65 dp converted to pixels and used as the
        // popup's offset from the top of the screen.
        int statusBarHeight = Utils.dpToPxFromDpi(getApplicationContext(), 65);
        // Showing marks the category icon selected; the dismiss listener clears it, so an outside
        // touch or the back key resets the icon as well.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {

            popupWindow.showAtLocation(categoryButton, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, statusBarHeight);
            categoryButton.setSelected(true);
        }
    }

    private void cycleRankingView() {
        // 循环切换viewIndex，越界后回到第一个
        viewIndex++;
        // Wraps past the last label: with three labels, index 2 becomes 3 and then 0. viewLabels
        // must be non-empty, or viewLabels[0] below throws.
        if (viewIndex > viewLabels.length - 1) {
            viewIndex = 0;
        }
        MediaRankWebFragment mediaRankingfragment = (MediaRankWebFragment) contentFragment;
        // The fragment gets the whole label array plus the index, and the title shows the same
        // label, so the two stay in step.
        mediaRankingfragment.setShowType(viewLabels, viewIndex);
        titleView.setText(viewLabels[viewIndex]);
    }

    public void setTransparentTitleBar() {
        DialogConfig config = new DialogConfig();
        // Mode 1 and the three strings go to VersionDialogBuilder unchanged; the dialog's layout
        // and buttons come from that builder.
        config.mode = 1;
        Resources res = getResources();
        config.okText = res.getString(R.string.close);
        config.title = res.getString(R.string.newsmanrank_about_title);
        config.content = res.getString(R.string.newsmanrank_about_message);
        VersionDialogBuilder builder = new VersionDialogBuilder(
                NewsmanRankActivity.this);

        builder.createDialog(config).show();

    }

    public class dismissListener implements PopupWindow.OnDismissListener{

        @Override
        public void onDismiss() {
            // Runs on every dismissal, whether it comes from togglePopup, an item click, an
            // outside touch or the back key.
            categoryButton.setSelected(false);
        }
    }

    public class listItemClickListener implements ListView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A position at or past viewLabels.length, or the view already shown, only closes the
            // popup.
            if (position < viewLabels.length && viewIndex != position) {
                viewIndex = position;
                // Stored one below the target because cycleRankingView increments first: tapping
                // position 2 stores 1, and the cycle moves it to 2.
                viewIndex--;
                cycleRankingView();
                setTitleEnabled(false);
            }
            popupWindow.dismiss();
        }
    }

}
