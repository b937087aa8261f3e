/*
 * Builds one pager page for each BannerItem. A page has an image fixed to the screen width and a
 * banner-height dimension, a shortened title, and a label or source name depending on the banner
 * type. setTheme chooses day or night colours, the image alpha and the stub image shown while an
 * image loads, then notifies the pager. setBanners only swaps the list without notifying. Each
 * image carries its BannerItem as its tag and uses the one click listener from the constructor, so
 * the listener can read the item from the clicked view.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InternetBanner;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import android.support.v4.view.PagerAdapter;

public class BannerPagerAdapter extends PagerAdapter {

    /**
     * The constructor replaces this initial list with its argument; getCount treats a null list as
     * zero pages.
     */
    private ArrayList<BannerItem> banners = new ArrayList<BannerItem>();

    private int bannerWidth;

    private int bannerHeight;

    private ImageLoader imageLoader = null;

    /**
     * Stays null until setTheme runs; instantiateItem passes it to displayImage unchanged.
     */
    private DisplayImageOptions imageOptions;

    private Theme theme = Theme.LIGHT;

    /**
     * 0x99 is 153, dimmer than the day value 0xff (255). It is applied to banner images under a
     * non-LIGHT theme.
     */
    private int nightAlpha = 0x99;

    private int dayAlpha = 0xff;

    private Context context;

    private AppPreferences settings = null;

    private View.OnClickListener clickListener = null;

    public BannerPagerAdapter(Context context, ArrayList<BannerItem> banners,
            View.OnClickListener clickListener) {
        this.context = context;
        this.banners = banners;
        this.imageLoader = ImageLoader.getInstance();
        this.settings = AppPreferencesHolder.getInstance();
        this.clickListener = clickListener;
        // Both sizes are used as the minimum and the maximum of the image, which fixes it to the
        // full screen width in pixels and the dimension-resource height.
        this.bannerWidth = Utils.getScreenWidth(context);
        this.bannerHeight = context.getResources().getDimensionPixelSize(
                R.dimen.news_banner_height);
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
        this.imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(theme == Theme.LIGHT ? R.drawable.recommend_list_focus_pic
                        : R.drawable.night_mode_recommend_list_focus_pic)
                .cacheInMemory().cacheOnDisc().displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
        notifyDataSetChanged();
    }

    public void setBanners(ArrayList<BannerItem> banners) {
        this.banners = banners;
    }

    // every page is rebuilt when the data changes
    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE. It makes ViewPager destroy and instantiate each page
        // again on notifyDataSetChanged, so a theme change reaches pages already shown.
        return -2;
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * A null container yields null and builds nothing. Otherwise the page layout is inflated,
     * filled, added to the pager and returned as the page key.
     */
    @Override
    public Object instantiateItem(View view, int position) {
        ViewGroup layout = null;
        if (view != null) {
            BannerItem item = banners.get(position);
            layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.news_list_header_item, null);
            ImageView banner = (ImageView) layout.findViewById(R.id.image);
            banner.setMaxWidth(bannerWidth);
            banner.setMaxHeight(bannerHeight);
            banner.setMinimumWidth(bannerWidth);
            banner.setMinimumHeight(bannerHeight);
            TextView title = (TextView) layout.findViewById(R.id.title);
            // label shown for subject banners
            Button type = (Button) layout.findViewById(R.id.type);
            TextView display_name = (TextView) layout.findViewById(R.id.display_name);
            title.setText(Utils.limitByWidth(item.getTitle(), 28));
            // The constant is compared first, so a null type falls to the last branch, where both
            // the label and the name are hidden. An internetbanner item is cast to InternetBanner
            // to read its name.
            if ("subjectbanner".equals(item.getType())) {
                type.setVisibility(View.VISIBLE);
                display_name.setVisibility(View.GONE);
                display_name.setText("");
            } else if ("internetbanner".equals(item.getType())) {
                type.setVisibility(View.GONE);
                display_name.setVisibility(View.VISIBLE);
                display_name.setText(((InternetBanner) item).internetName);
            } else {
                type.setVisibility(View.GONE);
                display_name.setVisibility(View.GONE);
                display_name.setText("");
            }
            if (theme == Theme.LIGHT) {
                title.setTextColor(context.getResources().getColor(R.color.news_header_title_color));
                type.setBackgroundResource(R.drawable.banner_type_label);
                type.setTextColor(context.getResources().getColor(R.color.news_header_type_color));
                display_name.setTextColor(context.getResources().getColor(R.color.news_header_display_name_color));
                Utils.setImageAlpha(banner, dayAlpha);
            } else {
                title.setTextColor(context
                        .getResources().getColor(R.color.news_header_title_color_night));
                type.setBackgroundResource(R.drawable.night_mode_banner_type_label);
                type.setTextColor(context
                        .getResources().getColor(R.color.news_header_type_color_night));
                display_name.setTextColor(context.getResources().getColor(
                        R.color.news_header_display_name_color_night));
                Utils.setImageAlpha(banner, nightAlpha);
            }

            // An item without an image gives a null URL.
            String imageUrl = item.getImage() != null ? item.getImage().url : null;
            // While settings.needsViewModeSwitch() is true, the current theme's stub drawable is
            // shown and nothing is loaded.
            if (settings.needsViewModeSwitch()) {
                banner.setImageResource(theme == Theme.LIGHT ? R.drawable.recommend_list_focus_pic
                                : R.drawable.night_mode_recommend_list_focus_pic);
            } else {
                imageLoader.displayImage(imageUrl, banner, imageOptions, null);
            }

            banner.setClickable(true);
            banner.setFocusable(true);
            // The tag is how the shared click listener finds out which banner was clicked.
            banner.setTag(item);
            banner.setOnClickListener(clickListener);
            ((ViewPager) view).addView(layout);
        }

        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key only when both are the same object, since instantiateItem(View, int) returns
        // the page layout itself.
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void startUpdate(View container) {

    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {

    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState ignores its input, so pages are always rebuilt
        // from banners.
        return null;
    }

    @Override
    public void finishUpdate(View container) {
    }
}
