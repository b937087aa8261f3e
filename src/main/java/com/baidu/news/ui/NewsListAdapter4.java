/*
 * Binds a list of News items, plus BannerItem entries that can sit ahead of them, to rows of an
 * Android list view. getView asks viewTypeAt for a layout code for each position, based on the
 * display mode, the no-image setting and how many images the item carries, then passes the convert
 * view to the matching builder. Each builder inflates its layout only when no convert view is
 * given and caches the child views in a NewsItemAllHolder stored as the view tag. It then rebinds
 * text, images, tags and light or night colours on every call. The constructor and
 * notifyDataSetChanged copy theme, font size and mode from AppPreferences into fields, and the
 * builders read only those copies. Clicks on tags, forward areas and the open bar go to listener
 * objects created for each bind.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.CollectNews;
import com.baidu.news.model.InternetBanner;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsRelatedTag;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.EllipsizingTextView;
import com.baidu.news.ui.widget.ItemToolBar;
import com.baidu.news.ui.widget.RefreshListener;
import com.baidu.news.util.DateUtils;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Adapter generic over News subtypes. ArrayAdapter supplies the news entries by position, and
 * getCount and getItemAt place extraItems in front of them. It implements RefreshListener so a row
 * toolbar that holds this adapter as its listener can trigger onUpdate.
 */
public class NewsListAdapter4<T extends News> extends ArrayAdapter<T> implements RefreshListener {

    /**
     * Row layout codes returned by getItemViewType and switched on in getView. They must stay
     * dense from 0, because getViewTypeCount returns the highest code plus one and ListView
     * requires every type to fall below that count. A convert view is only handed back to rows of
     * the same code, so each builder may assume the tag holds its own holder shape.
     */
    private static final int NO_IMAGE = 0;
    private static final int NO_PIC = 1;
    private static final int NONE_IMAGE = 2;
    private static final int SINGLE_IMAGE = 3;
    private static final int TRIPPLE_IMAGE = 4;
    private static final int CARDITEM_NONE_IMAGE = 5;
    private static final int CARDITEM_SINGLE_IMAGE = 6;
    private static final int CARDITEM_TRIPPLE_IMAGE = 7;

    /**
     * Set by the caller in the constructor, which overwrites this initial 1. A value of 2 changes
     * how card single-image rows show the abstract, and 3 makes formatTime prefer pullTime over
     * timestamp.
     */
    private int layoutStyle = 1;

    private LayoutInflater inflater;
    /**
     * Package-private, so classes in the same package can reach them. This file assigns newsList
     * and listKey only in the constructor, and never assigns channelName, columnId or pageIndex.
     * Those keep their initial values unless outside code sets them, and they flow into
     * reportClick and the card toolbar bind.
     */
    ArrayList<T> newsList;
    String listKey;
    String channelName;
    String sourceTag;
    Context context;
    private LogService statsManager;

    private AppPreferences settings;
    /**
     * Copies of settings values taken in the constructor and again in notifyDataSetChanged.
     * viewTypeAt and every builder read these copies, not AppPreferences, so a settings change
     * only reaches rows after notifyDataSetChanged runs.
     */
    private int listMode;
    private boolean noImageMode;
    private Theme themeMode;
    /**
     * Integer resource passed to Utils.truncateByWidth to shorten the site name in single-image
     * rows.
     */
    private int defaultFontSize;
    /**
     * Pixel padding applied to the left and right of the tag label, with 1 at the bottom, whenever
     * a non-card row switches theme.
     */
    private int tagPadding;
    private float textSize;
    /**
     * Shown by setImageLoad instead of loading a picture while noImageMode is on. The light or
     * night one is chosen by themeMode at each call.
     */
    private Drawable lightPlaceholder, nightPlaceholder;
    /**
     * Image loader options rebuilt whenever themeMode may have changed, because the stub image
     * shown during loading depends on the theme.
     */
    private DisplayImageOptions displayOptions;

    protected ViewGroup expandPanel;
    protected ImageView expandButton;
    /**
     * Pixel widths available to a title in each row style. They let Utils.getTextLines count title
     * lines at bind time, before the row has been measured.
     */
    private int singleImgTitleWidth;
    private int cardSingleTitleWidth;
    private int noPicTitleWidth;
    int columnId;
    /**
     * Card content width and the tag's combined left and right padding. getCarditemNoneImageView
     * uses both to decide how many lines the title gets beside the tag.
     */
    private int cardWidth;
    private int tagPaddingTotal;

    /**
     * Passed to the card toolbar bind and to Utils.getSourceName in reportClick.
     */
    int pageIndex = 1;
    /**
     * Image sizes for the three-picture rows, computed once in the constructor. They are applied
     * to the image views' layout params only when a row is first inflated.
     */
    private int trippleImgWidth;
    private int trippleImgHeight;
    private int cardTrippleImgWidth;
    private int cardTrippleImgHeight;

    /**
     * Values handed to Utils.setImageAlpha for row images: the light value in the light theme, the
     * lower night value in the night theme.
     */
    private static final int lightAlpha = 255;
    private static final int nightAlpha = 153;

    /**
     * Colour values read once in the constructor from fixed resources for both themes. Builders
     * pick the light or night member by themeMode, so these do not need reloading on a theme
     * switch.
     */
    private int titleReadColor, titleNormalColor, absNormalColor, secondaryColor;
    private int siteColor, titleReadNightColor, titleNormalNightColor;
    private int mutedNightColor, siteNightColor;
    private int dividerColor, dividerNightColor;
    private int tagTextColor;
    private int tagTextNightColor;

    /**
     * Shared ImageLoader instance obtained in the constructor and used by setImageLoad.
     */
    private ImageLoader imageLoader = null;

    /**
     * Read by updateFooterVisibility on every bind, so a change via setShowFooter only affects
     * rows rebound afterwards.
     */
    private boolean showFooter = true;
    /**
     * When true, rows for News flagged isOriginal show a fixed label in the site field instead of
     * the site name.
     */
    private boolean showOriginalTag = false;

    /**
     * Theme drawable pairs. updateDrawables loads only the half that matches themeMode and sets
     * the other half to null, so reading the opposite theme's field gives null.
     */
    private Drawable lightSelector = null;
    private Drawable nightSelector = null;

    private Drawable lightCommentIcon = null;
    private Drawable nightCommentIcon = null;
    private Drawable lightVideoIcon = null;
    private Drawable nightVideoIcon = null;
    private Drawable lightPicIcon = null;
    private Drawable nightPicIcon = null;
    private Drawable lightListenIcon = null;
    private Drawable nightListenIcon = null;

    private Drawable lightSpecialLabel = null;
    private Drawable nightSpecialLabel = null;
    private Drawable lightTravelLabel = null;
    private Drawable nightTravelLabel = null;
    private Drawable lightHotLabel = null;
    private Drawable nightHotLabel = null;
    private Drawable lightRecommendLabel = null;
    private Drawable nightRecommendLabel = null;
    private Drawable lightVideoLabel = null;
    private Drawable nightVideoLabel = null;

    /**
     * Reads the settings before building displayOptions and calling updateDrawables, because both
     * depend on themeMode. All widths and image sizes are fixed here from the screen width at
     * construction time.
     */
    public NewsListAdapter4(Context context, String listKey, ArrayList<T> newsList,
            int layoutStyle, String sourceTag) {
        // Resource and text view ids of 0 are given to ArrayAdapter. getView is overridden and
        // never calls the superclass version, so ArrayAdapter never inflates with them.
        super(context, 0, 0, newsList);
        this.newsList = newsList;
        this.listKey = listKey;
        this.context = context;
        this.sourceTag = sourceTag;
        inflater = LayoutInflater.from(context);
        settings = AppPreferencesHolder.getInstance();
        imageLoader = ImageLoader.getInstance();
        this.layoutStyle = layoutStyle;
        statsManager = LogServiceHolder.getInstance();
        listMode = settings.getNewsListDisplayMode();
        noImageMode = settings.needsViewModeSwitch();
        themeMode = settings.getViewMode();
        defaultFontSize = this.context.getResources().getInteger(R.integer.default_sitefont_size);
        tagPadding = (int)this.context.getResources().getDimension(R.dimen.list_tag_padding_4);
        textSize = settings.getTitleFontSize();

        lightPlaceholder = getContext().getResources().getDrawable(R.drawable.recommend_list_pic);
        nightPlaceholder = getContext().getResources().getDrawable(
                R.drawable.night_mode_recommend_list_pic);
        // The stub image follows the current theme. Images are cached in memory and on disc, shown
        // without animation by SimpleBitmapDisplayer, and decoded with power-of-two subsampling to
        // limit bitmap size.
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(themeMode == Theme.LIGHT ? R.drawable.recommend_list_pic
                        : R.drawable.night_mode_recommend_list_pic).cacheInMemory()
                .cacheOnDisc().displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

        // Screen width minus the picture and the surrounding margins. For example, a 1080-pixel
        // screen, a 220-pixel image, margins of 30, 15 and 30 and a right margin of 20 leave 765
        // pixels for the title.
        singleImgTitleWidth = Utils.getScreenWidth(context)
                - getContext().getResources().getDimensionPixelSize(R.dimen.info_list_img_width)
                - getContext().getResources().getDimensionPixelSize(R.dimen.common_list_margin_10)
                - getContext().getResources().getDimensionPixelSize(R.dimen.common_list_margin_10_s)
                - getContext().getResources().getDimensionPixelSize(R.dimen.common_list_margin_10)
                - getContext().getResources().getDimensionPixelSize(
                        R.dimen.ranking_list_left_margin_right);

        cardSingleTitleWidth = Utils.getScreenWidth(context)
                - getContext().getResources().getDimensionPixelSize(
                        R.dimen.card_list_item_singleimg_img_marginleft)
                - getContext().getResources().getDimensionPixelSize(R.dimen.info_list_img_width)
                - getContext().getResources().getDimensionPixelSize(
                        R.dimen.card_list_item_singleimg_title_marginleft)
                - getContext().getResources().getDimensionPixelSize(
                        R.dimen.card_list_item_singleimg_title_marginRight);
        // Width of the card body inside its left and right margins. Card none-image rows compare
        // title and tag widths against multiples of this value.
        cardWidth = Utils.getScreenWidth(context)
                - getContext().getResources().getDimensionPixelSize(R.dimen.card_list_item_edge_marginleft)
                - getContext().getResources().getDimensionPixelSize(R.dimen.card_list_item_marginright);
        tagPaddingTotal = getContext().getResources().getDimensionPixelSize(R.dimen.list_item_tag_paddingleft) +
                getContext().getResources().getDimensionPixelSize(R.dimen.list_item_tag_paddingright);
        // Title width for rows without a picture: the screen minus two side margins and the right
        // margin. For example, 1080 − 30 − 30 − 20 = 1000 pixels.
        noPicTitleWidth = Utils.getScreenWidth(context)
                - getContext().getResources().getDimensionPixelSize(R.dimen.common_list_margin_10)
                - getContext().getResources().getDimensionPixelSize(R.dimen.common_list_margin_10)
                - getContext().getResources().getDimensionPixelSize(
                        R.dimen.ranking_list_left_margin_right);
        // Splits the width left after the item padding and two dividers into three equal columns,
        // using integer division. For example, (1080 − 30 − 30 − 2 × 6) / 3 = 336 pixels per
        // image.
        trippleImgWidth = (Utils.getScreenWidth(context)
                - getContext().getResources().getDimensionPixelSize(
                        R.dimen.info_list_item_paddingleft)
                - getContext().getResources().getDimensionPixelSize(
                        R.dimen.info_list_item_paddingright) - getContext().getResources()
                .getDimensionPixelSize(R.dimen.tripple_img_divider_width) * 2) / 3;

        // Height keeps a fixed 33:47 ratio to width, rounded down by integer division. For
        // example, 336 × 33 / 47 = 11088 / 47 = 235 pixels.
        trippleImgHeight = (trippleImgWidth * 33) / 47;

        // Same three-column split as above, but inside the card margins; the height uses the same
        // 33:47 ratio.
        cardTrippleImgWidth = (Utils.getScreenWidth(context)
                - getContext().getResources().getDimensionPixelSize(R.dimen.card_list_item_marginleft)
                - getContext().getResources().getDimensionPixelSize(R.dimen.card_list_item_marginright)
                - getContext().getResources().getDimensionPixelSize(R.dimen.tripple_img_divider_width) * 2) / 3;
        cardTrippleImgHeight = (cardTrippleImgWidth * 33) / 47;

        titleReadColor = getContext().getResources().getColor(R.color.info_list_title_read_color);
        titleNormalColor = getContext().getResources().getColor(R.color.info_list_title_normal_color);
        absNormalColor = getContext().getResources().getColor(R.color.info_list_abs_normal_color);
        secondaryColor = getContext().getResources().getColor(R.color.info_list_site_normal_color);
        siteColor = getContext().getResources().getColor(R.color.info_list_site_normal_color);

        titleReadNightColor = getContext().getResources().getColor(R.color.info_list_title_read_color_night);
        titleNormalNightColor = getContext().getResources().getColor(R.color.info_list_title_normal_color_night);
        mutedNightColor = getContext().getResources().getColor(R.color.info_list_abs_normal_color_night);
        siteNightColor = getContext().getResources().getColor(R.color.info_list_abs_normal_color_night);

        dividerColor = getContext().getResources().getColor(R.color.list_divider);
        dividerNightColor = getContext().getResources().getColor(R.color.list_diver_for_home_list_night);
        tagTextColor = getContext().getResources().getColor(R.color.listitem_tag_text_color);
        tagTextNightColor = getContext().getResources().getColor(R.color.listitem_tag_text_color_night);

        // Runs last, after themeMode has been set, since it loads only the drawables for that
        // theme.
        updateDrawables();
    }

    /**
     * Reloads the theme-specific icons and labels from resources. It must run again after every
     * change of themeMode, which notifyDataSetChanged does, or rows would read null drawables for
     * the new theme.
     */
    private void updateDrawables() {
        if (themeMode == Theme.LIGHT) {
            lightSelector = getContext().getResources().getDrawable(R.drawable.info_news_list_selector);
            nightSelector = null;

            lightCommentIcon = getContext().getResources().getDrawable(R.drawable.news_list_comment);
            nightCommentIcon = null;

            lightPicIcon = getContext().getResources().getDrawable(R.drawable.search_result_pic);
            nightPicIcon = null;

            lightListenIcon = getContext().getResources().getDrawable(R.drawable.icon_nd_list_img_listennews);
            nightListenIcon = null;

            lightVideoIcon = getContext().getResources().getDrawable(R.drawable.news_list_vedio);
            nightVideoIcon = null;

            lightSpecialLabel = getContext().getResources().getDrawable(R.drawable.label_zhuanti);
            nightSpecialLabel = null;

            lightTravelLabel = getContext().getResources().getDrawable(R.drawable.label_dujia);
            nightTravelLabel = null;

            lightHotLabel = getContext().getResources().getDrawable(R.drawable.label_redian);
            nightHotLabel = null;

            lightRecommendLabel = getContext().getResources().getDrawable(R.drawable.label_tuijian);
            nightRecommendLabel = null;

            lightVideoLabel = getContext().getResources().getDrawable(R.drawable.news_vedio);
            nightVideoLabel = null;
        } else {
            lightSelector = null;
            nightSelector = getContext().getResources().getDrawable(R.drawable.info_news_list_selector_night);

            lightCommentIcon = null;
            nightCommentIcon = getContext().getResources().getDrawable(
                    R.drawable.night_mode_news_list_comment);

            lightPicIcon = null;
            nightListenIcon = getContext().getResources().getDrawable(
                    R.drawable.night_icon_nd_list_img_listennews);
            lightListenIcon = null;
            nightPicIcon = getContext().getResources().getDrawable(
                    R.drawable.night_mode_search_result_pic);

            lightVideoIcon = null;
            nightVideoIcon = getContext().getResources().getDrawable(
                    R.drawable.night_mode_news_list_vedio);

            nightSpecialLabel = getContext().getResources().getDrawable(
                    R.drawable.night_mode_label_zhuanti);
            lightSpecialLabel = null;

            nightTravelLabel = getContext().getResources().getDrawable(
                    R.drawable.night_mode_label_dujia);
            lightTravelLabel = null;

            nightHotLabel = getContext().getResources().getDrawable(
                    R.drawable.night_mode_label_redian);
            lightHotLabel = null;

            nightRecommendLabel = getContext().getResources().getDrawable(
                    R.drawable.night_mode_label_tuijian);
            lightRecommendLabel = null;

            nightVideoLabel = getContext().getResources().getDrawable(
                    R.drawable.night_mode_news_vedio);
            lightVideoLabel = null;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Utils.autoSwitchMode runs before the settings are reread, so any mode it changes is
        // included in the new copies below.
        Utils.autoSwitchMode();
        listMode = settings.getNewsListDisplayMode();
        noImageMode = settings.needsViewModeSwitch();
        themeMode = settings.getViewMode();
        textSize = settings.getTitleFontSize();
        updateDrawables();
        // Rebuilt after themeMode is refreshed so images that start loading from now on use the
        // stub for the current theme.
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(themeMode == Theme.LIGHT ? R.drawable.recommend_list_pic
                        : R.drawable.night_mode_recommend_list_pic).cacheInMemory()
                .cacheOnDisc().displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
        // The superclass call comes last: the list redraws only after every cached setting,
        // drawable and option is current, so getView sees the new values.
        super.notifyDataSetChanged();
    }

    /**
     * Adds the banner entries in extraItems to ArrayAdapter's news count, so positions 0 to
     * extraItems.size() − 1 address banners and later positions address news entries.
     */
    @Override
    public int getCount() {
        return super.getCount() + extraItems.size();
    }

    /**
     * Resolves the item and its layout code for the position, then lets the builder reuse or
     * inflate the row. The builder's result becomes the returned view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItemAt(position);
        switch (viewTypeAt(position)) {
            case NO_PIC:
                convertView = (getNoPicView(convertView, item));
                break;
            case NONE_IMAGE:
                convertView = (getNoneImageView(convertView, item));
                break;
            case SINGLE_IMAGE:
                convertView = (getSingleImageView(convertView, item));
                break;
            case TRIPPLE_IMAGE:
                convertView = (getTrippleImageView(convertView, item));
                break;
            case CARDITEM_NONE_IMAGE:
                convertView = (getCarditemNoneImageView(convertView, item));
                break;
            case CARDITEM_SINGLE_IMAGE:
                convertView = (getCarditemSingleImageView(convertView, item));
                break;
            case CARDITEM_TRIPPLE_IMAGE:
                convertView = (getCarditemTrippleImageView(convertView, item));
                break;
            case NO_IMAGE:
                convertView = (getNoPicForwardView(convertView, item));
            default:
                break;
        }
        return convertView;
    }

    /**
     * Picks the layout code from listMode, noImageMode and the image count. For example, in
     * listMode 1 with images on, an item with two images gives CARDITEM_SINGLE_IMAGE, and an item
     * with none gives CARDITEM_NONE_IMAGE. In no-image mode, a BannerItem gives NO_PIC and
     * anything else gives NO_IMAGE.
     */
    private int viewTypeAt(int position) {
        Object item = getItemAt(position);
        int relatedCount = getRelatedCount(item);
        int type = NO_PIC;
        switch (listMode) {
            case 0: {
                if (noImageMode) {
                    type = (item instanceof BannerItem) ? NO_PIC : NO_IMAGE;
                } else {
                    // Both arms of the inner choice give SINGLE_IMAGE, so any item with at least
                    // one image gets the single-image row in list mode 0. The card branch below
                    // follows the same pattern.
                    type = (relatedCount == 0) ? NONE_IMAGE : (relatedCount < 3 ? SINGLE_IMAGE
                            : SINGLE_IMAGE);
                }
                break;
            }
            case 1: {
                if (noImageMode) {
                    type = (item instanceof BannerItem) ? NO_PIC : NO_IMAGE;
                } else {
                    type = (relatedCount == 0) ? CARDITEM_NONE_IMAGE
                            : (relatedCount < 3) ? CARDITEM_SINGLE_IMAGE : CARDITEM_SINGLE_IMAGE;
                }
                break;
            }
            // Any listMode other than 0 or 1 uses the text-only codes whatever the image setting.
            default: {
                type = (item instanceof BannerItem) ? NO_PIC : NO_IMAGE;
                break;
            }
        }

        return type;
    }

    /**
     * Shows a type label drawable for news.type values 26 to 30 and returns true. Any other type
     * hides the label and returns false. Null news or holder returns false without touching the
     * view. Callers that bind tags use true to show the label area without a tag.
     */
    private boolean bindNewsTypeLogo(NewsItemAllHolder holder, News news) {
        boolean result = true;
        if (news != null && holder != null) {
            switch (news.type) {
                case 26:
                    if (themeMode == Theme.LIGHT) {
                        holder.newsTypeLogo.setImageDrawable(lightSpecialLabel);
                    } else {
                        holder.newsTypeLogo.setImageDrawable(nightSpecialLabel);
                    }
                    holder.newsTypeLogo.setVisibility(View.VISIBLE);
                    break;
                case 28:
                    if (themeMode == Theme.LIGHT) {
                        holder.newsTypeLogo.setImageDrawable(lightVideoLabel);
                    } else {
                        holder.newsTypeLogo.setImageDrawable(nightVideoLabel);
                    }
                    holder.newsTypeLogo.setVisibility(View.VISIBLE);
                    break;
                case 27:
                    if (themeMode == Theme.LIGHT) {
                        holder.newsTypeLogo.setImageDrawable(lightTravelLabel);
                    } else {
                        holder.newsTypeLogo.setImageDrawable(nightTravelLabel);
                    }
                    holder.newsTypeLogo.setVisibility(View.VISIBLE);
                    break;
                case 29:
                    if (themeMode == Theme.LIGHT) {
                        holder.newsTypeLogo.setImageDrawable(lightHotLabel);
                    } else {
                        holder.newsTypeLogo.setImageDrawable(nightHotLabel);
                    }
                    holder.newsTypeLogo.setVisibility(View.VISIBLE);
                    break;
                case 30:
                    if (themeMode == Theme.LIGHT) {
                        holder.newsTypeLogo.setImageDrawable(lightRecommendLabel);
                    } else {
                        holder.newsTypeLogo.setImageDrawable(nightRecommendLabel);
                    }
                    holder.newsTypeLogo.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.newsTypeLogo.setVisibility(View.GONE);
                    result = false;
                    break;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Builds the text-only row used for BannerItem entries in no-image mode. Title and site come
     * through getTitleOf and getSiteOf, so both News and banner items can be bound here.
     */
    private View getNoPicView(View convertView, Object item) {
        int relatedCount = getRelatedCount(item);
        boolean highlighted = isHighlighted(item);
        NewsItemAllHolder holder;
        if (convertView == null) {
            holder = new NewsItemAllHolder();
            convertView = inflater.inflate(R.layout.no_pic_layout, null);
            holder.noPicTitle = (EllipsizingTextView)convertView.findViewById(R.id.no_pic_title);
            holder.noPicSite = (TextView)convertView.findViewById(R.id.news_item_site);
            holder.noPicTime = (TextView)convertView.findViewById(R.id.news_item_time);
            holder.noPicIcon = (ImageView)convertView.findViewById(R.id.news_nopicmode_icon);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.noPicTitle.setMaxLines(3);
            holder.newsTypeLogo = (ImageView) convertView.findViewById(R.id.newstype_logo);
            convertView.setTag(holder);
        } else {
            holder = (NewsItemAllHolder)convertView.getTag();
        }

        setTitleSize(holder.noPicTitle);
        holder.noPicTitle.setText(getTitleOf(item));
        String site = getSiteOf(item);
        // A missing site uses INVISIBLE, which keeps its space, while a missing time below uses
        // GONE, which removes it.
        if (TextUtils.isEmpty(site)) {
            holder.noPicSite.setVisibility(View.INVISIBLE);
        } else {
            holder.noPicSite.setVisibility(View.VISIBLE);
            holder.noPicSite.setText(site);
        }
        String time = formatTime(item);
        if (TextUtils.isEmpty(time)) {
            holder.noPicTime.setVisibility(View.GONE);
        } else {
            holder.noPicTime.setVisibility(View.VISIBLE);
            holder.noPicTime.setText(time);
        }
        // The picture icon marks items that carry at least one image, even though this row does
        // not display the image.
        holder.noPicIcon.setVisibility((relatedCount > 0) ? View.VISIBLE : View.GONE);

        // The return value is ignored here; for an item that is not a News, the type label keeps
        // whatever state the recycled view had.
        if (item instanceof News)
            this.bindNewsTypeLogo(holder, (News) item);

        if (themeMode == Theme.LIGHT) {
            if (highlighted) {
                holder.noPicTitle.setTextColor(titleReadColor);
                holder.noPicSite.setTextColor(siteColor);
                holder.noPicTime.setTextColor(siteColor);
            } else {
                holder.noPicTitle.setTextColor(titleNormalColor);
                holder.noPicSite.setTextColor(siteColor);
                holder.noPicTime.setTextColor(siteColor);
            }
            holder.divider.setBackgroundColor(dividerColor);
            // Background and icon change only when the holder's recorded theme differs from the
            // current one, so recycled rows avoid reapplying resources. Updating holder.theme
            // afterwards keeps that record accurate.
            if (Theme.LIGHT != holder.theme) {
                convertView.setBackgroundResource(R.drawable.info_news_list_head_item_selector);
                holder.noPicIcon.setImageDrawable(lightPicIcon);
                holder.theme = Theme.LIGHT;
            }
        } else {
            if (highlighted) {
                holder.noPicTitle.setTextColor(titleReadNightColor);
                holder.noPicSite.setTextColor(mutedNightColor);
                holder.noPicTime.setTextColor(mutedNightColor);
            } else {
                holder.noPicTitle.setTextColor(titleNormalNightColor);
                holder.noPicSite.setTextColor(siteNightColor);
                holder.noPicTime.setTextColor(siteNightColor);
            }
            holder.divider.setBackgroundColor(dividerNightColor);
            if (Theme.NIGHT != holder.theme) {
                convertView
                        .setBackgroundResource(R.drawable.info_news_list_head_item_night_selector);
                holder.noPicIcon.setImageDrawable(nightPicIcon);
                holder.theme = Theme.NIGHT;
            }
        }
        updateFooterVisibility(holder);
        return convertView;
    }

    /**
     * Builds the text-only row for News items in no-image mode. Unless sourceTag equals "other",
     * it uses a layout with a forward area. The same sourceTag test guards every use of the
     * forward views below.
     */
    private View getNoPicForwardView(View convertView, Object item) {
        int relatedCount = getRelatedCount(item);
        boolean highlighted = isHighlighted(item);
        NewsItemAllHolder holder;
        News news = (News) item;
        if (convertView == null) {
            holder = new NewsItemAllHolder();
            convertView = inflater.inflate(R.layout.no_pic_layout, null);
            // "other".equals(...) is false for a null sourceTag, so a null tag also selects the
            // forward layout. The no_pic_layout inflated just above is then replaced. sourceTag is
            // only assigned in the constructor, so inflation and binding always agree on which
            // views exist.
            if (!"other".equals(this.sourceTag)) {
                convertView = inflater.inflate(R.layout.no_pic_ranking_forward_wv, null);
                holder.forwardCount = (TextView) convertView.findViewById(R.id.forward_count);
                holder.forwardText = (TextView) convertView.findViewById(R.id.forward_tv);
                holder.forwardLayout = convertView.findViewById(R.id.none_img_layout_right);
                holder.forwardDivider = convertView.findViewById(R.id.divider_h);
            }
            holder.noPicTitle = (EllipsizingTextView) convertView.findViewById(R.id.no_pic_title);
            holder.noPicSite = (TextView) convertView.findViewById(R.id.news_item_site);
            holder.noPicTime = (TextView) convertView.findViewById(R.id.news_item_time);
            holder.noPicIcon = (ImageView) convertView.findViewById(R.id.news_nopicmode_icon);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.noPicTitle.setMaxLines(3);
            holder.newsTypeLogo = (ImageView) convertView.findViewById(R.id.newstype_logo);
            holder.openBarLayout = (LinearLayout) convertView.findViewById(R.id.listitme_open_bar_lay);
            holder.openBarButton = (ImageView) convertView.findViewById(R.id.listitem_open_bar);
            holder.typeOrTagLayout = convertView.findViewById(R.id.layoutNewsTypeOrTag);
            holder.tagText = (TextView) convertView.findViewById(R.id.listitem_tag_lay);
            holder.toolBar = (ItemToolBar) convertView.findViewById(R.id.item_bottom_bar);
            // Registers the adapter itself as the toolbar's listener.
            holder.toolBar.setDisssItemListener(this);
            bindIconViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (NewsItemAllHolder)convertView.getTag();
        }
        // The listener and count are rebound on each call, so a recycled row forwards the news it
        // now shows rather than the one it was created for.
        if (!"other".equals(this.sourceTag)) {
            holder.forwardLayout.setOnClickListener(createForwardClickListener((News) (item)));
            holder.forwardCount.setText(Integer.toString(news.forwardTimes));
        }
        // Hidden first. bindNewsTypeLogo or bindTags then make it visible again if the item has a
        // type label or a tag.
        holder.typeOrTagLayout.setVisibility(View.GONE);
        setTitleSize(holder.noPicTitle);
        holder.noPicTitle.setText(news.title);
        // With showOriginalTag on, an isOriginal item shows the fixed label instead of the site
        // name; otherwise the site name is used.
        if (showOriginalTag) {
            if (news.isOriginal) {
                holder.noPicSite.setText("原创");
            } else {
                holder.noPicSite.setText(news.site);
            }
        } else {
            holder.noPicSite.setText(news.site);
        }
        holder.noPicTime.setText(formatTime(news));
        // The icon appears for items with images or with audio, and the theme branch below picks
        // the listen or picture drawable to match.
        holder.noPicIcon.setVisibility((relatedCount > 0 || news.isAudioNews()) ? View.VISIBLE : View.GONE);

        // news type label
        if (this.bindNewsTypeLogo(holder, news)) {
            holder.tagText.setVisibility(View.GONE);
            holder.typeOrTagLayout.setVisibility(View.VISIBLE);
            holder.typeOrTagLayout.setOnClickListener(null);
        } else {
            bindTags(news, holder);
        }

        holder.toolBar.setListStyleViewMode(themeMode);

        if (themeMode == Theme.LIGHT) {
            if (highlighted) {
                holder.noPicTitle.setTextColor(titleReadColor);
                holder.noPicSite.setTextColor(siteColor);
                holder.noPicTime.setTextColor(siteColor);
            } else {
                holder.noPicTitle.setTextColor(titleNormalColor);
                holder.noPicSite.setTextColor(siteColor);
                holder.noPicTime.setTextColor(siteColor);
            }
            if (!"other".equals(this.sourceTag)) {
                holder.forwardDivider.setBackgroundResource(R.drawable.list_line_endup);
                holder.forwardText.setTextColor(context.getResources().getColor(R.color.ranking_forward_tx_color));
                holder.forwardCount.setTextColor(context.getResources().getColor(R.color.ranking_forward_tx_color));
            }
            holder.divider.setBackgroundResource(R.drawable.list_line);

            // These resources change only on a theme switch of this holder. The tag padding is
            // reapplied here because a background resource can replace the view's padding.
            if (Theme.LIGHT != holder.theme) {
                convertView.setBackgroundResource(R.drawable.info_news_list_selector);
                holder.openBarButton.setImageResource(R.drawable.list_open_btn_selector);
                holder.tagText.setBackgroundResource(R.drawable.listitem_tag_bg_selector);
                holder.tagText.setPadding(tagPadding, 0, tagPadding, 1);
                holder.tagText.setTextColor(tagTextColor);
                holder.theme = Theme.LIGHT;
            }

            // Set on every bind, outside the theme guard, because the choice depends on the item's
            // audio flag, which differs between recycled rows.
            if (news.isAudioNews())
                holder.noPicIcon.setImageDrawable(lightListenIcon);
            else
                holder.noPicIcon.setImageDrawable(lightPicIcon);
        } else {
            if (highlighted) {
                holder.noPicTitle.setTextColor(titleReadNightColor);
                holder.noPicSite.setTextColor(mutedNightColor);
                holder.noPicTime.setTextColor(mutedNightColor);
            } else {
                holder.noPicTitle.setTextColor(titleNormalNightColor);
                holder.noPicSite.setTextColor(siteNightColor);
                holder.noPicTime.setTextColor(siteNightColor);
            }
            holder.divider.setBackgroundResource(R.drawable.night_mode_list_line);
            if (!"other".equals(this.sourceTag)) {
                holder.forwardDivider.setBackgroundResource(R.drawable.night_mode_list_line_endup);
                holder.forwardCount.setTextColor(context.getResources().getColor(R.color.ranking_forward_tx_color_night_mode));
                holder.forwardText.setTextColor(context.getResources().getColor(R.color.ranking_forward_tx_color_night_mode));
            }
            if (Theme.NIGHT != holder.theme) {
                convertView.setBackgroundResource(R.drawable.info_news_list_selector_night);
                holder.openBarButton.setImageResource(R.drawable.list_open_btn_selector_night);
                holder.tagText.setBackgroundResource(R.drawable.listitem_tag_bg_selector_night);
                holder.tagText.setPadding(tagPadding, 0, tagPadding, 1);
                holder.tagText.setTextColor(tagTextNightColor);
                holder.theme = Theme.NIGHT;
            }

            if (news.isAudioNews())
                holder.noPicIcon.setImageDrawable(nightListenIcon);
            else
                holder.noPicIcon.setImageDrawable(nightPicIcon);
        }

        // Related icons are themed on every bind, then bindRelatedTagIcons decides which of them
        // are visible for this item.
        setIconsForTheme(holder, themeMode);
        bindRelatedTagIcons(holder, news);
        updateFooterVisibility(holder);
        return convertView;
    }

    /**
     * Builds the row for News without images in list mode 0. It shares the forward-layout rule of
     * getNoPicForwardView and adds an abstract whose line budget depends on the title.
     */
    private View getNoneImageView(View convertView, Object item) {
        boolean highlighted = isHighlighted(item);
        NewsItemAllHolder holder;
        News news = (News) item;
        if (convertView == null) {
            holder = new NewsItemAllHolder();
            convertView = inflater.inflate(R.layout.none_image_layout, null);
            if (!"other".equals(this.sourceTag)) {
                convertView = inflater.inflate(R.layout.none_image_layout_list_forward, null);
                holder.forwardLayout = convertView.findViewById(R.id.none_img_layout_right);
                holder.forwardCount = (TextView) convertView.findViewById(R.id.forward_count);
                holder.forwardText = (TextView) convertView.findViewById(R.id.forward_tv);
                holder.forwardDivider = convertView.findViewById(R.id.divider_h);
            }
            holder.noneTitle = (EllipsizingTextView) convertView.findViewById(R.id.none_title);
            holder.noneAbs = (TextView) convertView.findViewById(R.id.none_abs);
            holder.noneSite = (TextView) convertView.findViewById(R.id.news_item_site);
            holder.noneTime = (TextView) convertView.findViewById(R.id.news_item_time);
            holder.listenIcon = (ImageView) convertView.findViewById(R.id.news_nonepic_media_icon);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.newsTypeLogo = (ImageView) convertView.findViewById(R.id.newstype_logo);
            holder.typeOrTagLayout = convertView.findViewById(R.id.layoutNewsTypeOrTag);
            holder.tagText = (TextView) convertView.findViewById(R.id.listitem_tag_lay);
            bindIconViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (NewsItemAllHolder)convertView.getTag();
        }
        if (!"other".equals(this.sourceTag)) {
            holder.forwardLayout.setOnClickListener(createForwardClickListener(news));
            holder.forwardCount.setText(Integer.toString(news.forwardTimes));
        }
        holder.typeOrTagLayout.setVisibility(View.GONE);
        setTitleSize(holder.noneTitle);
        holder.noneTitle.setText(news.title);
        holder.noneAbs.setText(news.summary);
        // Title and abstract share the row's lines. A title that wraps gets up to two lines and
        // the abstract one. A one-line title leaves the abstract up to two lines. The count is
        // taken against noPicTitleWidth with the current font size already applied.
        if (Utils.getTextLines(holder.noneTitle, noPicTitleWidth, news.title) > 1) {
            holder.noneTitle.setSingleLine(false);
            holder.noneTitle.setMaxLines(2);
            holder.noneAbs.setSingleLine(true);
        } else {
            holder.noneTitle.setSingleLine(true);
            holder.noneAbs.setSingleLine(false);
            holder.noneAbs.setMaxLines(2);
        }
        if (showOriginalTag) {
            if (news.isOriginal) {
                holder.noneSite.setText("原创");
            } else {
                holder.noneSite.setText(news.site);
            }
        } else {
            holder.noneSite.setText(news.site);
        }
        holder.noneTime.setText(formatTime(news));

        // news type label
        if (this.bindNewsTypeLogo(holder, news)) {
            holder.tagText.setVisibility(View.GONE);
            holder.typeOrTagLayout.setVisibility(View.VISIBLE);
            holder.typeOrTagLayout.setOnClickListener(null);
        } else {
            bindTags(news, holder);
        }

        // The listen icon shows only for audio news. Its drawable is reset for the current theme
        // on every bind below.
        if (news.isAudioNews()) {
            holder.listenIcon.setVisibility(View.VISIBLE);
        } else {
            holder.listenIcon.setVisibility(View.GONE);
        }

        if (themeMode == Theme.LIGHT) {
            if (highlighted) {
                holder.noneTitle.setTextColor(titleReadColor);
                holder.noneAbs.setTextColor(titleReadColor);
                holder.noneSite.setTextColor(siteColor);
                holder.noneTime.setTextColor(siteColor);
            } else {
                holder.noneTitle.setTextColor(titleNormalColor);
                holder.noneAbs.setTextColor(secondaryColor);
                holder.noneSite.setTextColor(siteColor);
                holder.noneTime.setTextColor(siteColor);
            }

            holder.divider.setBackgroundResource(R.drawable.list_line);
            if (!"other".equals(this.sourceTag)) {
                holder.forwardDivider.setBackgroundResource(R.drawable.list_line_endup);
                holder.forwardText.setTextColor(context.getResources().getColor(R.color.ranking_forward_tx_color));
                holder.forwardCount.setTextColor(context.getResources().getColor(R.color.ranking_forward_tx_color));
            }

            if (Theme.LIGHT != holder.theme) {
                convertView.setBackgroundResource(R.drawable.info_news_list_selector);
                holder.tagText.setBackgroundResource(R.drawable.listitem_tag_bg_selector);
                holder.tagText.setPadding(tagPadding, 0, tagPadding, 1);
                holder.tagText.setTextColor(tagTextColor);
                holder.theme = Theme.LIGHT;
            }
            holder.listenIcon.setImageDrawable(lightListenIcon);
        } else {
            if (highlighted) {
                holder.noneTitle.setTextColor(titleReadNightColor);
                holder.noneAbs.setTextColor(mutedNightColor);
                holder.noneSite.setTextColor(mutedNightColor);
                holder.noneTime.setTextColor(mutedNightColor);
            } else {
                holder.noneTitle.setTextColor(titleNormalNightColor);
                holder.noneAbs.setTextColor(siteNightColor);
                holder.noneSite.setTextColor(siteNightColor);
                holder.noneTime.setTextColor(siteNightColor);
            }
            holder.divider.setBackgroundResource(R.drawable.night_mode_list_line);
            if (!"other".equals(this.sourceTag)) {
                holder.forwardDivider.setBackgroundResource(R.drawable.night_mode_list_line_endup);
                holder.forwardCount.setTextColor(context.getResources().getColor(R.color.ranking_forward_tx_color_night_mode));
                holder.forwardText.setTextColor(context.getResources().getColor(R.color.ranking_forward_tx_color_night_mode));
            }

            if (Theme.NIGHT != holder.theme) {
                convertView.setBackgroundResource(R.drawable.info_news_list_selector_night);
                holder.tagText.setBackgroundResource(R.drawable.listitem_tag_bg_selector_night);
                holder.tagText.setPadding(tagPadding, 0, tagPadding, 1);
                holder.tagText.setTextColor(tagTextNightColor);
                holder.theme = Theme.NIGHT;
            }
            holder.listenIcon.setImageDrawable(nightListenIcon);
        }

        setIconsForTheme(holder, themeMode);
        bindRelatedTagIcons(holder, news);
        updateFooterVisibility(holder);
        return convertView;
    }

    // Whether the compact title layout is selected in the settings
    private boolean isCompactTitleMode() {
        boolean result = false;
        switch (settings.getTitleFontSizeFlag()) {
            case 0:
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Builds the row for News with at least one image in list mode 0. The image count check in
     * viewTypeAt is what makes news.images.get(0) below valid.
     */
    private View getSingleImageView(View convertView, Object item) {
        boolean highlighted = isHighlighted(item);
        NewsItemAllHolder holder;
        News news = (News) item;
        if (convertView == null) {
            holder = new NewsItemAllHolder();
            convertView = inflater.inflate(R.layout.single_img_layout, null);
            if (!"other".equals(this.sourceTag)) {
                convertView = inflater.inflate(R.layout.single_img_layout_list_forward_vw, null);
                holder.forwardLayout = convertView.findViewById(R.id.none_img_layout_right);
                holder.forwardCount = (TextView) convertView.findViewById(R.id.forward_count);
                holder.forwardText = (TextView) convertView.findViewById(R.id.forward_tv);
                holder.forwardDivider = convertView.findViewById(R.id.divider_h);
            }
            holder.listenIcon = (ImageView)convertView.findViewById(R.id.single_img_media_logo);
            holder.singleTitle = (EllipsizingTextView)convertView.findViewById(R.id.single_title);
            holder.singleAbs = (TextView)convertView.findViewById(R.id.single_abs);
            holder.singleSite = (TextView)convertView.findViewById(R.id.news_item_site);
            holder.singleTime = (TextView)convertView.findViewById(R.id.news_item_time);
            holder.singleImg = (ImageView)convertView.findViewById(R.id.single_img);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.newsTypeLogo = (ImageView) convertView.findViewById(R.id.newstype_logo);
            holder.typeOrTagLayout = convertView.findViewById(R.id.layoutNewsTypeOrTag);
            holder.tagText = (TextView) convertView.findViewById(R.id.listitem_tag_lay);
            bindIconViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (NewsItemAllHolder)convertView.getTag();
        }

        if (!"other".equals(this.sourceTag)) {
            holder.forwardLayout.setOnClickListener(createForwardClickListener(news));
            holder.forwardCount.setText(Integer.toString(news.forwardTimes));
        }
        holder.typeOrTagLayout.setVisibility(View.GONE);
        if (news.isAudioNews()) {
            holder.listenIcon.setVisibility(View.VISIBLE);
        } else {
            holder.listenIcon.setVisibility(View.GONE);
        }

        setTitleSize(holder.singleTitle);
        holder.singleTitle.setText(news.title);
        holder.singleAbs.setText(news.summary);
        // setTitleSize runs before this count, so the line estimate uses the current font size
        // against singleImgTitleWidth.
        int titleLines = Utils.getTextLines(holder.singleTitle, singleImgTitleWidth, news.title);
        if (titleLines > 1) {
            holder.singleTitle.setSingleLine(false);
            // In compact mode a title of three or more lines keeps three lines and leaves one for
            // the abstract. Otherwise the split is two and two. For example, a four-line title in
            // compact mode shows three title lines and one abstract line. A one-line title leaves
            // three lines to the abstract.
            if (isCompactTitleMode() && titleLines > 2) {
                holder.singleTitle.setMaxLines(3);
                holder.singleAbs.setMaxLines(1);
            } else {
                holder.singleTitle.setMaxLines(2);
                holder.singleAbs.setMaxLines(2);
            }
            holder.singleAbs.setVisibility(View.VISIBLE);
        } else {
            holder.singleTitle.setSingleLine(true);
            holder.singleTitle.setMaxLines(1);
            holder.singleAbs.setMaxLines(3);
            holder.singleAbs.setVisibility(View.VISIBLE);
        }
        // The shortened site string is set, then possibly replaced with the fixed label by the
        // showOriginalTag check below.
        String site = Utils.truncateByWidth(news.site, defaultFontSize);
        holder.singleSite.setText(site);

        if (showOriginalTag) {
            if (news.isOriginal) {
                holder.singleSite.setText("原创");
            } else {
                holder.singleSite.setText(site);
            }
        } else {
            holder.singleSite.setText(site);
        }

        holder.singleTime.setText(formatTime(news));

        // Loads the first picture only, or shows the theme placeholder when noImageMode is on.
        setImageLoad(news.images.get(0).url, holder.singleImg);

        // news type label
        if (this.bindNewsTypeLogo(holder, news)) {
            holder.tagText.setVisibility(View.GONE);
            holder.typeOrTagLayout.setVisibility(View.VISIBLE);
            holder.typeOrTagLayout.setOnClickListener(null);
        } else {
            bindTags(news, holder);
        }

        if (themeMode == Theme.LIGHT) {
            if (highlighted) {
                holder.singleTitle.setTextColor(titleReadColor);
                holder.singleAbs.setTextColor(titleReadColor);
                holder.singleSite.setTextColor(siteColor);
                holder.singleTime.setTextColor(siteColor);
            } else {
                holder.singleTitle.setTextColor(titleNormalColor);
                holder.singleAbs.setTextColor(secondaryColor);
                holder.singleSite.setTextColor(siteColor);
                holder.singleTime.setTextColor(siteColor);
            }

            if (!"other".equals(this.sourceTag)) {
                holder.forwardDivider.setBackgroundResource(R.drawable.list_line_endup);
                holder.forwardText.setTextColor(context.getResources().getColor(R.color.ranking_forward_tx_color));
                holder.forwardCount.setTextColor(context.getResources().getColor(R.color.ranking_forward_tx_color));
            }
            holder.divider.setBackgroundResource(R.drawable.list_line);
            // Image alpha is applied only when this holder's theme changes, so a recycled row
            // keeps the alpha from its last theme switch.
            if (Theme.LIGHT != holder.theme) {
                convertView.setBackgroundResource(R.drawable.info_news_list_selector);
                setTintColor(holder.singleImg, lightAlpha);
                holder.tagText.setBackgroundResource(R.drawable.listitem_tag_bg_selector);
                holder.tagText.setPadding(tagPadding, 0, tagPadding, 1);
                holder.tagText.setTextColor(tagTextColor);
                holder.theme = Theme.LIGHT;
            }
            holder.listenIcon.setImageResource(R.drawable.icon_list_img_listennews);
        } else {
            if (highlighted) {
                holder.singleTitle.setTextColor(titleReadNightColor);
                holder.singleAbs.setTextColor(mutedNightColor);
                holder.singleSite.setTextColor(mutedNightColor);
                holder.singleTime.setTextColor(mutedNightColor);
            } else {
                holder.singleTitle.setTextColor(titleNormalNightColor);
                holder.singleAbs.setTextColor(siteNightColor);
                holder.singleSite.setTextColor(siteNightColor);
                holder.singleTime.setTextColor(siteNightColor);
            }

            if (!"other".equals(this.sourceTag)) {
                holder.forwardDivider.setBackgroundResource(R.drawable.night_mode_list_line_endup);
                holder.forwardCount.setTextColor(context.getResources().getColor(R.color.ranking_forward_tx_color_night_mode));
                holder.forwardText.setTextColor(context.getResources().getColor(R.color.ranking_forward_tx_color_night_mode));
            }
            holder.divider.setBackgroundResource(R.drawable.night_mode_list_line);
            if (Theme.NIGHT != holder.theme) {
                convertView.setBackgroundResource(R.drawable.info_news_list_selector_night);
                setTintColor(holder.singleImg, nightAlpha);
                holder.tagText.setBackgroundResource(R.drawable.listitem_tag_bg_selector_night);
                holder.tagText.setPadding(tagPadding, 0, tagPadding, 1);
                holder.tagText.setTextColor(tagTextNightColor);
                holder.theme = Theme.NIGHT;
            }
            holder.listenIcon.setImageResource(R.drawable.night_icon_list_img_listennews);
        }

        setIconsForTheme(holder, themeMode);
        bindRelatedTagIcons(holder, news);
        updateFooterVisibility(holder);
        return convertView;
    }

    /**
     * Builds a three-picture row. It reads news.images at indexes 0, 1 and 2, so the item needs at
     * least three images.
     */
    private View getTrippleImageView(View convertView, Object item) {
        boolean highlighted = isHighlighted(item);
        NewsItemAllHolder holder;
        News news = (News)item;
        if (convertView == null) {
            holder = new NewsItemAllHolder();
            convertView = inflater.inflate(R.layout.tripple_image_layout, null);
            holder.trippleTitle = (EllipsizingTextView)convertView.findViewById(R.id.tripple_title);
            holder.trippleSite = (TextView)convertView.findViewById(R.id.news_item_site);
            holder.trippleTime = (TextView)convertView.findViewById(R.id.news_item_time);
            holder.trippleImg1 = (ImageView)convertView.findViewById(R.id.tripple_img_1);
            // The fixed three-column sizes are written to the layout params once, at inflation.
            // Recycled views keep them.
            ViewGroup.LayoutParams params = holder.trippleImg1.getLayoutParams();
            params.height = trippleImgHeight;
            params.width = trippleImgWidth;
            holder.trippleImg1.setLayoutParams(params);
            holder.trippleImg2 = (ImageView)convertView.findViewById(R.id.tripple_img_2);
            ViewGroup.LayoutParams params1 = holder.trippleImg2.getLayoutParams();
            params1.height = trippleImgHeight;
            params1.width = trippleImgWidth;
            holder.trippleImg2.setLayoutParams(params1);
            holder.trippleImg3 = (ImageView)convertView.findViewById(R.id.tripple_img_3);
            ViewGroup.LayoutParams params2 = holder.trippleImg3.getLayoutParams();
            params2.height = trippleImgHeight;
            params2.width = trippleImgWidth;
            holder.trippleImg3.setLayoutParams(params2);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.trippleTitle.setMaxLines(3);
            holder.newsTypeLogo = (ImageView) convertView.findViewById(R.id.subject_logo);
            holder.originalLogo = (ImageView) convertView.findViewById(R.id.original_logo);
            convertView.setTag(holder);
        } else {
            holder = (NewsItemAllHolder)convertView.getTag();
        }

        setTitleSize(holder.trippleTitle);
        holder.trippleTitle.setText(news.title);
        holder.trippleSite.setText(news.site);
        holder.trippleTime.setText(formatTime(news));

        setImageLoad(news.images.get(0).url, holder.trippleImg1);
        setImageLoad(news.images.get(1).url, holder.trippleImg2);
        setImageLoad(news.images.get(2).url, holder.trippleImg3);
        // Type label is set from the item's type; the result is not used because this row has no
        // tag area.
        this.bindNewsTypeLogo(holder, news);

        // Unlike the single-image row, alpha is reapplied to all three images on every bind in
        // both themes.
        if (themeMode == Theme.LIGHT) {
            setTintColor(holder.trippleImg1, lightAlpha);
            setTintColor(holder.trippleImg2, lightAlpha);
            setTintColor(holder.trippleImg3, lightAlpha);
            if (highlighted) {
                holder.trippleTitle.setTextColor(titleReadColor);
                holder.trippleSite.setTextColor(siteColor);
                holder.trippleTime.setTextColor(siteColor);
            } else {
                holder.trippleTitle.setTextColor(titleNormalColor);
                holder.trippleSite.setTextColor(siteColor);
                holder.trippleTime.setTextColor(siteColor);
            }

            holder.divider.setBackgroundColor(dividerColor);
            if (Theme.LIGHT != holder.theme) {
                convertView.setBackgroundResource(R.drawable.info_news_list_selector);
                holder.newsTypeLogo.setImageDrawable(lightSpecialLabel);
                holder.originalLogo.setImageDrawable(lightTravelLabel);
                holder.theme = Theme.LIGHT;
            }
        } else {
            setTintColor(holder.trippleImg1, nightAlpha);
            setTintColor(holder.trippleImg2, nightAlpha);
            setTintColor(holder.trippleImg3, nightAlpha);
            if (highlighted) {
                holder.trippleTitle.setTextColor(titleReadNightColor);
                holder.trippleSite.setTextColor(titleReadNightColor);
                holder.trippleTime.setTextColor(titleReadNightColor);
            } else {
                holder.trippleTitle.setTextColor(titleNormalNightColor);
                holder.trippleSite.setTextColor(siteNightColor);
                holder.trippleTime.setTextColor(siteNightColor);
            }

            holder.divider.setBackgroundColor(dividerNightColor);
            if (Theme.NIGHT != holder.theme) {
                convertView.setBackgroundResource(R.drawable.info_news_list_selector_night);
                holder.newsTypeLogo.setImageDrawable(nightSpecialLabel);
                holder.originalLogo.setImageDrawable(nightTravelLabel);
                holder.theme = Theme.NIGHT;
            }
        }
        updateFooterVisibility(holder);
        return convertView;
    }

    /**
     * Builds the card row for News without images. The title is fitted around the tag label and
     * then shortened with an end ellipsis so that the title and tag share at most three card-width
     * lines.
     */
    private View getCarditemNoneImageView(View convertView, Object item) {
        boolean highlighted = isHighlighted(item);
        NewsItemAllHolder holder;
        News news = (News) item;
        if (convertView == null) {
            holder = new NewsItemAllHolder();
            convertView = inflater.inflate(R.layout.carditem_none_image_layout, null);
            holder.noneImgLayout = (ViewGroup)convertView.findViewById(R.id.none_img_layout);
            holder.noneTitle = (EllipsizingTextView)convertView.findViewById(R.id.none_title);
            holder.noneSite = (TextView)convertView.findViewById(R.id.news_item_site);
            holder.noneTime = (TextView)convertView.findViewById(R.id.news_item_time);
            holder.newsTypeLogo = (ImageView) convertView.findViewById(R.id.newstype_logo);
            holder.openBarLayout = (LinearLayout)convertView.findViewById(R.id.listitme_open_bar_lay);
            holder.openBarButton = (ImageView)convertView.findViewById(R.id.listitem_open_bar);
            holder.tagText = (TextView)convertView.findViewById(R.id.listitem_tag_lay);
            holder.toolBar = (ItemToolBar)convertView.findViewById(R.id.item_bottom_bar);
            holder.toolBar.setDisssItemListener(this);
            convertView.setTag(holder);
        } else {
            holder = (NewsItemAllHolder)convertView.getTag();
        }
        setTitleSize(holder.noneTitle);
        holder.noneTitle.setMaxLines(3);
        holder.noneSite.setText(news.site);
        holder.noneTime.setText(formatTime(news));

        // news type label
        this.bindNewsTypeLogo(holder, news);
        // A new listener is attached on every bind, so the open bar of a recycled card acts on the
        // news it currently shows.
        this.bindOpenBar(news, holder);
        // news tags
        bindTags(news, holder);

        // fit the title lines around the tag
        float tagWidth = holder.tagText.getVisibility() == View.GONE ? 0
                : measureTextWidth(holder.tagText,holder.noneTitle.getTextSize(),holder.tagText.getText().toString())
                + tagPaddingTotal;
        float titleWidth = measureTextWidth(holder.noneTitle,holder.noneTitle.getTextSize(),news.title);
        // If title and tag together exceed two card widths, the title is fixed at three lines. For
        // example, with a card width of 1000, a 1800 title plus a 300 tag gives 2100 > 2000, so
        // three lines. A shorter title without a tag may use one line. With a tag it uses two or
        // three.
        if ((cardWidth * 2) < (titleWidth + tagWidth)) {
            holder.noneTitle.setMinLines(3);
            holder.noneTitle.setMaxLines(3);
        } else if (holder.tagText.getVisibility() == View.GONE) {
            holder.noneTitle.setMinLines(1);
        } else {
            holder.noneTitle.setMinLines(2);
            holder.noneTitle.setMaxLines(3);
        }
        // The title's budget is three card widths minus the tag. For example, 3 × 1000 − 300 =
        // 2700 pixels, and ellipsizeText cuts the title to fit that.
        int tagMaxWidth = cardWidth*3 - (int)tagWidth;
        String titleText = ellipsizeText(holder.noneTitle,news.title,tagMaxWidth);
        holder.noneTitle.setText(titleText);

        holder.toolBar.setViewMode(themeMode);

        if (themeMode == Theme.LIGHT) {
            if (highlighted) {
                holder.noneTitle.setTextColor(titleReadColor);
                holder.noneSite.setTextColor(siteColor);
                holder.noneTime.setTextColor(siteColor);
            } else {
                holder.noneTitle.setTextColor(titleNormalColor);
                holder.noneSite.setTextColor(siteColor);
                holder.noneTime.setTextColor(siteColor);
            }

            if (Theme.LIGHT != holder.theme) {
                holder.noneImgLayout.setBackgroundResource(R.drawable.card_item_rectangle_selector);
                holder.openBarButton.setImageResource(R.drawable.list_open_btn_selector);
                holder.tagText.setBackgroundResource(R.drawable.listitem_tag_bg_selector);
                holder.tagText.setTextColor(tagTextColor);
                holder.theme = Theme.LIGHT;
            }
        } else {
            if (highlighted) {
                holder.noneTitle.setTextColor(titleReadNightColor);
                holder.noneSite.setTextColor(mutedNightColor);
                holder.noneTime.setTextColor(mutedNightColor);
            } else {
                holder.noneTitle.setTextColor(titleNormalNightColor);
                holder.noneSite.setTextColor(siteNightColor);
                holder.noneTime.setTextColor(siteNightColor);
            }

            if (Theme.NIGHT != holder.theme) {
                holder.noneImgLayout.setBackgroundResource(R.drawable.night_mode_card_item_rectangle_selector);
                holder.openBarButton.setImageResource(R.drawable.list_open_btn_selector_night);
                holder.tagText.setBackgroundResource(R.drawable.listitem_tag_bg_selector_night);
                holder.tagText.setTextColor(tagTextNightColor);
                holder.theme = Theme.NIGHT;
            }
        }
        updateFooterVisibility(holder);
        return convertView;
    }

    /**
     * Builds the card row for News with at least one image. Only the first image is loaded. An
     * abstract appears only when the item has an empty, non-null tag list.
     */
    private View getCarditemSingleImageView(View convertView, Object item) {
        boolean highlighted = isHighlighted(item);
        NewsItemAllHolder holder;
        News news = (News) item;
        if (convertView == null) {
            holder = new NewsItemAllHolder();
            convertView = inflater.inflate(R.layout.carditem_single_img_layout, null);
            holder.singleImgLayout = (ViewGroup) convertView.findViewById(R.id.single_img_layout);
            holder.singleTitle = (EllipsizingTextView)convertView.findViewById(R.id.single_title);
            holder.singleAbs = (TextView)convertView.findViewById(R.id.single_abs);
            holder.singleSite = (TextView)convertView.findViewById(R.id.news_item_site);
            holder.singleTime = (TextView)convertView.findViewById(R.id.news_item_time);
            holder.singleImg = (ImageView)convertView.findViewById(R.id.single_img);
            holder.newsTypeLogo = (ImageView) convertView.findViewById(R.id.newstype_logo);
            holder.openBarLayout = (LinearLayout) convertView.findViewById(R.id.listitme_open_bar_lay);
            holder.openBarButton = (ImageView) convertView.findViewById(R.id.listitem_open_bar);
            holder.toolBar = (ItemToolBar) convertView.findViewById(R.id.item_bottom_bar);
            holder.tagText = (TextView) convertView.findViewById(R.id.listitem_tag_lay);
            holder.toolBar.setDisssItemListener(this);
            convertView.setTag(holder);
        } else {
            holder = (NewsItemAllHolder)convertView.getTag();
        }
        setTitleSize(holder.singleTitle);
        holder.singleTitle.setText(news.title);
        bindTags(news, holder);
        // Null tags take the else branch and hide the abstract, while an empty list lets the
        // abstract show, depending on layoutStyle.
        if (news.tags != null && news.tags.size() == 0) {
            holder.singleAbs.setText(news.summary);
            if (Utils.getTextLines(holder.singleTitle, cardSingleTitleWidth, news.title) > 1) {
                // In layoutStyle 2, a wrapping title leaves the abstract one line with an end
                // ellipsis. A one-line title leaves the abstract up to two lines. Other styles
                // hide the abstract and let the title wrap to two lines.
                if (layoutStyle == 2) {

                    holder.singleAbs.setVisibility(View.VISIBLE);
                    holder.singleAbs.setMaxLines(1);
                    holder.singleAbs.setSingleLine(true);
                    holder.singleAbs.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    holder.singleTitle.setSingleLine(false);
                    holder.singleTitle.setMaxLines(2);
                    holder.singleAbs.setVisibility(View.GONE);
                }
            } else {
                if (layoutStyle == 2) {
                    holder.singleAbs.setVisibility(View.VISIBLE);
                    holder.singleAbs.setSingleLine(false);
                    holder.singleAbs.setMaxLines(2);
                } else {
                    holder.singleTitle.setSingleLine(false);
                    holder.singleTitle.setMaxLines(2);
                    holder.singleAbs.setVisibility(View.GONE);
                }
            }
        } else {
            holder.singleAbs.setVisibility(View.GONE);
        }
        // Site and time are set every bind. This card row has no original-label switch.
        String site = Utils.truncateByWidth(news.site, defaultFontSize);
        holder.singleSite.setText(site);
        holder.singleTime.setText(formatTime(news));

        setImageLoad(news.images.get(0).url, holder.singleImg);
        this.bindNewsTypeLogo(holder, news);
        this.bindOpenBar(news, holder);
        holder.toolBar.setViewMode(themeMode);

        if (themeMode == Theme.LIGHT) {
            if (highlighted) {
                holder.singleTitle.setTextColor(titleReadColor);
                holder.singleAbs.setTextColor(titleReadColor);
                holder.singleSite.setTextColor(siteColor);
                holder.singleTime.setTextColor(siteColor);
            } else {
                holder.singleTitle.setTextColor(titleNormalColor);
                holder.singleAbs.setTextColor(secondaryColor);
                holder.singleSite.setTextColor(siteColor);
                holder.singleTime.setTextColor(siteColor);
            }

            // Card background, image alpha, open button and tag styling change only when this
            // holder's theme differs from the current one.
            if (Theme.LIGHT != holder.theme) {
                holder.singleImgLayout.setBackgroundResource(R.drawable.card_item_rectangle_selector);
                setTintColor(holder.singleImg, lightAlpha);
                holder.openBarButton.setImageResource(R.drawable.list_open_btn_selector);
                holder.tagText.setBackgroundResource(R.drawable.listitem_tag_bg_selector);
                holder.tagText.setTextColor(tagTextColor);
                holder.theme = Theme.LIGHT;
            }
        } else {
            if (highlighted) {
                holder.singleTitle.setTextColor(titleReadNightColor);
                holder.singleAbs.setTextColor(mutedNightColor);
                holder.singleSite.setTextColor(mutedNightColor);
                holder.singleTime.setTextColor(mutedNightColor);
            } else {
                holder.singleTitle.setTextColor(titleNormalNightColor);
                holder.singleAbs.setTextColor(siteNightColor);
                holder.singleSite.setTextColor(siteNightColor);
                holder.singleTime.setTextColor(siteNightColor);
            }

            if (Theme.NIGHT != holder.theme) {
                holder.singleImgLayout.setBackgroundResource(R.drawable.night_mode_card_item_rectangle_selector);
                setTintColor(holder.singleImg, nightAlpha);
                holder.openBarButton.setImageResource(R.drawable.list_open_btn_selector_night);
                holder.tagText.setBackgroundResource(R.drawable.listitem_tag_bg_selector_night);
                holder.tagText.setTextColor(tagTextNightColor);
                holder.theme = Theme.NIGHT;
            }
        }
        updateFooterVisibility(holder);
        return convertView;
    }

    /**
     * Builds the card row with three pictures. It reads images 0 to 2 of the item and is the only
     * builder that passes columnId, channelName and pageIndex to the toolbar.
     */
    private View getCarditemTrippleImageView(View convertView, Object item) {
        boolean highlighted = isHighlighted(item);
        NewsItemAllHolder holder;
        News news = (News) item;
        if (convertView == null) {
            holder = new NewsItemAllHolder();
            convertView = inflater.inflate(R.layout.carditem_tripple_image_layout, null);
            holder.trippleImgLayout = (ViewGroup) convertView.findViewById(R.id.tripple_img_layout);
            holder.trippleTitle = (EllipsizingTextView)convertView.findViewById(R.id.tripple_title);
            holder.trippleSite = (TextView)convertView.findViewById(R.id.news_item_site);
            holder.trippleTime = (TextView)convertView.findViewById(R.id.news_item_time);
            holder.trippleImg1 = (ImageView)convertView.findViewById(R.id.tripple_img_1);
            ViewGroup.LayoutParams params = holder.trippleImg1.getLayoutParams();
            params.height = cardTrippleImgHeight;
            params.width = cardTrippleImgWidth;
            holder.trippleImg1.setLayoutParams(params);
            // Max width and height are capped at the computed column size in addition to the
            // layout params, so a loaded bitmap cannot enlarge the view past its column.
            holder.trippleImg1.setMaxWidth(params.width);
            holder.trippleImg1.setMaxHeight(params.height);
            holder.trippleImg2 = (ImageView)convertView.findViewById(R.id.tripple_img_2);
            ViewGroup.LayoutParams params1 = holder.trippleImg2.getLayoutParams();
            params1.height = cardTrippleImgHeight;
            params1.width = cardTrippleImgWidth;
            holder.trippleImg2.setLayoutParams(params1);
            holder.trippleImg2.setMaxWidth(params1.width);
            holder.trippleImg2.setMaxHeight(params1.height);
            holder.trippleImg3 = (ImageView)convertView.findViewById(R.id.tripple_img_3);
            ViewGroup.LayoutParams params2 = holder.trippleImg3.getLayoutParams();
            params2.height = cardTrippleImgHeight;
            params2.width = cardTrippleImgWidth;
            holder.trippleImg3.setMaxWidth(params2.width);
            holder.trippleImg3.setMaxHeight(params2.height);
            holder.trippleImg3.setLayoutParams(params2);
            holder.trippleTitle.setMaxLines(3);
            holder.newsTypeLogo = (ImageView) convertView.findViewById(R.id.subject_logo);
            holder.originalLogo = (ImageView) convertView.findViewById(R.id.original_logo);
            holder.openBarLayout = (LinearLayout) convertView.findViewById(R.id.listitme_open_bar_lay);
            holder.openBarButton = (ImageView) convertView.findViewById(R.id.listitem_open_bar);
            holder.toolBar = (ItemToolBar) convertView.findViewById(R.id.item_bottom_bar);
            convertView.setTag(holder);
        } else {
            holder = (NewsItemAllHolder)convertView.getTag();
        }

        setTitleSize(holder.trippleTitle);
        holder.trippleTitle.setText(news.title);
        holder.trippleSite.setText(news.site);
        holder.trippleTime.setText(formatTime(news));

        setImageLoad(news.images.get(0).url, holder.trippleImg1);
        setImageLoad(news.images.get(1).url, holder.trippleImg2);
        setImageLoad(news.images.get(2).url, holder.trippleImg3);
        this.bindNewsTypeLogo(holder, news);
        // Runs before bindOpenBar and setViewMode so the toolbar holds this item's data before its
        // open listener and theme are set.
        holder.toolBar.bind(news, columnId, channelName, pageIndex);
        this.bindOpenBar(news, holder);
        holder.toolBar.setViewMode(themeMode);
        if (themeMode == Theme.LIGHT) {
            if (highlighted) {
                holder.trippleTitle.setTextColor(titleReadColor);
                holder.trippleSite.setTextColor(siteColor);
                holder.trippleTime.setTextColor(siteColor);
            } else {
                holder.trippleTitle.setTextColor(titleNormalColor);
                holder.trippleSite.setTextColor(siteColor);
                holder.trippleTime.setTextColor(siteColor);
            }

            if (Theme.LIGHT != holder.theme) {
                holder.trippleImgLayout.setBackgroundResource(R.drawable.card_item_rectangle_selector);
                setTintColor(holder.trippleImg1, lightAlpha);
                setTintColor(holder.trippleImg2, lightAlpha);
                setTintColor(holder.trippleImg3, lightAlpha);
                holder.newsTypeLogo.setImageDrawable(lightSpecialLabel);
                holder.originalLogo.setImageDrawable(lightTravelLabel);
                holder.theme = Theme.LIGHT;
            }
        } else {
            if (highlighted) {
                holder.trippleTitle.setTextColor(titleReadNightColor);
                holder.trippleSite.setTextColor(titleReadNightColor);
                holder.trippleTime.setTextColor(titleReadNightColor);
            } else {
                holder.trippleTitle.setTextColor(titleNormalNightColor);
                holder.trippleSite.setTextColor(siteNightColor);
                holder.trippleTime.setTextColor(siteNightColor);
            }

            if (Theme.NIGHT != holder.theme) {
                holder.trippleImgLayout.setBackgroundResource(R.drawable.night_mode_card_item_rectangle_selector);
                setTintColor(holder.trippleImg1, nightAlpha);
                setTintColor(holder.trippleImg2, nightAlpha);
                setTintColor(holder.trippleImg3, nightAlpha);
                holder.newsTypeLogo.setImageDrawable(nightSpecialLabel);
                holder.originalLogo.setImageDrawable(nightTravelLabel);
                holder.theme = Theme.NIGHT;
            }
        }
        updateFooterVisibility(holder);
        return convertView;
    }

    /**
     * CollectNews is tested first, so for such an item the collected flag decides rather than
     * hasRead. Banner items report isRead(), and any other object counts as not highlighted.
     */
    private static boolean isHighlighted(Object item) {
        return item instanceof CollectNews ? ((CollectNews)item).collected :
            item instanceof News ? ((News)item).hasRead :
                item instanceof BannerItem ? ((BannerItem)item).isRead() : false;
    }

    /**
     * Applies the user's title size in density-independent pixels, so the same setting gives the
     * same physical size across screens.
     */
    private void setTitleSize(TextView title) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    /**
     * In no-image mode it sets the placeholder directly and starts no load. Otherwise ImageLoader
     * fetches the URL into the view with the current theme's options and no loading listener.
     */
    private void setImageLoad(String url, ImageView imageView) {
        if (noImageMode) {
            imageView.setImageDrawable(themeMode == Theme.LIGHT ? lightPlaceholder
                    : nightPlaceholder);
        } else
            imageLoader.displayImage(url, imageView, displayOptions, null);
    }

    /**
     * Codes run from 0 to CARDITEM_TRIPPLE_IMAGE, which is 7, so the count is 8. Adding a code
     * above it means updating this value.
     */
    @Override
    public int getViewTypeCount() {
        return CARDITEM_TRIPPLE_IMAGE + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypeAt(position);
    }

    /**
     * Skips null views, so callers can pass an optional image view.
     */
    private void setTintColor(ImageView imageView, int value) {
        if (imageView != null) {
            Utils.setImageAlpha(imageView, value);
        }
    }

    /**
     * Stored only; rows already on screen pick it up when they are next rebound, for example after
     * notifyDataSetChanged.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public void setShowOriginalTag(boolean show) {
        showOriginalTag = show;
    }

    /**
     * Returns without change unless the holder has both footer views. When both exist, showFooter
     * sets them to VISIBLE or GONE together.
     */
    private void updateFooterVisibility(NewsItemAllHolder holder) {
        if (holder == null || holder.footerLight == null || holder.footerNight == null) {
            return;
        }
        holder.footerLight.setVisibility(showFooter ? View.VISIBLE : View.GONE);
        holder.footerNight.setVisibility(showFooter ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns an empty string for anything that is not a News. In layoutStyle 3 a non-empty
     * pullTime replaces timestamp as the source.
     */
    private String formatTime(Object item) {
        String result = "";
        if (item instanceof News) {
            News news = (News)item;
            String strTime = news.timestamp;
            if (layoutStyle == 3
                    && !TextUtils.isEmpty(news.pullTime)) {
                strTime = news.pullTime;
            }
            // The chosen string must be a decimal long; Long.parseLong throws
            // NumberFormatException for null or non-numeric text.
            result = DateUtils.formatRelativeTime(Long.parseLong(strTime));
        }
        return result;
    }

    /**
     * Gives News titles, BannerItem titles, or an empty string for anything else, so the
     * no-picture row can bind any item.
     */
    private static String getTitleOf(Object item) {
        return item instanceof News ? ((News)item).title :
            item instanceof BannerItem ? ((BannerItem)item).getTitle() : "";
    }

    /**
     * Only News and InternetBanner carry a site; any other item gives an empty string, which
     * getNoPicView hides.
     */
    private static String getSiteOf(Object nd) {
        return nd instanceof News ? ((News)nd).site :
            nd instanceof InternetBanner ? ((InternetBanner)nd).internetName : "";
    }

    /**
     * Banner entries shown before the news entries. getCount adds their size, and getItemAt maps
     * positions below it here.
     */
    private ArrayList<BannerItem> extraItems = new ArrayList<BannerItem>();

    /**
     * Positions below extraItems.size() return a banner. Later positions are shifted down by that
     * size. For example, with 2 banners and 10 news, getCount is 12, position 2 maps to getItem(0)
     * and position 11 to getItem(9). With no banners, the index passes through unchanged.
     */
    public Object getItemAt(int index) {
        Object result = null;
        if (extraItems.size() > 0 && index < extraItems.size()) {
            result = extraItems.get(index);
        } else {
            int shifted = index - extraItems.size();
            if (shifted < getCount()) {
                result = getItem(shifted);
            } else {
                result = getItem(index);
            }
        }
        return result;
    }

    /**
     * Counts the item's images, treating a null list as 0. BannerItem and any other type give 0,
     * which viewTypeAt reads as an item with no pictures.
     */
    private static int getRelatedCount(Object item) {
        int result = 0;
        if (item instanceof News) {
            News news = (News)item;
            result = (news.images != null) ? news.images.size() : 0;
        } else if (item instanceof BannerItem) {
        }
        return result;
    }

    /**
     * Hides the given content and restores the themed open icon on its button. expandBar is the
     * reverse.
     */
    public void collapseBar(ViewGroup content, ImageView button) {
        content.setVisibility(View.GONE);
        if (themeMode == Theme.LIGHT) {
            button.setImageResource(R.drawable.list_open_btn_selector);
        } else {
            button.setImageResource(R.drawable.list_open_btn_selector_night);
        }
    }

    /**
     * Shows the given content and switches the button to the themed close icon.
     */
    public void expandBar(ViewGroup content, ImageView button) {
        content.setVisibility(View.VISIBLE);
        if (themeMode == Theme.LIGHT) {
            button.setImageResource(R.drawable.list_close_btn_selector);
        } else {
            button.setImageResource(R.drawable.list_close_btn_selector_night);
        }
    }

    /**
     * Acts only on a visible panel. It assumes expandButton is set whenever expandPanel is, since
     * the button is used without a null check.
     */
    public void collapseExpandPanel() {
        if (expandPanel != null && expandPanel.getVisibility() == View.VISIBLE) {
            expandPanel.setVisibility(View.GONE);
            if (themeMode == Theme.LIGHT) {
                expandButton.setImageResource(R.drawable.list_open_btn_selector);
            } else {
                expandButton.setImageResource(R.drawable.list_open_btn_selector_night);
            }
        }
    }

    /**
     * A new listener per call. bindTags attaches it to both the tag label and its surrounding
     * layout.
     */
    private View.OnClickListener createTagClickListener() {
        return new TagClickListener(this);
    }

    /**
     * Binds the listener to one News, so each rebind of a forward area creates a fresh one for the
     * row's current item.
     */
    private View.OnClickListener createForwardClickListener(News news) {
        return new MediaRankClickListener(this, news);
    }

    /**
     * Measures with a new Paint set only to the given size. The view is used just for the null
     * check, which returns 0.
     */
    public float measureTextWidth(TextView view, float textSize, String text) {
        if(view == null) {
            return 0;
        }
        Paint p = new Paint();
        p.setTextSize(textSize);
        return p.measureText(text);
    }

    /**
     * Writes the view's own text size onto its paint, then cuts the text with an end ellipsis to
     * fit tagMaxWidth pixels. Text that already fits comes back whole.
     */
    public String ellipsizeText(TextView view, String text, int tagMaxWidth) {

        Paint p = view.getPaint();
        p.setTextSize(view.getTextSize());
        return (String) TextUtils.ellipsize(text, (TextPaint) p, tagMaxWidth,TextUtils.TruncateAt.END);
    }

    /**
     * True only while a panel has been assigned and is currently visible.
     */
    public boolean isExpandPanelVisible() {
        return expandPanel != null && expandPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Looks up the eight related-item icon views once per inflated row. setIconsForTheme and
     * hideTagIcons rely on them being found, so only layouts passed through here may use those
     * methods.
     */
    private void bindIconViews(NewsItemAllHolder holder, View layoutView) {
        if (holder == null || layoutView == null) {
            return;
        }
        holder.relatedNewsIcon = (ImageView) layoutView.findViewById(R.id.news_list_item_icon_news_id);
        holder.relatedPicIcon = (ImageView) layoutView.findViewById(R.id.news_list_item_icon_pic_id);
        holder.relatedVideoIcon = (ImageView) layoutView.findViewById(R.id.news_list_item_icon_video_id);
        holder.relatedMusicIcon = (ImageView) layoutView.findViewById(R.id.news_list_item_icon_music_id);
        holder.relatedTagIcon = (ImageView) layoutView.findViewById(R.id.news_list_item_icon_tag_id);
        holder.relatedMediaIcon = (ImageView) layoutView.findViewById(R.id.news_list_item_icon_media_id);
        holder.relatedDavIcon = (ImageView) layoutView.findViewById(R.id.news_list_item_icon_dav_id);
        holder.relatedLocationIcon = (ImageView) layoutView.findViewById(R.id.news_list_item_icon_location_id);
    }

    /**
     * Reapplies all eight themed icon resources on every call, unlike the theme-guarded resources
     * in the builders. Visibility is left to bindRelatedTagIcons.
     */
    private void setIconsForTheme(NewsItemAllHolder holder, Theme theme) {
        if (holder == null || theme == null) {
            return;
        }
        if (theme == Theme.LIGHT) {
            holder.relatedNewsIcon.setImageResource(R.drawable.icon_new_list_aboutnews);
            holder.relatedPicIcon.setImageResource(R.drawable.icon_new_list_pic);
            holder.relatedVideoIcon.setImageResource(R.drawable.icon_new_list_video);
            holder.relatedMusicIcon.setImageResource(R.drawable.icon_new_list_music);
            holder.relatedTagIcon.setImageResource(R.drawable.icon_new_list_tag);
            holder.relatedMediaIcon.setImageResource(R.drawable.icon_new_list_media);
            holder.relatedDavIcon.setImageResource(R.drawable.icon_new_list_dav);
            holder.relatedLocationIcon.setImageResource(R.drawable.icon_new_list_location);
        } else {
            holder.relatedNewsIcon.setImageResource(R.drawable.night_icon_new_list_aboutnews);
            holder.relatedPicIcon.setImageResource(R.drawable.night_icon_new_list_pic);
            holder.relatedVideoIcon.setImageResource(R.drawable.night_icon_new_list_video);
            holder.relatedMusicIcon.setImageResource(R.drawable.night_icon_new_list_music);
            holder.relatedTagIcon.setImageResource(R.drawable.night_icon_new_list_tag);
            holder.relatedMediaIcon.setImageResource(R.drawable.night_icon_new_list_media);
            holder.relatedDavIcon.setImageResource(R.drawable.night_icon_new_list_dav);
            holder.relatedLocationIcon.setImageResource(R.drawable.night_icon_new_list_location);
        }
    }

    /**
     * A null or empty tag list hides the icons. Otherwise a tag at index 0 to 4 drives one icon
     * slot, shown only when its count is 1. A null tag hides its slot.
     */
    private void bindRelatedTagIcons(NewsItemAllHolder holder, News news) {
        if (holder == null || news == null) {
            return;
        }
        ArrayList<NewsRelatedTag> relatedTags = news.relatedTags;
        if (relatedTags == null || relatedTags.isEmpty()) {
            hideTagIcons(holder);
            return;
        }
        int len = relatedTags.size();
        ImageView targetView = null;
        // All five slots are hidden before the loop, so a slot whose tag is absent or past the
        // list's end stays hidden on a recycled row.
        hideTagIcons(holder);
        for (int i = 0; i < len; i++) {
            NewsRelatedTag tag = relatedTags.get(i);
            // Index 0 maps to the news icon, 1 to the picture icon, 2 to the tag icon, 3 to the
            // media icon and 4 to the dav icon. Index 5 and above get no slot. For example, tags
            // with counts [1, 2] show the news icon and keep the picture icon hidden.
            switch (i) {
                case 0:
                    targetView = holder.relatedNewsIcon;
                    break;
                case 1:
                    targetView = holder.relatedPicIcon;
                    break;
                case 2:
                    targetView = holder.relatedTagIcon;
                    break;
                case 3:
                    targetView = holder.relatedMediaIcon;
                    break;
                case 4:
                    targetView = holder.relatedDavIcon;
                    break;
                default:
                    targetView = null;
                    break;
            }
            if (tag == null || tag.count != 1) {
                if (targetView != null) {
                    targetView.setVisibility(View.GONE);
                }
                continue;
            }
            if (targetView != null) {
                targetView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides only the five slots that bindRelatedTagIcons can show; video, music and location icons
     * keep their current visibility.
     */
    private void hideTagIcons(NewsItemAllHolder holder) {
        holder.relatedNewsIcon.setVisibility(View.GONE);
        holder.relatedPicIcon.setVisibility(View.GONE);
        holder.relatedTagIcon.setVisibility(View.GONE);
        holder.relatedMediaIcon.setVisibility(View.GONE);
        holder.relatedDavIcon.setVisibility(View.GONE);
    }

    /**
     * Shows only the first tag, cut by Utils.limitByWidth with a limit of 16. Null or empty tags
     * hide the label and, when the layout has one, the surrounding area. typeOrTagLayout may be
     * null, as in card layouts, so it is checked, while tagText must exist.
     */
    private void bindTags(News news, NewsItemAllHolder holder) {
        if (news == null) {
            return;
        }
        View.OnClickListener tagClickListener = createTagClickListener();
        if (news.tags == null || news.tags.size() < 1) {
            holder.tagText.setVisibility(View.GONE);
            if (holder.typeOrTagLayout != null) {
                holder.typeOrTagLayout.setVisibility(View.GONE);
                holder.typeOrTagLayout.setOnClickListener(null);
            }
        } else {
            String tag = Utils.limitByWidth(news.tags.get(0), 16);
            holder.tagText.setText(tag);
            // The shown text is also stored as the View tag of the label and its surrounding
            // layout, so the value travels with the clicked view.
            holder.tagText.setTag(tag);
            holder.tagText.setVisibility(View.VISIBLE);
            if (holder.typeOrTagLayout != null) {
                holder.typeOrTagLayout.setTag(tag);
                holder.typeOrTagLayout.setVisibility(View.VISIBLE);
                holder.typeOrTagLayout.setOnClickListener(tagClickListener);
            }
        }
        // Set in both branches, so a hidden label still carries a handler from this bind rather
        // than one from a previous item.
        holder.tagText.setOnClickListener(tagClickListener);
    }

    /**
     * Needs toolBar, openBarButton and openBarLayout in the holder, so only layouts that look
     * those up may call it.
     */
    private void bindOpenBar(News news, NewsItemAllHolder holder) {
        ItemToolBar toolbarView = holder.toolBar;
        ImageView sourceView = holder.openBarButton;
        View.OnClickListener clickListener =
                new ToolBarClickListener(this, toolbarView, sourceView, news);
        holder.openBarLayout.setOnClickListener(clickListener);
    }

    /**
     * Records the click through statsManager with the id, a channel type derived from it by
     * ChannelUtils with 22 as the second argument, the channel name, the source name for pageIndex
     * and the fixed label "list".
     */
    void reportClick(String id) {
            statsManager.recordQuint(id, ChannelUtils.toChannelType(id, 22),
                    channelName, Utils.getSourceName(pageIndex), "list");
    }

    /**
     * Called through RefreshListener. The expand button gets its open icon first, and then the
     * whole list refreshes.
     */
    @Override
    public void onUpdate() {
        // The icon is chosen from themeMode as it stands before notifyDataSetChanged rereads the
        // settings below.
        if (expandButton != null) {
            if (themeMode == Theme.LIGHT) {
                expandButton.setImageResource(R.drawable.list_open_btn_selector);
            } else {
                expandButton.setImageResource(R.drawable.list_open_btn_selector_night);
            }
        }
        notifyDataSetChanged();
    }
}
