/*
 * Shows subscribe source banners two per page in a ViewPager, sizing the pager and both image
 * slots from the screen width. instantiateItem inflates each page with a BannerViewHolder as its
 * tag. Images load through the shared image loader with BannerImageListener, and a click goes
 * through BannerClickListener3 to openSource, which opens the source's list activity.
 * getItemPosition returns POSITION_NONE, so after setBanners or refreshDisplayOptions a
 * notifyDataSetChanged rebuilds every page with the new data.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.news.model.ColumnInfo;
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

/**
 * Pager adapter showing subscribe source banners, two per page
 *
 */
public class SubscribeBannerAdapter extends PagerAdapter {

    Context context = null;
    /**
     * Set only by setActivity, which must be called before any banner is clicked, since openSource
     * starts activities through it.
     */
    private Activity activity = null;
    private LayoutInflater inflater = null;
    private List<ColumnInfo> banners = new ArrayList<ColumnInfo>();
    private ImageLoader imageLoader = null;
    private DisplayImageOptions displayOptions;
    private AppPreferences themeManager;
    /**
     * Alpha levels for banner images: 255 is opaque in light mode, and 153 is 60% opacity at
     * night.
     */
    private int lightAlpha = 255;
    private int nightAlpha = 153;
    /**
     * itemWidth is half of the screen width less 30 dp; itemHeight keeps a 2:1 ratio.
     */
    private int itemWidth;
    private int itemHeight;

    private String sourceId;
    private String sourceName;

    public SubscribeBannerAdapter(Context context, String sourceId, String sourceName, List<ColumnInfo> banners, ViewPager vp) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.banners = banners;
        this.imageLoader = ImageLoader.getInstance();
        this.themeManager = AppPreferencesHolder.getInstance();
        // The stub image follows the theme in use at construction; refreshDisplayOptions rebuilds
        // these options for the current theme.
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(themeManager.getViewMode() == Theme.LIGHT ?
                        R.drawable.recommend_list_focus_pic : R.drawable.night_mode_recommend_list_focus_pic)
                .cacheInMemory()
                .cacheOnDisc().displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // Example: a 1080 px screen at density 3 gives (1080 - 90) / 2 = 495 px wide, and 247 px
        // high after integer division.
        itemWidth = (int) ((Utils.getScreenWidth(this.context) - Utils.getDensity(context) * 30) / 2.0f);
        itemHeight = itemWidth / 2;

        ViewGroup.LayoutParams params = vp.getLayoutParams();
        // The pager is one image row high plus the top and bottom banner padding dimensions.
        params.height = (int) (itemHeight + context.getResources().getDimension(R.dimen.sub_list_banner_padding_top)
                + context.getResources().getDimension(R.dimen.sub_list_banner_padding_bottom));
        vp.setLayoutParams(params);

    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (null != banners) {
            int size = banners.size();
            // Rounds up: 5 banners give 3 pages, 4 give 2, and a null list gives none.
            count = size % 2 == 0 ? size / 2 : size / 2 + 1;
            AppLog.logDetail("subscribe", "banner size:" + count);
        }
        return count;
    }

    @Override
    public Object instantiateItem(View container, int position) {

        AppLog.logDetail("subscribe", "instantiateItem:" + position);
        // Inflated with no parent; the pager adds it at the end of this method.
        View baner_item = inflater.inflate(R.layout.subscribe_source_banner_item, null);
        BannerViewHolder holder = new BannerViewHolder(this);
        holder.container = (LinearLayout) baner_item;
        holder.logo = (ImageView) baner_item.findViewById(R.id.logo_img);
        ViewGroup.LayoutParams params = holder.logo.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        holder.logo.setLayoutParams(params);
        holder.logo2 = (ImageView) baner_item.findViewById(R.id.logo_img2);
        ViewGroup.LayoutParams params2 = holder.logo2.getLayoutParams();
        params2.width = itemWidth;
        params2.height = itemHeight;
        holder.logo2.setLayoutParams(params2);
        baner_item.setTag(holder);

        // Page p shows banners 2p and 2p+1.
        final ColumnInfo banner = banners.get(position * 2);
        loadBannerImage(holder.logo, banner.logoUrl, displayOptions);
        holder.logo.setOnClickListener(new BannerClickListener3(this, banner));

        // The second slot is hidden when the list ends at the first banner: with 5 banners, page 2
        // gives 6 > 5, so only banner 4 shows. INVISIBLE keeps the slot's space, so the first
        // image stays in place.
        if (position * 2 + 2 > banners.size()) {
            holder.logo2.setVisibility(View.INVISIBLE);
        } else {
            holder.logo2.setVisibility(View.VISIBLE);
            final ColumnInfo banner2 = banners.get(position * 2 + 1);
            loadBannerImage(holder.logo2, banner2.logoUrl, displayOptions);
            holder.logo2.setOnClickListener(new BannerClickListener3(this, banner2));
        }

        // Alpha is set when a page is built, so a theme change reaches a page only when it is
        // rebuilt.
        if (themeManager.getViewMode() == Theme.LIGHT) {
            holder.logo.setAlpha(lightAlpha);
            holder.logo2.setAlpha(lightAlpha);
        } else {
            holder.logo.setAlpha(nightAlpha);
            holder.logo2.setAlpha(nightAlpha);
        }

        ((ViewPager) container).addView(baner_item, 0);
        return baner_item;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    private void loadBannerImage(ImageView iv, String url, DisplayImageOptions options) {
        // While a view mode switch is pending, the theme's default picture is shown instead of
        // loading the URL. A null URL loads nothing and leaves the slot as inflated.
        if (themeManager.needsViewModeSwitch()) {
            if (themeManager.getViewMode() == Theme.LIGHT) {
                iv.setImageResource(R.drawable.news_list_pic_default);
            } else {
                iv.setImageResource(R.drawable.night_mode_news_list_pic_default);
            }
        } else {
            if (null != url) {
                imageLoader.displayImage(url, iv, options,
                        new BannerImageListener(this));
            }
        }

    }

    void openSource(ColumnInfo banner) {
        // Banners without a columnId are ignored. listStyle 1 opens SubsSimplyInfoListActivity, 2
        // opens SubsInfoListActivity, and any other style does nothing; listStyle must not be
        // null.
        if (TextUtils.isEmpty(banner.columnId))
            return;
        if (banner.listStyle.equals("1")) {
            Intent intent = new Intent(context, SubsSimplyInfoListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("source_id", banner.columnId);
            intent.putExtra("source_name", banner.columnName);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.in_from_right,
                    R.anim.stay);
        } else if (banner.listStyle.equals("2")) {
            Intent intent = new Intent(context, SubsInfoListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("source_id", banner.columnId);
            intent.putExtra("source_name", banner.columnName);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.in_from_right,
                    R.anim.stay);
        }
    }

    public void setBanners(List<ColumnInfo> banners) {
        // Pages built from now on use the new list; notifyDataSetChanged rebuilds all pages,
        // because every position is reported as gone.
        this.banners = banners;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is its own key, since instantiateItem returns the inflated view.
        return object.equals(view);
    }

    public void refreshDisplayOptions() {
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(themeManager.getViewMode() == Theme.LIGHT ?
                        R.drawable.recommend_list_focus_pic : R.drawable.night_mode_recommend_list_focus_pic)
                .cacheInMemory()
                .cacheOnDisc().displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

}
