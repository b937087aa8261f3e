/*
 * Backs an expandable list of subscription categories. Groups come from a SourceItem list, and
 * each group's ColumnInfo list comes from the parallel children list at the same index. A group
 * with columns gets a compact header and one child row, whose ViewPager pages through those
 * columns with SubscribeRecommendPagerAdapter and a dot strip redrawn by drawDots. A group without
 * columns gets a taller header with an arrow and a description. Every bind rereads the day or
 * night mode, so rebinding rows restyles them.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.news.model.ColumnInfo;
import com.baidu.news.model.SourceItem;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SubscribeCenterAdapter extends BaseExpandableListAdapter {
    private List<SourceItem> groups = new ArrayList<SourceItem>();
    /**
     * Entry i holds the columns of group i. The constructor replaces both lists with the caller's
     * references, without copying.
     */
    private List<ArrayList<ColumnInfo>> children = new ArrayList<ArrayList<ColumnInfo>>();

    LayoutInflater inflater = null;

    int fullAlpha = 255;

    /**
     * 255 is fully opaque, and 153 is 60 percent of it (153 / 255 = 0.6).
     */
    int dimAlpha = 153;

    Context context;
    SubscribeManager subscribeManager;
    AppPreferences themeManager;
    private ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    private int screenWidth;

    int itemWidth;
    /**
     * Tile size in pixels, set in the constructor. Both stay 0 when the screen is too narrow for
     * the padding.
     */
    int itemHeight;
    /**
     * Built at field initialisation, before the constructor hands it to SubscribeManager. It is
     * bound to the looper of the thread that constructs the adapter, so messages are handled
     * there.
     */
    private Handler handler = new SubscribeAdapterHandler(this);

    public SubscribeCenterAdapter(Context context,
            List<SourceItem> a, List<ArrayList<ColumnInfo>> b) {
        groups = a;
        children = b;
        this.context = context;
        subscribeManager = new SubscribeManager(context, handler);
        inflater = LayoutInflater.from(context);

        themeManager = AppPreferencesHolder.getInstance();

        imageLoader = ImageLoader.getInstance();
        // Shared image options: a transparent stub while loading, memory and disk caching, and
        // power-of-two downsampling.
        displayOptions = new DisplayImageOptions.Builder().showStubImage(
                R.drawable.transparent).cacheInMemory()
                .cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

        screenWidth = Utils.getScreenWidth(this.context);
        int padding = Utils.dpToPxFromDpi(this.context, 12);
        // Three tiles across with four 12 dp gaps (both edges and two between). Example: if 12 dp
        // is 36 px on a 1080 px screen, useWidth is 1080 - 144 = 936, itemWidth is 312, and
        // itemHeight is 312 * 7 / 5 = 436 after integer division.
        int useWidth = screenWidth - padding*4;
        if (useWidth > 0) {
            itemWidth = useWidth/3;
            itemHeight = itemWidth*7/5;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null for a null or empty list. On a non-empty list, an out-of-range index still
        // throws from ArrayList.get.
        if (groups == null || groups.size() == 0) {
            return null;
        }
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (children == null || children.size() == 0) {
            return null;
        }
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are always 0 and hasStableIds is false, so the list never relies on ids to tell rows
        // apart.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {

        if (inflater == null) {
            return null;
        }

        int groupSize = groups.size();
        int childSize = children.get(groupPosition).size();
        AppLog.logDetail("Subject", "getChildView_groupSize："
                + groupSize + " childSize:" + childSize);

        // Positions past either list produce no view.
        if (groupPosition >= groupSize || childPosition >= childSize) {
            return null;
        }

        ChildViewHolder childHolder;
        // On first use the child layout is inflated and its views are cached in a ChildViewHolder
        // stored as the tag. Recycled rows read the holder back instead.
        if (convertView == null) {
            childHolder = new ChildViewHolder(this);

            convertView = inflater.inflate(R.layout.subscribe_center_child,
                    null);
            childHolder.scrollItem = convertView
                    .findViewById(R.id.layoutScrollItem);
            childHolder.viewPager = (ViewPager) convertView
                    .findViewById(R.id.viewPager);
            // The page margin from subject_list_padding separates neighbouring pages.
            childHolder.viewPager.setPageMargin(context.getResources()
                    .getDimensionPixelSize(R.dimen.subject_list_padding));
            // The touch listener is attached once per inflated row, not on each bind.
            childHolder.viewPager
                    .setOnTouchListener(new ViewPagerTouchListener2(this,
                            childHolder.viewPager));
            childHolder.dotsLayout = (LinearLayout) convertView
                    .findViewById(R.id.layoutDots);
            childHolder.dividerView = convertView.findViewById(R.id.viewItemDivider);

            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView
                    .getTag();
        }
        childHolder.scrollItem.setVisibility(View.VISIBLE);


        ArrayList<ColumnInfo> classifies = children
                .get(groupPosition);
        if(null != classifies && classifies.size() > 0) {
            // Each bind builds a fresh pager adapter from this group's columns. pageCount is what
            // that adapter reports, not necessarily the column count.
            int pageCount = setupPagerAdapter(childHolder.viewPager, classifies);
            if (pageCount > 0) {
                ViewGroup.LayoutParams params = childHolder.viewPager.getLayoutParams();
                // The pager height is set explicitly from the pager adapter's item height.
                params.height = ((SubscribeRecommendPagerAdapter)childHolder.viewPager.getAdapter()).getItemHeight();
                childHolder.viewPager.setLayoutParams(params);

                // Each bind restarts at page 0, installs a new dots listener holding this page
                // count, and draws the dots for page 0 to match.
                childHolder.viewPager.setCurrentItem(0);
                childHolder.viewPager.setOnPageChangeListener(
                        new DotsPageChangeListener(this, childHolder.dotsLayout, pageCount));
                drawDots(childHolder.dotsLayout, pageCount, 0);
            }
        }

        // 主题适配
        if (themeManager.getViewMode() == Theme.LIGHT) {
            childHolder.scrollItem
                    .setBackgroundResource(R.drawable.subscribe_recommend_bg);
            childHolder.dividerView.setBackgroundColor(context.getResources().getColor(R.color.list_divider));
        } else {
            childHolder.scrollItem
                    .setBackgroundResource(R.drawable.subscribe_recommend_bg_night);
            childHolder.dividerView.setBackgroundColor(context.getResources().getColor(R.color.list_diver_night_mode));
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reports at most one child per group, because the single child row holds the pager for
        // all of that group's columns. Example: a group with 7 columns reports 1, and a group with
        // none reports 0.
        if (children == null || children.size() == 0) {
            return 0;
        }

        List<ArrayList<ColumnInfo>> subs = children;

        List<ColumnInfo> fsChildren = subs.get(groupPosition);

        if (fsChildren == null || fsChildren.size() == 0) {
            return 0;
        }

        int count = 0;
        if (fsChildren.size() > 0) {
            count = 1;
        }
        return count;
    }

    @Override
    public int getGroupCount() {
        if (groups == null || groups.size() == 0) {
            return 0;
        }
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        if (inflater == null) {
            return null;
        }

        if (groupPosition >= groups.size()) {
            return null;
        }

        SourceItem fs = groups.get(groupPosition);

        GroupViewHolder3 holder = null;

        if (convertView == null) {
            holder = new GroupViewHolder3(this);

            convertView = inflater.inflate(
                    R.layout.subscribe_center_group_item, null);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layoutItem);
            holder.moreLogo = (ImageView) convertView
                    .findViewById(R.id.subscribe_more_logo);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.subscribe_group_title);
            holder.descText = (TextView) convertView
                    .findViewById(R.id.subscribe_group_title_desc);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder3) convertView.getTag();
        }

        holder.titleText.setText(fs.name);

        Resources res = context.getResources();
        // A group is expandable only when the list at the same index in children is non-empty. It
        // then gets a 50 dp header with no arrow or description. Otherwise it is a 68 dp link row
        // whose arrow matches SubscribeGroupClickListener opening its source list. The click
        // listener uses the same test, so the two must stay in step.
        if ((groupPosition < children.size())
                && children.get(groupPosition) != null
                && children.get(groupPosition).size() > 0) {
            RelativeLayout.LayoutParams layoutParamsItem = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    Utils.dpToPxFromDpi(context, 50));
            holder.itemLayout.setLayoutParams(layoutParamsItem);

            holder.moreLogo.setVisibility(View.GONE);
            holder.descText.setVisibility(View.GONE);
            convertView.setFocusable(true);
        } else {
            RelativeLayout.LayoutParams layoutParamsItem = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    Utils.dpToPxFromDpi(context, 68));
            holder.itemLayout.setLayoutParams(layoutParamsItem);
            holder.moreLogo.setVisibility(View.VISIBLE);
            // A null or empty description hides the text view, so a recycled row shows no stale
            // text.
            if (TextUtils.isEmpty(fs.description)) {
                holder.descText.setVisibility(View.GONE);
            } else {
                holder.descText.setText(fs.description);
                holder.descText.setVisibility(View.VISIBLE);
            }
            convertView.setFocusable(false);
        }

        // Colours and drawables are reset on every bind, so a recycled row picks up the current
        // mode.
        if (themeManager.getViewMode() == Theme.LIGHT) {
            convertView.setBackgroundResource(R.drawable.info_news_list_selector);
            holder.moreLogo.setImageResource(R.drawable.subscribe_list_arrow);
            holder.titleText.setTextColor(res.getColor(R.color.sub_centergroup_item_title));
            holder.descText.setTextColor(res.getColor(R.color.sub_centergroup_item_title_desc));
        } else {
            convertView
                    .setBackgroundResource(R.drawable.info_news_list_selector_night);
            holder.moreLogo
                    .setImageResource(R.drawable.night_mode_subscribe_list_arrow);
            holder.titleText.setTextColor(res.getColor(R.color.sub_centergroup_item_title_night));
            holder.descText.setTextColor(res.getColor(R.color.sub_centergroup_item_title_desc_night));
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * For a null or empty list, returns 0 and leaves the pager untouched. Otherwise installs a new
     * SubscribeRecommendPagerAdapter and returns the page count it reports.
     */
    private int setupPagerAdapter(ViewPager pager, ArrayList<ColumnInfo> list) {
        int pageCount = 0;
        if (list != null) {
            pageCount = list.size();
            if (pageCount > 0) {
                SubscribeRecommendPagerAdapter adapter = new SubscribeRecommendPagerAdapter(this, list);
                pageCount = adapter.getCount();
                pager.setAdapter(adapter);
            }
        }

        return pageCount;
    }

    /**
     * Rebuilds the indicator from scratch and ignores a null layout. Existing dots are removed
     * first. The strip is hidden when position is outside 0 to count - 1; otherwise one dot per
     * page is added, and the dot at position uses the selected drawable. Example: count 3 with
     * position 1 gives default, selected, default. Count 0 hides the strip because position 0 is
     * not below count.
     */
    void drawDots(LinearLayout layout, int count, int position) {
        if (layout != null) {
            layout.removeAllViews();
            if (position < 0 || position >= count || count < 0) {
                layout.setVisibility(View.GONE);
                return;
            }
            layout.setVisibility(View.VISIBLE);

            int dotSelected = R.drawable.news_tpoic_pic_circle_now;
            int dotDefault = R.drawable.news_tpoic_pic_circle;
            // Night mode swaps both dot drawables; any other mode keeps the day ones.
            if (themeManager.getViewMode() == Theme.NIGHT) {
                dotSelected = R.drawable.night_mode_news_tpoic_pic_circle_now;
                dotDefault = R.drawable.night_mode_news_tpoic_pic_circle;
            }
            for (int dotNum = 0; dotNum < count; dotNum++) {
                View dotView = new View(context);
                if (dotNum == position) {
                    dotView.setBackgroundResource(dotSelected);
                } else {
                    dotView.setBackgroundResource(dotDefault);
                }
                // Each dot is 6 by 6 dp, with a 5 dp left margin and 7 dp above and below.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.dpToPxFromDpi(
                        context, 6), Utils.dpToPxFromDpi(context, 6));
                lp.leftMargin = Utils.dpToPxFromDpi(context, 5);
                lp.bottomMargin = Utils.dpToPxFromDpi(context, 7);
                lp.topMargin = Utils.dpToPxFromDpi(context, 7);
                layout.addView(dotView, lp);
            }
        }
    }

    /**
     * While themeManager reports needsViewModeSwitch, the logo is set to the transparent drawable
     * instead of being loaded. Otherwise the image loader fetches logoUrl with the given options.
     * A null item or empty URL leaves the view's current image in place.
     */
    void loadThumbnail(ColumnInfo classify, ImageView logoView, DisplayImageOptions displayOptions) {
        if (themeManager.needsViewModeSwitch()) {
            if (themeManager.getViewMode() == Theme.LIGHT) {
            }
            logoView.setImageResource(R.drawable.transparent);
        } else {
            if (classify != null && !TextUtils.isEmpty(classify.logoUrl)) {
                imageLoader.displayImage(classify.logoUrl, logoView, displayOptions, null);
            }
        }
    }
}
