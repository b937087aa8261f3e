/*
 * RelativeLayout that inflates the share panel, lays out one button per TabSlot in a grid,
 * recolors itself for the light or night theme, and routes taps to ShareUtil. Taps do nothing
 * until setShareData has been called. Button views exist only after layoutShareButtons, which
 * stores each one on its TabSlot, and setupShareMenuViewMode finds them there. Each button carries
 * its slot's name as a view tag. onClick picks a share channel from that tag, either shares
 * directly or opens an editing activity depending on the auto-share setting, reports the share
 * with a numeric channel code and then notifies the optional ShareItemClickListener.
 */
package com.baidu.news.share;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.news.model.ShareData;
import com.baidu.news.model.TabSlot;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.tencent.weibo.ui.ShareTencentActivity;

import java.util.ArrayList;

/**
 * 显示分享按钮的 View
 */
public class ShareMenuView extends RelativeLayout implements
        View.OnClickListener {

    /**
     * Slots currently shown; replaced by the list passed to layoutShareButtons and read again when
     * the theme changes.
     */
    ArrayList<TabSlot> shareItems = new ArrayList<TabSlot>();
    /** 选定某种分享方式后的事件响应 **/
    private ShareItemClickListener itemClickListener;

    /**
     * Content to share; onClick ignores every tap while it is null.
     */
    private ShareData shareData;

    private View rootView;
    private TextView titleView;
    private RelativeLayout boardLayout;
    private View topLine;
    private View bottomLine;

    /**
     * Kept as an Activity rather than a plain Context because several share calls, startActivity
     * and overridePendingTransition below are given this Activity.
     */
    private Activity activity;

    /** 缓存配置项 */
    private AppPreferences settings;

    public ShareMenuView(Activity context) {
        super(context);
        activity = context;
        initViews();
    }

    public ShareData getShareData() {
        return shareData;
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }


    /**
     * Inflates the share layout without a parent and adds it as this view's child, then caches the
     * title, the board and the two divider views that theme switching recolors. It also loads the
     * preference holder that onClick reads.
     */
    private void initViews() {
        settings = AppPreferencesHolder.getInstance();

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.share,
                null);

        titleView = (TextView) rootView.findViewById(R.id.share_title);
        boardLayout = (RelativeLayout) rootView.findViewById(R.id.layout);
        topLine = rootView.findViewById(R.id.top_line);
        bottomLine = rootView.findViewById(R.id.bottom_line);

        addView(rootView);
    }

    /**
     * Builds a vertical column of horizontal rows inside the board, placed below the title,
     * filling each row with up to columnCount buttons from left to right. Each call adds another
     * column to the board without removing earlier ones. An empty list adds an empty column and no
     * rows, and with a non-empty list columnCount must be positive or the modulo below divides by
     * zero.
     */
    public void layoutShareButtons(ArrayList<TabSlot> list, int columnCount) {
        shareItems = list;
        // 更新整个分享界面的布局
        LinearLayout mainLayout = new LinearLayout(getContext());
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        LayoutParams mainParams = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        mainParams.addRule(RelativeLayout.BELOW, R.id.share_title);
        boardLayout.addView(mainLayout, mainParams);

        int verticalMargin = getResources().getDimensionPixelSize(
                R.dimen.share_btn_vertical_margin);
        int iconSize = getResources().getDimensionPixelSize(
                R.dimen.share_btn_width);
        int screenWidth = Utils.getScreenWidth(getContext());
        // Spreads the free width evenly over columnCount+1 gaps, one left of each button and one
        // at the right edge. For example, a 1080 px screen with 4 icons of 180 px gives
        // (1080-720)/5 = 72 px per gap. Icons wider than the screen make the gap negative.
        int horizentalMargin = (int) (((float) screenWidth - columnCount * iconSize) / (columnCount + 1));

        // Counts finished rows; only the first row gets the board's top margin, and later rows use
        // verticalMargin.
        int rowCount = 0;
        // The row being filled and its layout params; both are replaced each time a row is added.
        LinearLayout layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        //顺序，列数从左到右，行数从上到下一次递增
        for (int i = 0; i < list.size(); i++) {
            // Each pass adds one button to the current row, and the row is closed when i sits in
            // the last column or is the last item. With 5 items and 3 columns, rows close at i=2
            // and i=4, giving rows of 3 and 2 buttons.
            TabSlot item = list.get(i);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            ViewGroup v = (ViewGroup) inflater.inflate(R.layout.share_btn, null);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    iconSize, LayoutParams.WRAP_CONTENT);
            params.leftMargin = horizentalMargin;
            layout.addView(v, params);
            v.setOnClickListener(this);
            // onClick compares this tag, the slot name, with the channel strings.
            v.setTag(item.getName());

            // Keeps the button on the slot so setupShareMenuViewMode can later find its icon and
            // title.
            item.setContainer(v);

            // getType must yield a drawable resource id, since setImageResource takes one.
            View img = v.findViewById(R.id.icon);
            ((ImageView) img).setImageResource(item.getType());
            View tv = v.findViewById(R.id.title);
            ((TextView) tv).setText(item.getCount());


            //换行的条件
            if ((i % columnCount == (columnCount - 1)) || (i == (list.size() - 1))) {
                // The first row's params have no top margin yet, so the board top margin is set
                // here; rows after it already got verticalMargin when their params were created.
                if (rowCount == 0) {
                    layoutParams.topMargin = getResources().getDimensionPixelSize(
                            R.dimen.share_board_margin_top);
                    //只有一行的时候才在第一行加个这个bottom属性
                    if (i == (list.size() - 1)) {
                        // The first row gets a bottom margin only when it is also the last, that
                        // is when there are at most columnCount items.
                        layoutParams.bottomMargin = getResources().getDimensionPixelSize(
                                R.dimen.share_board_margin_bottom);
                    }
                } else if (i == (list.size() - 1)) {
                    // A row after the first gets the board bottom margin only when it holds the
                    // last item, so the final row is the only one that ends with it.
                    layoutParams.bottomMargin = getResources().getDimensionPixelSize(
                            R.dimen.share_board_margin_bottom);
                }
                // The finished row is added to the column only once it is complete, so a row never
                // appears half filled.
                mainLayout.addView(layout, layoutParams);

                // A fresh row and fresh params start the next row, and the topMargin set here
                // applies to every row after the first.
                layout = new LinearLayout(getContext());
                layoutParams = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = verticalMargin;

                rowCount++;
            }
        }
    }

    /*
    *  切换模式
    *
    */
    public void setupShareMenuViewMode(Theme theme) {
        // Nothing is recolored if any of these is null.
        if (boardLayout == null || titleView == null || shareItems == null) {
            return;
        }

        // Every color below is a two-way choice: Theme.LIGHT takes the day resource and any other
        // theme takes the night one.
        boardLayout.setBackgroundColor(theme == Theme.LIGHT ? getResources().getColor(
                R.color.more_layout_bg_color) :
                getResources().getColor(R.color.more_layout_bg_color_night));

        titleView.setTextColor(getResources().getColor(
                theme == Theme.LIGHT ? R.color.share_dialog_title_txt_color
                        : R.color.share_dialog_title_txt_color_night));

        topLine.setBackgroundColor(theme == Theme.LIGHT ? getResources().getColor(
                R.color.more_line_color) :
                getResources().getColor(R.color.more_line_color_night));
        bottomLine.setBackgroundColor(theme == Theme.LIGHT ? getResources().getColor(
                R.color.more_line_color) :
                getResources().getColor(R.color.more_line_color_night));

        // Only slots whose container was set by layoutShareButtons are restyled. Icons are fully
        // opaque in the light theme and about half transparent (127 of 255) otherwise.
        int size = shareItems.size();
        for (int i = 0; i < size; ++i) {
            ViewGroup container = shareItems.get(i).getContainer();
            if (container != null) {
                //img的透明度
                View img = container.findViewById(R.id.icon);
                ((ImageView) img).setAlpha(theme == Theme.LIGHT ? 255 : 127);

                View tv = container.findViewById(R.id.title);
                ((TextView) tv).setTextColor(getResources().getColor(
                        theme == Theme.LIGHT ? R.color.share_btn_title_txt_color
                                : R.color.share_btn_title_txt_color_night));
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the notification.
     */
    public void setShareItemClick(ShareItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Acts only on a view whose id is R.id.share_btn and that has a tag, and only while shareData
     * is set.
     */
    @Override
    public void onClick(View v) {
        if (shareData == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.share_btn:
                if (v.getTag() != null) {
                    String tag = v.getTag().toString();
                    AppLog.logDetail("ShareNewsView", "tag = " + tag);
                    // In auto-share mode every channel shares at once through ShareUtil. The
                    // report codes per tag are sina_weibo 1, tencent_weibo 2, email 3, sms 4,
                    // weixin 5, pengyouquan 6, qqcenter 7, qqfriend 8 and copy 9. An unknown tag
                    // shares and reports nothing but still notifies the listener.
                    if (settings.isAutoShareMode()) {
                        if ("sina_weibo".equals(tag)) {
                            ShareUtil.shareToWeibo(activity, shareData);
                            ShareUtil.reportShare(shareData, 1);
                        } else if ("tencent_weibo".equals(tag)) {
                            ShareUtil.shareToTencentWeibo(getContext(), shareData);
                            ShareUtil.reportShare(shareData, 2);
                        } else if ("weixin".equals(tag)) {
                            ShareUtil.shareToWeixin(getContext(), shareData, false);
                            ShareUtil.reportShare(shareData, 5);
                        } else if ("pengyouquan".equals(tag)) {
                            ShareUtil.shareToWeixin(getContext(), shareData, true);
                            ShareUtil.reportShare(shareData, 6);
                        } else if ("sms".equals(tag)) {
                            ShareUtil.shareViaSms(getContext(), shareData);
                            ShareUtil.reportShare(shareData, 4);
                        } else if ("email".equals(tag)) {
                            ShareUtil.shareViaEmail(getContext(), shareData);
                            ShareUtil.reportShare(shareData, 3);
                        } else if ("qqcenter".equals(tag)) {
                            ShareUtil.shareToQzone(activity,shareData,"");
                            ShareUtil.reportShare(shareData, 7);
                        } else if ("qqfriend".equals(tag)) {
                            ShareUtil.shareToQQ(activity,shareData);
                            ShareUtil.reportShare(shareData, 8);
                        } else if ("copy".equals(tag)) {
                            ShareUtil.shareCopy2(getContext(), shareData);
                            ShareUtil.reportShare(shareData, 9);
                        }
                        //不是自动填充分享内容的话，跳到分享页面
                    } else {
                        // Otherwise only the two weibo tags open an editing screen, prefilled with
                        // the built share text and the collected image paths; the other tags
                        // behave exactly as in auto-share mode.
                        if ("sina_weibo".equals(tag)) {
                            Intent intent = new Intent(activity,
                                    ShareWeiboActivity.class);
                            // The two editor activities get the same text and image paths under
                            // different extra key names, and only this one is started with
                            // FLAG_ACTIVITY_NEW_TASK.
                            intent.putExtra("com.weibo.android.content", ShareUtil
                                    .buildShareText(shareData, activity));
                            intent.putExtra("com.weibo.android.pic.uri", ShareUtil
                                    .collectImagePaths(shareData));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            ShareUtil.reportShare(shareData, 1);
                        } else if ("tencent_weibo".equals(tag)) {
                            Intent intent = new Intent(activity,
                                    ShareTencentActivity.class);
                            intent.putExtra("content", ShareUtil
                                    .buildShareText(shareData, activity));
                            intent.putExtra("pic.uri", ShareUtil
                                    .collectImagePaths(shareData));
                            Utils.startActivitySafely(activity,intent);
                            ShareUtil.reportShare(shareData, 2);
                        } else if ("weixin".equals(tag)) {
                            ShareUtil.shareToWeixin(getContext(), shareData, false);
                            ShareUtil.reportShare(shareData, 5);
                        } else if ("pengyouquan".equals(tag)) {
                            ShareUtil.shareToWeixin(getContext(), shareData, true);
                            ShareUtil.reportShare(shareData, 6);
                        } else if ("sms".equals(tag)) {
                            ShareUtil.shareViaSms(getContext(), shareData);
                            ShareUtil.reportShare(shareData, 4);
                        } else if ("email".equals(tag)) {
                            ShareUtil.shareViaEmail(getContext(), shareData);
                            ShareUtil.reportShare(shareData, 3);
                        } else if ("qqcenter".equals(tag)) {
                            ShareUtil.shareToQzone(activity,shareData,"");
                            ShareUtil.reportShare(shareData, 7);
                        } else if ("qqfriend".equals(tag)) {
                            ShareUtil.shareToQQ(activity,shareData);
                            ShareUtil.reportShare(shareData, 8);
                        } else if ("copy".equals(tag)) {
                            ShareUtil.shareCopy2(getContext(), shareData);
                            ShareUtil.reportShare(shareData, 9);
                        }
                        // In manual mode the slide-in transition is applied after every tag,
                        // including tags that start no activity.
                        activity.overridePendingTransition(R.anim.in_from_bottom,R.anim.out_staying);
                    }

                    // The listener is notified after every tagged tap, whatever the tag and mode.
                    if (itemClickListener != null) {
                        itemClickListener.OnShareItemClick();
                    }
                }
                break;
        }
    }
}
