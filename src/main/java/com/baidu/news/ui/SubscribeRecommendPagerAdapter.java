/*
 * Shows a flat list of ColumnInfo recommendations in a ViewPager, three per page, and takes sizes,
 * theme, image loading and subscription state from the owning SubscribeCenterAdapter.
 * instantiateItem inflates a new page, fills up to three slots starting at position*3, hides slots
 * past the end of the list, sizes them and colors them for the current theme, then adds the page
 * to the container. Each slot gets a click listener that opens the source and a toggle listener
 * whose action depends on a string tag set here from subscribeManager.isSubscribed. destroyItem
 * removes the same view object that isViewFromObject matches by equality.
 */
package com.baidu.news.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.news.model.ColumnInfo;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;

class SubscribeRecommendPagerAdapter extends PagerAdapter {
    final SubscribeCenterAdapter host;
    /**
     * Shared with the caller; getCount treats a null list as zero pages.
     */
    ArrayList<ColumnInfo> items;

    public SubscribeRecommendPagerAdapter(SubscribeCenterAdapter subscribeCenterAdapter, ArrayList<ColumnInfo> sourceList) {
        this.host = subscribeCenterAdapter;
        this.items = sourceList;
    }

    public int getItemHeight() {
        return host.itemHeight;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        } else {
            // This is size/3 rounded up. Seven items give 7/3 = 2 full pages plus one partial
            // page, so 3 pages; six items give exactly 2; an empty list gives 0.
            return items.size() % 3 == 0 ? items.size() / 3 : items.size() / 3 + 1;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup v;
        // The theme is read when a page is created, so pages already built keep the old layout
        // until the pager creates them again.
        if (host.themeManager.getViewMode() == Theme.LIGHT) {
            v = (ViewGroup) host.inflater.inflate(R.layout.subscribe_center_chlid_item, null);
        } else {
            v = (ViewGroup) host.inflater.inflate(R.layout.subscribe_center_chlid_item_night, null);
        }
        TextView sub_name1 = (TextView) v.findViewById(R.id.subscribe_name1);
        TextView sub_name2 = (TextView) v.findViewById(R.id.subscribe_name2);
        TextView sub_name3 = (TextView) v.findViewById(R.id.subscribe_name3);
        ImageView sub_logo1 = (ImageView) v.findViewById(R.id.subscribe_logo1);
        ImageView sub_logo2 = (ImageView) v.findViewById(R.id.subscribe_logo2);
        ImageView sub_logo3 = (ImageView) v.findViewById(R.id.subscribe_logo3);
        ImageView sub_logobg1 = (ImageView) v.findViewById(R.id.subscribe_logobg1);
        ImageView sub_logobg2 = (ImageView) v.findViewById(R.id.subscribe_logobg2);
        ImageView sub_logobg3 = (ImageView) v.findViewById(R.id.subscribe_logobg3);
        RatingBar ratingBar1 = (RatingBar) v.findViewById(R.id.subscribe_ratingbar1);
        RatingBar ratingBar2 = (RatingBar) v.findViewById(R.id.subscribe_ratingbar2);
        RatingBar ratingBar3 = (RatingBar) v.findViewById(R.id.subscribe_ratingbar3);
        ImageView addImg1 = (ImageView) v.findViewById(R.id.subscribe_add_icon1);
        ImageView addImg2 = (ImageView) v.findViewById(R.id.subscribe_add_icon2);
        ImageView addImg3 = (ImageView) v.findViewById(R.id.subscribe_add_icon3);

        RelativeLayout sub_layout1 = (RelativeLayout) v.findViewById(R.id.layoutItem1);
        RelativeLayout sub_layout2 = (RelativeLayout) v.findViewById(R.id.layoutItem2);
        RelativeLayout sub_layout3 = (RelativeLayout) v.findViewById(R.id.layoutItem3);

        // Index of this page's first item; slots 2 and 3 use p+1 and p+2. Example: page 2 of a
        // 7-item list has p = 6, so only slot 1 is filled and slots 2 and 3 are hidden.
        int p = position * 3;

        if (p < items.size()) {
            ColumnInfo sourceInfo1 = items.get(position * 3);
            // An empty name leaves the layout's default text in place; otherwise the name is
            // shortened by Utils.truncateByWidth with a limit of 12.
            if (!TextUtils.isEmpty(sourceInfo1.columnName)) {
                sub_name1.setText(Utils.truncateByWidth(sourceInfo1.columnName, 12));
            }
            sub_layout1.setOnClickListener(new SubscribeSourceClickListener(host, sourceInfo1));
            ratingBar1.setRating(sourceInfo1.stars);

            host.loadThumbnail(sourceInfo1, sub_logo1, host.displayOptions);

            // The tag records the subscription state when the page is built. Both the toggle
            // listener and the icon choice further down read it.
            if (host.subscribeManager.isSubscribed(sourceInfo1.columnId)) {
                addImg1.setTag("deletemode");
            } else {
                addImg1.setTag("plusmode");
            }
            addImg1.setOnClickListener(new SubscribeLeftToggleListener(this, sourceInfo1));
        } else {
            // Every page is inflated fresh, so a slot hidden here never has to be shown again for
            // another page.
            sub_layout1.setVisibility(View.GONE);
        }


        if (p+1 < items.size()) {
            ColumnInfo sourceInfo2 = items.get(p + 1);
            if (!TextUtils.isEmpty(sourceInfo2.columnName)) {
                sub_name2.setText(Utils.truncateByWidth(sourceInfo2.columnName, 12));
            }
            sub_layout2.setOnClickListener(new SubscribeSourceClickListener(host, sourceInfo2));
            ratingBar2.setRating(sourceInfo2.stars);

            host.loadThumbnail(sourceInfo2, sub_logo2, host.displayOptions);

            if (host.subscribeManager.isSubscribed(sourceInfo2.columnId)) {
                addImg2.setTag("deletemode");
            } else {
                addImg2.setTag("plusmode");
            }
            addImg2.setOnClickListener(new SubscribeMiddleToggleListener(this, sourceInfo2));
        } else {
            sub_layout2.setVisibility(View.GONE);
        }

        if (p+2 < items.size()) {
            ColumnInfo sourceInfo3 = items.get(p + 2);
            if (!TextUtils.isEmpty(sourceInfo3.columnName)) {
                sub_name3.setText(Utils.truncateByWidth(sourceInfo3.columnName, 12));
            }
            sub_layout3.setOnClickListener(new SubscribeSourceClickListener(host, sourceInfo3));
            ratingBar3.setRating(sourceInfo3.stars);

            host.loadThumbnail(sourceInfo3, sub_logo3, host.displayOptions);

            if (host.subscribeManager.isSubscribed(sourceInfo3.columnId)) {
                addImg3.setTag("deletemode");
            } else {
                addImg3.setTag("plusmode");
            }
            addImg3.setOnClickListener(new SubscribeRightToggleListener(this, sourceInfo3));
        } else {
            sub_layout3.setVisibility(View.GONE);
        }


        // All three slots get the host's item width and height, with 12dp of left spacing.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(host.itemWidth, host.itemHeight);

        lParams.leftMargin = Utils.dpToPxFromDpi(host.context, 12);

        //更新图标大小，图标是正方形的
        int logoSize = host.itemWidth - Utils.dpToPxFromDpi(host.context, 12);
        // The logo is square, with a side of itemWidth minus 12dp. The 6dp left and right margins
        // make up that 12dp, so the logo spans the slot's width. For example, if 12dp converts to
        // 24px, an itemWidth of 200px gives a 176px logo.
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(logoSize, logoSize);
        logoParams.leftMargin = Utils.dpToPxFromDpi(host.context, 6);
        logoParams.rightMargin = Utils.dpToPxFromDpi(host.context, 6);
        logoParams.topMargin = Utils.dpToPxFromDpi(host.context, 6);

        // One LayoutParams object is shared by all six logo views and another by all three slots,
        // so changing either one later changes every view that holds it.
        sub_logo1.setLayoutParams(logoParams);
        sub_logo2.setLayoutParams(logoParams);
        sub_logo3.setLayoutParams(logoParams);
        sub_logobg1.setLayoutParams(logoParams);
        sub_logobg2.setLayoutParams(logoParams);
        sub_logobg3.setLayoutParams(logoParams);
        sub_layout1.setLayoutParams(lParams);
        sub_layout2.setLayoutParams(lParams);
        sub_layout3.setLayoutParams(lParams);

        // Light mode uses the normal colors and backgrounds and host.fullAlpha for the logos; any
        // other theme uses the night drawables and host.dimAlpha.
        if (host.themeManager.getViewMode() == Theme.LIGHT) {
            sub_name1.setTextColor(host.context.getResources().getColor(R.color.sub_centergroup_source_font));
            sub_name2.setTextColor(host.context.getResources().getColor(R.color.sub_centergroup_source_font));
            sub_name3.setTextColor(host.context.getResources().getColor(R.color.sub_centergroup_source_font));
            sub_layout1.setBackgroundResource(R.drawable.subscribe_recommend_source_bg);
            sub_layout2.setBackgroundResource(R.drawable.subscribe_recommend_source_bg);
            sub_layout3.setBackgroundResource(R.drawable.subscribe_recommend_source_bg);
            sub_logobg1.setBackgroundResource(R.drawable.recommend_logo_mask);
            sub_logobg2.setBackgroundResource(R.drawable.recommend_logo_mask);
            sub_logobg3.setBackgroundResource(R.drawable.recommend_logo_mask);
            sub_logo1.setAlpha(host.fullAlpha);
            sub_logo2.setAlpha(host.fullAlpha);
            sub_logo3.setAlpha(host.fullAlpha);
            // The icon follows the tag set above: the delete image for "deletemode" and the plus
            // image otherwise, including hidden slots.
            if (addImg1 != null && "deletemode".equals(addImg1.getTag())) {
                addImg1.setImageResource(R.drawable.subscribe_recommend_delete);
            } else {
                addImg1.setImageResource(R.drawable.subscribe_recommend_plus);
            }
            if (addImg2 != null && "deletemode".equals(addImg2.getTag())) {
                addImg2.setImageResource(R.drawable.subscribe_recommend_delete);
            } else {
                addImg2.setImageResource(R.drawable.subscribe_recommend_plus);
            }
            if (addImg3 != null && "deletemode".equals(addImg3.getTag())) {
                addImg3.setImageResource(R.drawable.subscribe_recommend_delete);
            } else {
                addImg3.setImageResource(R.drawable.subscribe_recommend_plus);
            }
        } else {
            sub_name1.setTextColor(host.context.getResources().getColor(R.color.sub_centergroup_source_font_night));
            sub_name2.setTextColor(host.context.getResources().getColor(R.color.sub_centergroup_source_font_night));
            sub_name3.setTextColor(host.context.getResources().getColor(R.color.sub_centergroup_source_font_night));
            sub_layout1.setBackgroundResource(R.drawable.night_mode_subscribe_recommend_source_bg);
            sub_layout2.setBackgroundResource(R.drawable.night_mode_subscribe_recommend_source_bg);
            sub_layout3.setBackgroundResource(R.drawable.night_mode_subscribe_recommend_source_bg);
            sub_logobg1.setBackgroundResource(R.drawable.night_mode_recommend_logo_mask);
            sub_logobg2.setBackgroundResource(R.drawable.night_mode_recommend_logo_mask);
            sub_logobg3.setBackgroundResource(R.drawable.night_mode_recommend_logo_mask);
            sub_logo1.setAlpha(host.dimAlpha);
            sub_logo2.setAlpha(host.dimAlpha);
            sub_logo3.setAlpha(host.dimAlpha);
            // The same tag-based icon choice as in light mode, using the night drawables.
            if (addImg1 != null && "deletemode".equals(addImg1.getTag())) {
                addImg1.setImageResource(R.drawable.night_mode_subscribe_recommend_delete);
            } else {
                addImg1.setImageResource(R.drawable.night_mode_subscribe_recommend_plus);
            }
            if (addImg2 != null && "deletemode".equals(addImg2.getTag())) {
                addImg2.setImageResource(R.drawable.night_mode_subscribe_recommend_delete);
            } else {
                addImg2.setImageResource(R.drawable.night_mode_subscribe_recommend_plus);
            }
            if (addImg3 != null && "deletemode".equals(addImg3.getTag())) {
                addImg3.setImageResource(R.drawable.night_mode_subscribe_recommend_delete);
            } else {
                addImg3.setImageResource(R.drawable.night_mode_subscribe_recommend_plus);
            }
        }

        // Inserted at index 0 and returned as the page key that isViewFromObject and destroyItem
        // compare against.
        container.addView(v, 0);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        // The container must be a ViewPager; this removes the exact view that instantiateItem
        // returned.
        ViewPager viewPager = (ViewPager) container;
        viewPager.removeView((View) obj);
    }

}
