/*
 * Fills a ListView with news rows. Banners set through setExtraItems come first, then the News
 * list given to the constructor, and resolveViewType maps each position to a row type from the
 * display mode preference, the compact flag, the picture count and the news type. getView passes
 * each position to a build method. That method inflates its layout once, caches the views in a
 * NewsViewHolder3 kept as the row's tag, and on every call rebinds text, pictures, type label, tag
 * icons and day or night colours. Preferences, theme drawables and image options are cached in the
 * constructor and read again only in notifyDataSetChanged. Clicks go to listener objects that are
 * given this adapter.
 */
package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.collect.CollectManager;
import com.baidu.news.collect.CollectManagerProvider;
import com.baidu.news.event.NewsEvent;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.CollectNews;
import com.baidu.news.model.FilterType;
import com.baidu.news.model.Image;
import com.baidu.news.model.InternetBanner;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsRelatedTag;
import com.baidu.news.model.TopicItem;
import com.baidu.news.offline.ConfirmListener;
import com.baidu.news.readstate.ReadStateStoreProvider;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.AppPreferencesImpl;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.fragactivity.LocalNewsActivity;
import com.baidu.news.ui.widget.DialogConfig;
import com.baidu.news.ui.widget.EllipsizingTextView;
import com.baidu.news.ui.widget.ItemToolBar;
import com.baidu.news.ui.widget.RefreshListener;
import com.baidu.news.ui.widget.VersionDialogBuilder;
import com.baidu.news.util.DateUtils;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import de.greenrobot.event.EventBus;

/**
 * Adapter for news list. The view type depends on the list mode and the number
 * of pictures in one news
 */
@SuppressLint("NewApi")
public class NewsListAdapter2<T extends News> extends ArrayAdapter<T> implements RefreshListener {
    /**
     * The same list object handed to ArrayAdapter's constructor, so a change made to it changes
     * what getItem returns; the ListView still redraws only after notifyDataSetChanged.
     */
    ArrayList<T> items;
    private LayoutInflater inflater;
    Context context;
    /**
     * Screen variant the list is shown in; the constructor replaces the default of 1. In
     * formatPublishTime a value of 3 prefers the news pull time, and in the card single-picture
     * row a value of 2 keeps the summary under the title.
     */
    private int viewMode = 1;
    /**
     * The same preference singleton as userPrefs, held as AppPreferencesImpl; loadNewsImage asks
     * it needsViewModeSwitch at load time instead of using the cached compactMode, so the picture
     * rule follows the live setting.
     */
    private AppPreferencesImpl appSettings;
    private AppPreferences userPrefs;
    /**
     * Reporting service that postCheckTopicEvent sends topic checks through.
     */
    private LogService newsReporter;
    /**
     * Layout family from getNewsListDisplayMode, read again in notifyDataSetChanged. With
     * compactMode off, 0 gives the list rows (types 1 to 4 and 9) and 1 gives the card rows (types
     * 5 and 6). Any other value, or compactMode on, gives the text rows 0, 1 and 11.
     */
    private int fontSizeMode;
    /**
     * Cached needsViewModeSwitch. When true, loadImage shows the stored placeholder and makes no
     * request, and resolveViewType routes news to the text rows.
     */
    private boolean compactMode;
    /**
     * Theme every bind checks. Most row holders record the theme they were last painted in, so
     * their selector background is set again only when this value differs.
     */
    private Theme themeMode;
    /**
     * Integer resource passed to Utils.truncateByWidth to shorten the site name in the
     * single-picture rows.
     */
    private int defaultFontSize;
    /**
     * Left and right padding that showTagLabel puts back on the type label each time it shows it,
     * after its background has been set.
     */
    private int tagPadding;
    /**
     * Title size in dip from getTitleFontSize, applied by setTitleSize to every title view.
     */
    private float fontSize;
    /**
     * Options for the small list pictures: memory and disk cache and a stub in the current theme.
     * They are rebuilt in notifyDataSetChanged because the stub depends on themeMode.
     */
    private DisplayImageOptions recommendOptions;
    /**
     * This class reads only the loading drawable of these options, which serves as the placeholder
     * for subject pictures and for a news in loadNewsImage that has no picture.
     */
    private DisplayImageOptions bigImageOptions;
    /**
     * Width in pixels a title may use beside a list picture; buildSingleImgView counts the title's
     * lines against it to share lines between title and summary.
     */
    private int titleWidthWithImg;
    /**
     * Title width beside a card picture; buildCardSingleImgView counts title lines against it to
     * decide whether the summary fits.
     */
    private int singleImgTitleWidth;
    /**
     * Width inside a card's side margins. buildCardNoneImageView compares the title with two of
     * these widths and cuts it to three of them less the label.
     */
    private int cardContentWidth;
    /**
     * Left plus right padding of a type label, added to the measured label text so that the
     * label's full width is compared with the title.
     */
    private int tagPaddingSum;
    /**
     * Size of each of the three list pictures. It is computed once from the screen width and
     * applied to the image views when a three-picture row is inflated.
     */
    private int trippleImgWidth;
    private int trippleImgHeight;
    /**
     * Card version of the three-picture size, applied together with max width and height when a
     * three-picture card is inflated.
     */
    private int cardTrippleWidth;
    private int cardTrippleHeight;
    /**
     * Label text colour used in day mode for both red and blue labels; night mode has a separate
     * colour for each, chosen in setRedLabelStyle and setBlueLabelStyle.
     */
    private int logoTextColor;
    private int logoBlueColorNight;
    private int logoRedColorNight;
    /**
     * Text colours for read and unread titles, summaries and site lines in day and night mode.
     * Each builder picks one set per row from isHighlighted and themeMode.
     */
    private int titleReadColor;
    private int titleNormalColor;
    private int absNormalColor;
    private int absUnreadColor;
    private int siteColor;
    private int titleReadColorNight;
    private int titleNormalColorNight;
    private int absReadColorNight;
    private int absColorNight;
    /**
     * Divider colours used by the banner row, which fills its divider with a colour. The other
     * rows use a line drawable.
     */
    private int dividerColor;
    private int dividerColorNight;
    /**
     * Text colours of area and tag labels, which take a selector background instead of the red or
     * blue tag.
     */
    private int tagTextColor;
    private int tagTextColorNight;
    /**
     * Full opacity for pictures in day mode, 0xff being 255. nightAlpha 0x99 is 153, about sixty
     * percent, so pictures are dimmed at night.
     */
    private int lightAlpha = 0xff;
    private int nightAlpha = 0x99;
    /**
     * Shared loader singleton used by loadImage; loadNewsImage calls ImageLoader.getInstance
     * directly.
     */
    private ImageLoader imageLoader = null;
    /**
     * Set through setToolBarVisible and applied by updateToolBarVisibility each time a row binds.
     */
    private boolean showToolBar = true;
    /**
     * Width a title may fill in the no-picture summary row, which has only the two side margins;
     * buildNoneImageView counts title lines against it.
     */
    private int noPicTitleWidth;
    /**
     * When true, original news show 原创 in place of the site name in the rows that check this flag.
     */
    private boolean showOriginalLabel = false;
    /**
     * Placeholders that loadImage shows instead of a network picture while compactMode is on, one
     * per theme. Both are loaded so the choice can follow themeMode without a new lookup.
     */
    private Drawable recommendPicLight = null;
    private Drawable recommendPicNight = null;
    /**
     * Drawables of the current theme only: loadThemeDrawables fills the set for themeMode and sets
     * the other theme's set to null, so a theme change reloads them.
     */
    private Drawable selectorLight = null;
    private Drawable selectorNight = null;
    private Drawable commentIconLight = null;
    private Drawable commentIconNight = null;
    private Drawable videoIconLight = null;
    private Drawable videoIconNight = null;
    private Drawable searchPicLight = null;
    private Drawable searchPicNight = null;
    private Drawable listenIconLight = null;
    private Drawable listenIconNight = null;
    private Drawable topicLabelLight = null;
    private Drawable topicLabelNight = null;
    private Drawable soloLabelLight = null;
    private Drawable soloLabelNight = null;
    private Drawable hotLabelLight = null;
    private Drawable hotLabelNight = null;
    private Drawable recommendLabelLight = null;
    private Drawable recommendLabelNight = null;
    private Drawable videoLabelLight = null;
    private Drawable videoLabelNight = null;
    /**
     * Banners shown in front of the news. Positions 0 to size-1 read from here, and later
     * positions read from the adapter's list shifted by this size.
     */
    private ArrayList<BannerItem> extraItems = new ArrayList<BannerItem>();
    /**
     * Channel the list belongs to, set by setChannelInfo. It goes to the three-picture card tool
     * bar, to the topic intents and to the topic report.
     */
    int channelId;
    String channelTag;
    /**
     * Source type of the list. Utils.getSourceName turns it into a name for the topic report, and
     * it is passed on in the topic intents.
     */
    int fromType = 1;
    /**
     * One loading listener shared by every subject header picture.
     */
    private ImageLoadingListener imageListener = new EmptyImageLoadingListener2(this);
    /**
     * Toggle button and panel of an expanded row. hideExpandPanel, isExpandPanelShowing and
     * onUpdate read them; this class never assigns them.
     */
    protected ImageView toggleButton;
    protected ViewGroup expandPanel;
    Activity activity;
    /**
     * When true, bindTagIcons shows the delete icon on each row and gives it a
     * CollectClickListener for the row's news.
     */
    private boolean editable = false;

    /**
     * Constructor
     *
     * @param context  App context
     * @param mNews    List of news to display
     * @param viewMode View mode
     */
    public NewsListAdapter2(Context context, ArrayList<T> mNews, int viewMode) {
        // Resource ids of 0 are passed because getView inflates its own layouts and never uses
        // ArrayAdapter's default view.
        super(context, 0, 0, mNews);
        this.items = mNews;
        this.context = context;
        appSettings = (AppPreferencesImpl) AppPreferencesHolder.getInstance();
        inflater = LayoutInflater.from(context);
        userPrefs = AppPreferencesHolder.getInstance();
        imageLoader = ImageLoader.getInstance();
        this.viewMode = viewMode;
        this.newsReporter = LogServiceHolder.getInstance();
        // Preferences are cached here and read again only in notifyDataSetChanged, so a change
        // made elsewhere shows on the list after that call.
        this.fontSizeMode = userPrefs.getNewsListDisplayMode();
        this.compactMode = userPrefs.needsViewModeSwitch();
        this.themeMode = userPrefs.getViewMode();
        this.defaultFontSize = this.context.getResources().getInteger(R.integer.default_sitefont_size);
        this.tagPadding = (int) this.context.getResources().getDimension(R.dimen.list_tag_padding_4);
        this.fontSize = userPrefs.getTitleFontSize();

        // Both theme placeholders are loaded so that loadImage can switch with themeMode without
        // another resource lookup.
        recommendPicLight = getContext().getResources().getDrawable(R.drawable.recommend_list_pic);
        recommendPicNight = getContext().getResources().getDrawable(R.drawable.night_mode_recommend_list_pic);

        // The stub is chosen for the theme known now. notifyDataSetChanged rebuilds these options
        // once it has read the theme again.
        recommendOptions = new DisplayImageOptions.Builder()
                .showStubImage(themeMode == Theme.LIGHT ? R.drawable.recommend_list_pic : R.drawable.night_mode_recommend_list_pic)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();

        // Only getImageOnLoading is read from these options in this class, so the stub choice is
        // what matters here.
        bigImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(
                        themeMode == Theme.LIGHT ? R.drawable.picture_list_big_pic
                                : R.drawable.night_mode_picture_list_big_pic)
                .cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();

        // info_list_img_width 和其他一些参数用来算listitem中标题可以占用的显示宽度
        titleWidthWithImg = Utils.getScreenWidth(context)
                - getContext().getResources().getDimensionPixelSize(R.dimen.info_list_img_width)
                - getContext().getResources().getDimensionPixelSize(R.dimen.common_list_margin_10)
                - getContext().getResources().getDimensionPixelSize(R.dimen.common_list_margin_10_s)
                - getContext().getResources().getDimensionPixelSize(R.dimen.common_list_margin_10);

        // E.g. a 1080 px screen with 30 px left margin, a 300 px picture, a 30 px gap and 30 px
        // right margin leaves 1080 - 30 - 300 - 30 - 30 = 690 px for the title.
        singleImgTitleWidth = Utils.getScreenWidth(context)
                - getContext().getResources().getDimensionPixelSize(R.dimen.card_list_item_singleimg_img_marginleft)
                - getContext().getResources().getDimensionPixelSize(R.dimen.info_list_img_width)
                - getContext().getResources().getDimensionPixelSize(R.dimen.card_list_item_singleimg_title_marginleft)
                - getContext().getResources().getDimensionPixelSize(R.dimen.card_list_item_singleimg_title_marginRight);

        // card_list_item_edge_marginleft 和一些其他参数用来算listitem中标题可以占用的显示宽度
        cardContentWidth = Utils.getScreenWidth(context)
                - getContext().getResources().getDimensionPixelSize(R.dimen.card_list_item_edge_marginleft)
                - getContext().getResources().getDimensionPixelSize(R.dimen.card_list_item_marginright);
        // Added later to a measured label width so that the label's padding counts when the label
        // and title widths are compared.
        tagPaddingSum = getContext().getResources().getDimensionPixelSize(R.dimen.list_item_tag_paddingleft)
                + getContext().getResources().getDimensionPixelSize(R.dimen.list_item_tag_paddingright);

        // Only the two side margins are removed, e.g. 1080 - 30 - 30 = 1020 px for a title in the
        // no-picture summary row.
        noPicTitleWidth = Utils.getScreenWidth(context)
                - getContext().getResources().getDimensionPixelSize(R.dimen.common_list_margin_10)
                - getContext().getResources().getDimensionPixelSize(R.dimen.common_list_margin_10);

        // Three pictures share the width left after both paddings and two dividers. E.g. (1080 -
        // 30 - 30 - 2 * 6) / 3 = 336 px wide; the next line gives a height of 336 * 33 / 47 = 235
        // px after integer division.
        trippleImgWidth = (Utils.getScreenWidth(context)
                - getContext().getResources().getDimensionPixelSize(R.dimen.info_list_item_paddingleft)
                - getContext().getResources().getDimensionPixelSize(R.dimen.info_list_item_paddingright)
                - getContext().getResources().getDimensionPixelSize(R.dimen.tripple_img_divider_width) * 2) / 3;
        // Multiplying before dividing keeps the integer result: 33 / 47 alone would be 0 and give
        // every picture zero height.
        trippleImgHeight = trippleImgWidth * 33 / 47;
        // The card version uses the card margins instead of the list padding, with the same two
        // dividers and the same 47 to 33 shape.
        cardTrippleWidth = (Utils.getScreenWidth(context)
                - getContext().getResources().getDimensionPixelSize(R.dimen.card_list_item_marginleft)
                - getContext().getResources().getDimensionPixelSize(R.dimen.card_list_item_marginright)
                - getContext().getResources().getDimensionPixelSize(R.dimen.tripple_img_divider_width) * 2) / 3;
        cardTrippleHeight = cardTrippleWidth * 33 / 47;

        // Colours are read once here, so the binds that getView runs for every row while scrolling
        // make no resource lookups for them.
        logoTextColor = getContext().getResources().getColor(R.color.list_news_type_logo_text_color);
        logoBlueColorNight = getContext().getResources().getColor(R.color.list_news_type_logo_text_blue_color_night);
        logoRedColorNight = getContext().getResources().getColor(R.color.list_news_type_logo_text_red_color_night);
        // listitem的文字样式颜色配置
        // 已经读的标题
        titleReadColor = getContext().getResources().getColor(R.color.info_list_title_read_color);
        // 未读的标题
        titleNormalColor = getContext().getResources().getColor(R.color.info_list_title_normal_color);
        // 摘要
        absNormalColor = getContext().getResources().getColor(R.color.info_list_abs_normal_color);
        // 未读的摘要
        absUnreadColor = getContext().getResources().getColor(R.color.info_list_abs_unread_color);
        // 来源与日期
        siteColor = getContext().getResources().getColor(R.color.info_list_site_normal_color);
        // 夜间已读标题
        titleReadColorNight = getContext().getResources().getColor(R.color.info_list_title_read_color_night);
        // 夜间未读标题
        titleNormalColorNight = getContext().getResources().getColor(R.color.info_list_title_normal_color_night);
        // 夜间已读摘要
        absReadColorNight = getContext().getResources().getColor(R.color.info_list_abs_normal_color_night);
        // 夜间未读摘要
        absColorNight = getContext().getResources().getColor(R.color.info_list_abs_normal_color_night);
        // 列表的divider颜色值
        dividerColor = getContext().getResources().getColor(R.color.list_divider);
        // 夜间的divider颜色值
        dividerColorNight = getContext().getResources().getColor(R.color.list_diver_for_home_list_night);
        // Tag文字颜色
        tagTextColor = getContext().getResources().getColor(R.color.listitem_tag_text_color);
        // 夜间的Tag文字颜色
        tagTextColorNight = getContext().getResources().getColor(R.color.listitem_tag_text_color_night);
        // 加载到内存
        loadThemeDrawables();

    }

    /**
     * Loads the selector, icon and label drawables for themeMode and sets those of the other theme
     * to null, so only one set stays referenced. The constructor and notifyDataSetChanged call it
     * after themeMode is set.
     */
    private void loadThemeDrawables() {
        if (themeMode == Theme.LIGHT) {
            selectorLight = getContext().getResources().getDrawable(R.drawable.info_news_list_selector);
            selectorNight = null;
            commentIconLight = getContext().getResources().getDrawable(R.drawable.news_list_comment);
            commentIconNight = null;
            searchPicLight = getContext().getResources().getDrawable(R.drawable.search_result_pic);
            searchPicNight = null;
            listenIconLight = getContext().getResources().getDrawable(R.drawable.icon_nd_list_img_listennews);
            listenIconNight = null;
            videoIconLight = getContext().getResources().getDrawable(R.drawable.news_list_vedio);
            videoIconNight = null;
            topicLabelLight = getContext().getResources().getDrawable(R.drawable.label_zhuanti);
            topicLabelNight = null;
            soloLabelLight = getContext().getResources().getDrawable(R.drawable.label_dujia);
            soloLabelNight = null;
            hotLabelLight = getContext().getResources().getDrawable(R.drawable.label_redian);
            hotLabelNight = null;
            recommendLabelLight = getContext().getResources().getDrawable(R.drawable.label_tuijian);
            recommendLabelNight = null;
            videoLabelLight = getContext().getResources().getDrawable(R.drawable.news_vedio);
            videoLabelNight = null;
        } else {
            selectorLight = null;
            selectorNight = getContext().getResources().getDrawable(R.drawable.info_news_list_selector_night);
            commentIconLight = null;
            commentIconNight = getContext().getResources().getDrawable(R.drawable.night_mode_news_list_comment);
            searchPicLight = null;
            listenIconNight = getContext().getResources().getDrawable(R.drawable.night_icon_nd_list_img_listennews);
            listenIconLight = null;
            searchPicNight = getContext().getResources().getDrawable(R.drawable.night_mode_search_result_pic);
            videoIconLight = null;
            videoIconNight = getContext().getResources().getDrawable(R.drawable.night_mode_news_list_vedio);
            topicLabelNight = getContext().getResources().getDrawable(R.drawable.night_mode_label_zhuanti);
            topicLabelLight = null;
            soloLabelNight = getContext().getResources().getDrawable(R.drawable.night_mode_label_dujia);
            soloLabelLight = null;
            hotLabelNight = getContext().getResources().getDrawable(R.drawable.night_mode_label_redian);
            hotLabelLight = null;
            recommendLabelNight = getContext().getResources().getDrawable(R.drawable.night_mode_label_tuijian);
            recommendLabelLight = null;
            videoLabelNight = getContext().getResources().getDrawable(R.drawable.night_mode_news_vedio);
            videoLabelLight = null;
        }
    }

    /**
     * Reads every cached preference again before redrawing. A theme, font size or display mode
     * change therefore reaches the rows only through this method or through onUpdate, which calls
     * it.
     */
    @Override
    public void notifyDataSetChanged() {
        // Called before the preferences are read again, so whatever it updates is seen by the
        // reads below.
        Utils.autoSwitchMode();
        this.fontSizeMode = userPrefs.getNewsListDisplayMode();
        this.compactMode = userPrefs.needsViewModeSwitch();
        this.themeMode = userPrefs.getViewMode();
        this.fontSize = userPrefs.getTitleFontSize();
        loadThemeDrawables();
        // Both option sets are rebuilt because their stub drawable depends on the theme just read.
        recommendOptions = new DisplayImageOptions.Builder()
                .showStubImage(themeMode == Theme.LIGHT ? R.drawable.recommend_list_pic : R.drawable.night_mode_recommend_list_pic)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();

        bigImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(
                        themeMode == Theme.LIGHT ? R.drawable.picture_list_big_pic
                                : R.drawable.night_mode_picture_list_big_pic).cacheInMemory().cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
        // The base class tells the ListView to rebind only after all cached state is fresh, so the
        // getView calls that follow use the new values.
        super.notifyDataSetChanged();
    }

    /**
     * Copies the given banners into the adapter's own list, and null only clears it. Nothing is
     * redrawn here, so the caller follows with notifyDataSetChanged.
     */
    public void setExtraItems(ArrayList<BannerItem> items) {
        extraItems.clear();
        if (items != null) {
            extraItems.addAll(items);
        }
    }

    /**
     * Banners plus news, in the order getItemAt reads them: banners first.
     */
    @Override
    public int getCount() {
        return super.getCount() + extraItems.size();
    }

    /**
     * Picks the row type for the position and hands the recycled view to the matching builder. The
     * ListView passes back only a view made for the same getItemViewType, so the tag a builder
     * reads is the holder it stored for that layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType;
        Object item = null;
        item = getItemAt(position);
        viewType = resolveViewType(position);
        switch (viewType) {
            case 0:
                convertView = buildNoPicToolBarView(convertView, item);
                break;
            case 1:
                convertView = buildNoPicView(convertView, item);
                break;
            case 2:
                convertView = buildNoneImageView(convertView, item);
                break;
            case 3:
                convertView = buildSingleImgView(convertView, item);
                break;
            case 4:
                convertView = buildTrippleImageView(convertView, item);
                break;
            case 5:
                convertView = buildCardNoneImageView(convertView, item);
                break;
            case 6:
                convertView = buildCardSingleImgView(convertView, item);
                break;
            case 7:
                convertView = buildCardTrippleImageView(convertView, item);
                break;
            case 9:
                convertView = buildZhuantiPicView(convertView, item);
                break;
            case 11:
                convertView = buildZhuantiNoPicView(convertView, item);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Subject row without a big picture. It shows the subject title, the head news title and the
     * first two news of the subject, each opening its own listener, plus the topic label icon.
     */
    private View buildZhuantiNoPicView(View convertView, Object item) {
        final News news = (News) item;
        NewsViewHolder3 newsViewHolder;

        if (convertView == null) {

            // Inflated without a parent, as in every builder, so the ListView supplies layout
            // params when it adds the row.
            convertView = inflater.inflate(R.layout.list_zhuanti_nopic_news_one_img, null);

            newsViewHolder = new NewsViewHolder3();
            // In this layout dislikeIcon holds imgZhuantiPicNewsOne, commentCountText the
            // txtZhuantiPicTitle head title, replyText and viewCountText the two item titles, and
            // dateText the more link.
            newsViewHolder.zhuantiTitle = (TextView) convertView.findViewById(R.id.txtZhuantiTitle);
            newsViewHolder.dislikeIcon = (ImageView) convertView.findViewById(R.id.imgZhuantiPicNewsOne);
            // The divider views are looked up only to colour them for the theme on each bind.
            newsViewHolder.bottomBar = convertView.findViewById(R.id.dividertop);
            newsViewHolder.contentView = convertView.findViewById(R.id.divider);
            newsViewHolder.container = convertView.findViewById(R.id.divider1);
            newsViewHolder.bodyLayout = convertView.findViewById(R.id.divider2);
            newsViewHolder.spacerView = convertView.findViewById(R.id.divider3);
            newsViewHolder.actionBar = convertView.findViewById(R.id.divider4);
            newsViewHolder.dividerLine = convertView.findViewById(R.id.divider5);
            newsViewHolder.noPicView = convertView.findViewById(R.id.divider6);
            newsViewHolder.nightMask = convertView.findViewById(R.id.divider7);
            newsViewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.imgMore);
            newsViewHolder.commentCountText = (TextView) convertView.findViewById(R.id.txtZhuantiPicTitle);
            newsViewHolder.replyText = (TextView) convertView.findViewById(R.id.txtZhuantiItem1Txt);
            newsViewHolder.viewCountText = (TextView) convertView.findViewById(R.id.txtZhuantiItem2Txt);
            newsViewHolder.dateText = (TextView) convertView.findViewById(R.id.txtMoreZhuntiTxt);
            newsViewHolder.commentIcon = (ImageView) convertView.findViewById(R.id.zhuantinews_logo);

            convertView.setTag(newsViewHolder);

        } else {
            newsViewHolder = (NewsViewHolder3) convertView.getTag();
        }
        // Listeners are made on every bind, not at inflation, because a recycled row must open the
        // subject it shows now.
        newsViewHolder.zhuantiTitle.setOnClickListener(titleClickListener(news));
        newsViewHolder.commentCountText.setOnClickListener(picTitleClickListener(news));
        newsViewHolder.replyText.setOnClickListener(item1ClickListener(news));
        newsViewHolder.viewCountText.setOnClickListener(item2ClickListener(news));
        int defaultHeight = (int) ((Utils.getScreenWidth(context)
                - context.getResources().getDimensionPixelSize(R.dimen.common_list_margin_10) * 2) * 10 / 16f);

        if (news.subjectInfo != null) {
            newsViewHolder.zhuantiTitle.setText(news.subjectInfo.title);
            if (news.subjectInfo.head != null) {
                newsViewHolder.commentCountText.setText(news.subjectInfo.head.title);
            }

            // Both item lines are cleared first, so when the subject has fewer than two news the
            // unused line is empty and does not keep text from a recycled row.
            newsViewHolder.replyText.setText("");
            newsViewHolder.viewCountText.setText("");
            if (news.subjectInfo.newsList != null) {
                // get(0) and get(1) throw IndexOutOfBoundsException on a short list, and the catch
                // keeps whatever was set before. E.g. a subject with one news shows a first line
                // and an empty second line.
                try {
                    newsViewHolder.replyText.setText(news.subjectInfo.newsList.get(0).title);
                    newsViewHolder.viewCountText.setText(news.subjectInfo.newsList.get(1).title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        // Read states are taken in order head, first, second. A null head, a null subjectInfo or a
        // short list throws at that step, and the flags after it stay false. E.g. a list of one
        // news sets the first two flags and leaves isItem2Read false.
        boolean isItem0Read = false, isItem1Read = false, isItem2Read = false;
        try {
            isItem0Read = this.isSubscribed(news.subjectInfo.head);
            isItem1Read = this.isSubscribed(news.subjectInfo.newsList.get(0));
            isItem2Read = this.isSubscribed(news.subjectInfo.newsList.get(1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both branches set every coloured view on each bind, because this holder records no theme
        // and a recycled row may come from the other theme.
        if (themeMode == Theme.LIGHT) {
            if (isItem0Read) {
                newsViewHolder.commentCountText.setTextColor(titleReadColor);
            } else {
                newsViewHolder.commentCountText.setTextColor(titleNormalColor);
            }
            if (isItem1Read) {
                newsViewHolder.replyText.setTextColor(titleReadColor);
            } else {
                newsViewHolder.replyText.setTextColor(titleNormalColor);
            }
            if (isItem2Read) {
                newsViewHolder.viewCountText.setTextColor(titleReadColor);
            } else {
                newsViewHolder.viewCountText.setTextColor(titleNormalColor);
            }
            newsViewHolder.zhuantiTitle.setTextColor(titleNormalColor);
            newsViewHolder.dateText.setTextColor(titleNormalColor);
            convertView.setBackgroundResource(R.drawable.info_news_list_selector);
            newsViewHolder.contentView.setBackgroundResource(R.drawable.list_line);
            newsViewHolder.container.setBackgroundResource(R.drawable.list_line);
            newsViewHolder.bodyLayout.setBackgroundResource(R.drawable.list_line);
            newsViewHolder.actionBar.setBackgroundResource(R.drawable.list_line);
            newsViewHolder.dividerLine.setBackgroundResource(R.drawable.list_line);
            newsViewHolder.noPicView.setBackgroundResource(R.drawable.list_line);
            newsViewHolder.nightMask.setBackgroundResource(R.drawable.list_line);
            newsViewHolder.spacerView.setBackgroundColor(context.getResources().getColor(R.color.user_comment_reply_news_bg_color));
            newsViewHolder.bottomBar.setBackgroundColor(context.getResources().getColor(R.color.user_comment_reply_news_bg_color));
            // setPicAlpha dims the subject picture only if the holder has one; this layout looks
            // it up, so day mode restores full opacity after a night bind.
            setPicAlpha(newsViewHolder, lightAlpha);
            newsViewHolder.checkIcon.setBackgroundResource(R.drawable.btn_blue_right);
            newsViewHolder.commentIcon.setImageDrawable(topicLabelLight);
            // The last colour set wins: dateText ends in the reply user name colour, not the
            // titleNormalColor set above.
            newsViewHolder.dateText.setTextColor(context.getResources().getColor(
                    R.color.user_comment_reply_username_color));

        } else {
            convertView.setBackgroundResource(R.drawable.info_news_list_selector_night);
            newsViewHolder.contentView.setBackgroundResource(R.drawable.night_mode_list_line);
            newsViewHolder.container.setBackgroundResource(R.drawable.night_mode_list_line);
            newsViewHolder.bodyLayout.setBackgroundResource(R.drawable.night_mode_list_line);
            setPicAlpha(newsViewHolder, nightAlpha);
            if (isItem0Read) {
                newsViewHolder.commentCountText.setTextColor(titleReadColorNight);
            } else {
                newsViewHolder.commentCountText.setTextColor(titleNormalColorNight);
            }
            if (isItem1Read) {
                newsViewHolder.replyText.setTextColor(titleReadColorNight);
            } else {
                newsViewHolder.replyText.setTextColor(titleNormalColorNight);
            }
            if (isItem2Read) {
                newsViewHolder.viewCountText.setTextColor(titleReadColorNight);
            } else {
                newsViewHolder.viewCountText.setTextColor(titleNormalColorNight);
            }
            newsViewHolder.zhuantiTitle.setTextColor(titleNormalColorNight);
            newsViewHolder.dateText.setTextColor(titleNormalColorNight);
            newsViewHolder.actionBar.setBackgroundResource(R.drawable.night_mode_list_line);
            newsViewHolder.dividerLine.setBackgroundResource(R.drawable.night_mode_list_line);
            newsViewHolder.noPicView.setBackgroundResource(R.drawable.night_mode_list_line);
            newsViewHolder.nightMask.setBackgroundResource(R.drawable.night_mode_list_line);
            newsViewHolder.spacerView.setBackgroundColor(context.getResources().getColor(R.color.user_comment_reply_news_bg_color_night));
            newsViewHolder.bottomBar.setBackgroundColor(context.getResources().getColor(R.color.user_comment_reply_news_bg_color_night));
            newsViewHolder.commentIcon.setImageDrawable(topicLabelNight);
            newsViewHolder.checkIcon.setBackgroundResource(R.drawable.night_btn_blue_right);
            newsViewHolder.dateText.setTextColor(context.getResources().getColor(
                    R.color.user_comment_reply_username_color_night));
        }
        return convertView;
    }

    /**
     * 设置大图
     */
    public void loadNewsImage(News news, ImageView imageView,
                              ImageLoadingListener imageLoadingListener) {
        // Shows the big placeholder when the news has no pictures, when needsViewModeSwitch is on
        // or when the network is down. Otherwise it requests the first picture cut to the header
        // size.
        final ArrayList<Image> images = news.images;
        if (images == null || images.size() <= 0) {
            imageView.setImageDrawable(bigImageOptions.getImageOnLoading(context.getResources()));
            return;
        }

        // The preference is read live here and not from compactMode, so it applies before the next
        // notifyDataSetChanged.
        if (appSettings.needsViewModeSwitch() || !Utils.isNetworkAvailable()) {
            imageView.setImageDrawable(bigImageOptions.getImageOnLoading(context.getResources()));
            return;
        }

        // Screen width less 16 dp, e.g. 1080 px at density 3 less 48 px gives 1032.
        final int screenWidth = Utils.getScreenWidth(context) - Utils.dpToPxFromDpi(context, 16);
        final int medHeight = (int) context.getResources().getDimension(R.dimen.subject_header_height);

        // Cut style string passed to Utils.getImageUrl: "l" by default, "c" when the target is
        // wider than it is high. E.g. 1032 wide and 300 high gives "c1032_u300", while a zero
        // height keeps "l1032_u0".
        String cutStyle = "l" + screenWidth + "_u" + medHeight; // 默认算法
        // The zero checks keep a missing dimension from selecting the wide style.
        if (medHeight != 0 && screenWidth != 0 && screenWidth > medHeight) {
            // 横向超长图
            cutStyle = "c" + screenWidth + "_u" + medHeight;
        }
        // These local options have a transparent stub and hide the field of the same name, so the
        // themed placeholder set just before is replaced by transparency while the picture loads.
        DisplayImageOptions bigImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.transparent_background)
                .cacheOnDisc()
                .cacheInMemory()
                .displayer(new SimpleBitmapDisplayer())
                .build();
        // Only images.get(0) is requested, even when the news has more pictures; the listener
        // given by the caller is told about the load.
        ImageLoader.getInstance().displayImage(
                Utils.getImageUrl(cutStyle, images.get(0).url, -1, true),
                imageView, bigImageOptions, imageLoadingListener);

    }

    /**
     * Subject row with the head news picture. A tap on the picture or on the head title opens
     * picTitleClickListener; the other parts bind as in the row without a picture.
     */
    private View buildZhuantiPicView(View convertView, Object item) {
        News news = (News) item;
        NewsViewHolder3 newsViewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_zhuanti_pic_news_one_img, null);

            newsViewHolder = new NewsViewHolder3();
            newsViewHolder.zhuantiTitle = (TextView) convertView.findViewById(R.id.txtZhuantiTitle);
            newsViewHolder.dislikeIcon = (ImageView) convertView.findViewById(R.id.imgZhuantiPicNewsOne);
            newsViewHolder.contentView = convertView.findViewById(R.id.divider);
            newsViewHolder.container = convertView.findViewById(R.id.divider1);
            newsViewHolder.bodyLayout = convertView.findViewById(R.id.divider2);
            newsViewHolder.actionBar = convertView.findViewById(R.id.divider4);
            newsViewHolder.dividerLine = convertView.findViewById(R.id.divider5);
            newsViewHolder.noPicView = convertView.findViewById(R.id.divider6);
            newsViewHolder.nightMask = convertView.findViewById(R.id.divider7);
            newsViewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.imgMore);
            newsViewHolder.bottomBar = convertView.findViewById(R.id.dividertop);
            newsViewHolder.spacerView = convertView.findViewById(R.id.divider3);
            newsViewHolder.commentCountText = (TextView) convertView.findViewById(R.id.txtZhuantiPicTitle);
            newsViewHolder.replyText = (TextView) convertView.findViewById(R.id.txtZhuantiItem1Txt);
            newsViewHolder.viewCountText = (TextView) convertView.findViewById(R.id.txtZhuantiItem2Txt);
            newsViewHolder.dateText = (TextView) convertView.findViewById(R.id.txtMoreZhuntiTxt);

            convertView.setTag(newsViewHolder);
        } else {
            newsViewHolder = (NewsViewHolder3) convertView.getTag();
        }

        newsViewHolder.zhuantiTitle.setOnClickListener(titleClickListener(news));
        newsViewHolder.commentCountText.setOnClickListener(picTitleClickListener(news));
        newsViewHolder.dislikeIcon.setOnClickListener(picTitleClickListener(news));
        newsViewHolder.replyText.setOnClickListener(item1ClickListener(news));
        newsViewHolder.viewCountText.setOnClickListener(item2ClickListener(news));

        // The placeholder is set before the head check, so a recycled row whose subject has no
        // head shows the stub instead of an earlier picture.
        newsViewHolder.dislikeIcon.setImageDrawable(bigImageOptions.getImageOnLoading(context.getResources()));
        if (news.subjectInfo != null && news.subjectInfo.head != null) {
            // loadNewsImage may leave the stub in place: offline, with needsViewModeSwitch on, or
            // when the head news has no pictures.
            loadNewsImage(news.subjectInfo.head, newsViewHolder.dislikeIcon, imageListener);
        }

        if (news.subjectInfo != null) {
            newsViewHolder.zhuantiTitle.setText(news.subjectInfo.title);

            if (news.subjectInfo.head != null) {
                newsViewHolder.commentCountText.setText(news.subjectInfo.head.title);
            }
            newsViewHolder.replyText.setText("");
            newsViewHolder.viewCountText.setText("");
            if (news.subjectInfo.newsList != null) {
                try {
                    newsViewHolder.replyText.setText(news.subjectInfo.newsList.get(0).title);
                    newsViewHolder.viewCountText.setText(news.subjectInfo.newsList.get(1).title);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        boolean isItem0Read = false, isItem1Read = false, isItem2Read = false;
        try {
            isItem0Read = this.isSubscribed(news.subjectInfo.head);
            isItem1Read = this.isSubscribed(news.subjectInfo.newsList.get(0));
            isItem2Read = this.isSubscribed(news.subjectInfo.newsList.get(1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (themeMode == Theme.LIGHT) {
            if (isItem0Read) {
                newsViewHolder.commentCountText.setTextColor(titleReadColor);
            } else {
                newsViewHolder.commentCountText.setTextColor(titleNormalColor);
            }
            if (isItem1Read) {
                newsViewHolder.replyText.setTextColor(titleReadColor);
            } else {
                newsViewHolder.replyText.setTextColor(titleNormalColor);
            }
            if (isItem2Read) {
                newsViewHolder.viewCountText.setTextColor(titleReadColor);
            } else {
                newsViewHolder.viewCountText.setTextColor(titleNormalColor);
            }
            newsViewHolder.zhuantiTitle.setTextColor(titleNormalColor);
            newsViewHolder.dateText.setTextColor(context.getResources().getColor(R.color.user_comment_reply_username_color));
            convertView.setBackgroundResource(R.drawable.info_news_list_selector);
            newsViewHolder.contentView.setBackgroundResource(R.drawable.list_line);
            newsViewHolder.container.setBackgroundResource(R.drawable.list_line);
            newsViewHolder.bodyLayout.setBackgroundResource(R.drawable.list_line);
            newsViewHolder.actionBar.setBackgroundResource(R.drawable.list_line);
            newsViewHolder.dividerLine.setBackgroundResource(R.drawable.list_line);
            newsViewHolder.noPicView.setBackgroundResource(R.drawable.list_line);
            newsViewHolder.nightMask.setBackgroundResource(R.drawable.list_line);
            newsViewHolder.checkIcon.setBackgroundResource(R.drawable.btn_blue_right);
            setPicAlpha(newsViewHolder, lightAlpha);
            newsViewHolder.spacerView.setBackgroundColor(context.getResources().getColor(R.color.user_comment_reply_news_bg_color));
            newsViewHolder.bottomBar.setBackgroundColor(context
                    .getResources().getColor(R.color.user_comment_reply_news_bg_color));
        } else {
            // Night mode colours the spacer and bottom bar with the subject item night colour,
            // where the row without a picture uses the reply night background colour.
            convertView.setBackgroundResource(R.drawable.info_news_list_selector_night);
            newsViewHolder.contentView.setBackgroundResource(R.drawable.night_mode_list_line);
            newsViewHolder.container.setBackgroundResource(R.drawable.night_mode_list_line);
            newsViewHolder.bodyLayout.setBackgroundResource(R.drawable.night_mode_list_line);
            setPicAlpha(newsViewHolder, nightAlpha);
            if (isItem0Read) {
                newsViewHolder.commentCountText.setTextColor(titleReadColorNight);
            } else {
                newsViewHolder.commentCountText.setTextColor(titleNormalColorNight);
            }
            if (isItem1Read) {
                newsViewHolder.replyText.setTextColor(titleReadColorNight);
            } else {
                newsViewHolder.replyText.setTextColor(titleNormalColorNight);
            }
            if (isItem2Read) {
                newsViewHolder.viewCountText.setTextColor(titleReadColorNight);
            } else {
                newsViewHolder.viewCountText.setTextColor(titleNormalColorNight);
            }
            newsViewHolder.zhuantiTitle.setTextColor(titleNormalColorNight);
            newsViewHolder.dateText.setTextColor(context.getResources().getColor(
                    R.color.user_comment_reply_username_color_night));
            newsViewHolder.checkIcon.setBackgroundResource(R.drawable.night_btn_blue_right);
            newsViewHolder.spacerView.setBackgroundColor(context.getResources()
                    .getColor(R.color.news_list_zhuanti_item_bg_color_night));
            newsViewHolder.bottomBar
                    .setBackgroundColor(context.getResources().getColor(R.color.news_list_zhuanti_item_bg_color_night));
            newsViewHolder.actionBar.setBackgroundResource(R.drawable.night_mode_list_line);
            newsViewHolder.dividerLine.setBackgroundResource(R.drawable.night_mode_list_line);
            newsViewHolder.noPicView.setBackgroundResource(R.drawable.night_mode_list_line);
            newsViewHolder.nightMask.setBackgroundResource(R.drawable.night_mode_list_line);
        }
        return convertView;

    }

    /**
     * Each factory wraps the news in a new listener that holds this adapter; the four factories
     * differ only in the listener class they create.
     */
    private OnClickListener item2ClickListener(final News news) {
        return new SecondNewsClickListener(this, news);
    }

    private OnClickListener item1ClickListener(final News news) {
        return new FirstNewsClickListener(this, news);
    }

    private OnClickListener picTitleClickListener(final News news) {
        return new HeadlineClickListener(this, news);
    }

    private OnClickListener titleClickListener(final News news) {
        return new SubjectClickListener(this, news);
    }

    /**
     * Only dislikeIcon gets the alpha, and only when the holder has it; the other views of a
     * subject row carry no picture.
     */
    private void setPicAlpha(NewsViewHolder3 newsViewHolder, int alpha) {
        if (newsViewHolder.dislikeIcon != null) {
            Utils.setImageAlpha(newsViewHolder.dislikeIcon, alpha);
        }

    }

    /**
     * Maps a position to a row type from 0 to 11, the range getViewTypeCount allows. E.g. display
     * mode 0, compactMode off and a News of type 26 with two pictures that is not pinned gives 9.
     * The same news pinned gives 3, and with compactMode on, unpinned, it gives 11.
     */
    private int resolveViewType(int position) {
        int viewType;
        Object item = getItemAt(position);
        int imgCount = getImageCount(item);
        switch (fontSizeMode) {
            case 0:
                // A banner is tested before the picture checks, so it always gets type 1 in the
                // list family; getImageCount gives it 0 anyway.
                if (!compactMode) {
                    if (item instanceof BannerItem) {
                        viewType = 1;
                    } else if (imgCount == 0) { // no picture
                        viewType = 2;
                    } else if (imgCount < 3) { // single picture
                        // One or two pictures use the single-picture row, which shows only the
                        // first. A type 26 news becomes a subject row unless it is pinned, and a
                        // pinned one stays an ordinary row.
                        if (isTypeTwentySix(item) && !isSpecialNews(item)) {
                            viewType = 9;
                        } else {
                            viewType = 3;
                        }
                    } else { // 3 pictures
                        if (isTypeTwentySix(item) && !isSpecialNews(item)) {
                            viewType = 9;
                        } else {
                            viewType = 4;
                        }
                    }
                } else if (!(item instanceof BannerItem)) {
                    if (isTypeTwentySix(item) && !isSpecialNews(item)) {
                        viewType = 11;
                    } else {
                        viewType = 0;
                    }
                } else {
                    viewType = 1;
                }
                break;
            case 1:
                // In card rows one, two, or three or more pictures all give type 6, the
                // single-picture card; no pictures give type 5.
                if (!compactMode) { // card list
                    if (imgCount == 0) { // no picture
                        viewType = 5;
                    } else if (imgCount < 3) { // single picture
                        viewType = 6;
                    } else { // 3 pictures
                        viewType = 6;
                    }
                } else if (!(item instanceof BannerItem)) {
                    viewType = 0;
                } else {
                    viewType = 1;
                }
                break;
            // Any other display mode uses the text rows whatever the picture count: banners get 1,
            // unpinned type 26 news get 11 and other news get 0.
            default:
                if (item instanceof BannerItem) {
                    viewType = 1;
                } else if (isTypeTwentySix(item) && !isSpecialNews(item)) {
                    viewType = 11;
                } else {
                    viewType = 0;
                }
                break;
        }
        return viewType;
    }

    /**
     * Pinned news count as special, which keeps a pinned type 26 news out of the subject rows.
     */
    private boolean isSpecialNews(Object item) {
        if(item instanceof News){
            if(((News) item).pinned){
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为type=26的新闻
     */
    private boolean isTypeTwentySix(Object object) {
        if ( object instanceof News && (((News) object).type == 26)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 绑定新闻类型标签，返回是否为可点击的tag
     */
    private boolean bindNewsTypeLabel(News news, NewsViewHolder3 viewHolder) {
        // resolveTagType folds the news type and its content into one code. Several codes share a
        // label, which then differ only in the colour setLabelStyleByType takes from news.type.
        // Only area and tag labels, codes 18 and 19, keep a click listener and return true. On
        // false, the builders other than buildNoPicView clear the label listeners.
        int tagType = resolveTagType(news);
        boolean isTag = false;
        switch (tagType) {
            case 13:
                bindRecommendLabel(news, viewHolder);
                break;
            case 7:
                bindHotLabel(news, viewHolder);
                break;
            case 6:
            case 12:
                bindTopLabel(news, viewHolder);
                break;
            case 3:
            case 9:
            case 15:
                bindVideoLabel(news, viewHolder);
                break;
            case 4: /* 音频 */
            case 10: /* 音频 */
            case 16: /* 音频 */
                bindAudioLabel(news, viewHolder);
                break;
            case 5:
            case 11:
            case 17:
                bindGroupPicLabel(news, viewHolder);
                break;
            case 1: /* 专题定制 */
                bindSpecialTopicLabel(news, viewHolder);
                break;
            case 2:
            case 8:
            case 14:
                bindReasonLabel(news, viewHolder);
                break;
            case 18:
                bindAreaTagLabel(news, viewHolder);
                isTag = true;//地域tag，保留点击事件
                break;
            case 19:
                bindTopicTagLabel(news, viewHolder);
                isTag = true;
                break;
            default:
                hideTagLabel(viewHolder);
                break;
        }
        return isTag;
    }
    /**
     * Shows the name of the first topic whose type equals the TAG label, shortened by
     * Utils.limitByWidth. The label and the layoutNewsTypeOrTag view held in bottomDivider both
     * open that topic. With no such topic, or no topics at all, the label is hidden.
     */
    private void bindTopicTagLabel(News news, NewsViewHolder3 viewHolder) {
        if (news.topics != null && news.topics.size() > 0) {
            String areaName = "";
            boolean found = false;
            TopicItem itemFound = null;
            for (TopicItem item : news.topics) {
                // Only the first matching topic counts; later matches are ignored.
                if (FilterType.TAG.label.equals(item.type)) {
                    areaName = item.name;
                    found = true;
                    itemFound = item;
                    break;
                }
            }
            if (found) {
                areaName = Utils.limitByWidth(areaName, 16);
                viewHolder.sourceText.setText(areaName);
                if (themeMode == Theme.LIGHT) {
                    viewHolder.sourceText.setBackgroundResource(R.drawable.listitem_tag_bg_selector);
                    viewHolder.sourceText.setTextColor(tagTextColor);
                } else {
                    viewHolder.sourceText
                            .setBackgroundResource(R.drawable.listitem_tag_bg_selector_night);
                    viewHolder.sourceText.setTextColor(tagTextColorNight);
                }
                showTagLabel(viewHolder);
                // One listener is shared by both views, so a tap on either opens the same topic.
                OnClickListener topicClickListener = topicClickListener(itemFound);
                viewHolder.sourceText.setOnClickListener(topicClickListener);
                if (viewHolder.bottomDivider != null) {
                    viewHolder.bottomDivider.setVisibility(View.VISIBLE);
                    viewHolder.bottomDivider.setOnClickListener(topicClickListener);
                }
            } else {
                hideTagLabel(viewHolder);
            }

        } else {
            hideTagLabel(viewHolder);
        }
    }

    private OnClickListener topicClickListener(final TopicItem topic) {
        return new TopicClickListener2(this, topic);
    }

    /**
     * Same steps as bindTopicTagLabel, matched on the AREA label instead of TAG, with the same
     * width limit and colours.
     */
    private void bindAreaTagLabel(News news, NewsViewHolder3 viewHolder) {
        if (news.topics != null && news.topics.size() > 0) {
            String areaName = "";
            boolean found = false;
            TopicItem itemFound = null;
            for (TopicItem item : news.topics) {
                if (FilterType.AREA.label.equals(item.type)) {
                    areaName = item.name;
                    found = true;
                    itemFound = item;
                    break;
                }
            }
            if (found) {
                areaName = Utils.limitByWidth(areaName, 16);
                viewHolder.sourceText.setText(areaName);
                if (themeMode == Theme.LIGHT) {
                    viewHolder.sourceText.setBackgroundResource(R.drawable.listitem_tag_bg_selector);
                    viewHolder.sourceText.setTextColor(tagTextColor);
                } else {
                    viewHolder.sourceText
                            .setBackgroundResource(R.drawable.listitem_tag_bg_selector_night);
                    viewHolder.sourceText.setTextColor(tagTextColorNight);
                }
                showTagLabel(viewHolder);
                OnClickListener topicClickListener = topicClickListener(itemFound);
                viewHolder.sourceText.setOnClickListener(topicClickListener);
                if (viewHolder.bottomDivider != null) {
                    viewHolder.bottomDivider.setVisibility(View.VISIBLE);
                    viewHolder.bottomDivider.setOnClickListener(topicClickListener);
                }
            } else {
                hideTagLabel(viewHolder);
            }

        } else {
            hideTagLabel(viewHolder);
        }

    }

    /**
     * Fixed-text labels. Recommend is blue, and hot, top and subject are red, whatever the news
     * type; each sets its style before showTagLabel shows it.
     */
    private void bindRecommendLabel(News news, NewsViewHolder3 viewHolder) {
        viewHolder.sourceText.setText("推荐");
        setBlueLabelStyle(viewHolder);
        showTagLabel(viewHolder);
    }

    private void bindHotLabel(News news, NewsViewHolder3 viewHolder) {
        viewHolder.sourceText.setText("热点");
        setRedLabelStyle(viewHolder);
        showTagLabel(viewHolder);
    }

    private void bindTopLabel(News news, NewsViewHolder3 viewHolder) {
        viewHolder.sourceText.setText("置顶");
        setRedLabelStyle(viewHolder);
        showTagLabel(viewHolder);
    }

    /**
     * Makes the label and its bottomDivider, if the holder has one, visible, and applies
     * tagPadding left and right with 1 px at the bottom.
     */
    private void showTagLabel(NewsViewHolder3 viewHolder) {
        viewHolder.sourceText.setVisibility(View.VISIBLE);
        if (viewHolder.bottomDivider != null) {
            viewHolder.bottomDivider.setVisibility(View.VISIBLE);
        }
        viewHolder.sourceText.setPadding(tagPadding, 0, tagPadding, 1);
    }

    /**
     * Picture group, audio and video labels take their colour from the news type through
     * setLabelStyleByType.
     */
    private void bindGroupPicLabel(News news, NewsViewHolder3 viewHolder) {
        viewHolder.sourceText.setText("组图");
        setLabelStyleByType(news, viewHolder);
        showTagLabel(viewHolder);
    }

    private void bindAudioLabel(News news, NewsViewHolder3 viewHolder) {
        viewHolder.sourceText.setText("音频");
        setLabelStyleByType(news, viewHolder);
        showTagLabel(viewHolder);
    }

    private void bindVideoLabel(News news, NewsViewHolder3 viewHolder) {
        viewHolder.sourceText.setText("视频");
        setLabelStyleByType(news, viewHolder);
        showTagLabel(viewHolder);
    }

    /**
     * Shows the name of the first REASON topic. resolveTagType picks this code through
     * hasReasonTopic; when no topic matches the label, it is hidden instead of showing an empty
     * tag.
     */
    private void bindReasonLabel(News news, NewsViewHolder3 viewHolder) {
        String reason = "";
        boolean found = false;
        if (news.topics != null && news.topics.size() > 0) {
            for (TopicItem item : news.topics) {
                if (FilterType.REASON.label.equals(item.type)) {
                    found = true;
                    reason = item.name;
                    break;
                }
            }
        }
        if (found) {
            viewHolder.sourceText.setText(reason);
            setLabelStyleByType(news, viewHolder);
            showTagLabel(viewHolder);
        } else {
            hideTagLabel(viewHolder);
        }
    }

    private void bindSpecialTopicLabel(News news, NewsViewHolder3 viewHolder) {
        setRedLabelStyle(viewHolder);
        viewHolder.sourceText.setText("专题");
        showTagLabel(viewHolder);
    }

    /**
     * Order of checks matters. For types 29 and 30, a reason topic wins over video, then audio
     * (isNTypeThree), then pictures, then pinned, and the rest get hot (7) or recommend (13).
     * Types 0 and 1 replace the pinned step with area and tag topics. E.g. a type 30 news with a
     * video and pictures gets 9, a blue video label.
     */
    private int resolveTagType(News news) {
        int type;
        if (news.type == 26) {
            type = 1; // 专题定制
        } else if (news.type == 29) {
            if (news.hasReasonTopic()) {
                type = 2;
            } else if (news.hasVideo()) {
                type = 3;
            } else if (news.isNTypeThree()) {
                type = 4;
            } else if (news.hasImage()) {
                type = 5;
            } else if (news.pinned) {
                type = 6;
            } else {
                type = 7;
            }
        } else if (news.type == 30) {
            if (news.hasReasonTopic()) {
                type = 8;
            } else if (news.hasVideo()) {
                type = 9;
            } else if (news.isNTypeThree()) {
                type = 10;
            } else if (news.hasImage()) {
                type = 11;
            } else if (news.pinned) {
                type = 12;
            } else {
                type = 13;
            }
        } else if (news.type == 0
                || news.type == 1) {
            if (news.hasReasonTopic()) {
                //第1个条件, 是否有reason标签
                type = 14;
            } else if (news.hasVideo()) {
                //第2个判断条件. 是否有视频的类型
                type = 15;
            } else if (news.isNTypeThree()) {
                //第3个判断条件. 是否音频
                type = 16;
            } else if (news.hasImage()) {
                //第4个判断条件. 是否有组图...
                type = 17;
            } else if (news.hasAreaTopic()){
                //第5个判断条件， 是否有地域tag
                type = 18;
            }else if (news.hasTagTopic()){
                //第6个判断条件， 是否有tag
                type = 19;
            }else {
                // No rule matched for type 0 or 1, so no label is shown.
                type = 0;
            }
        } else {
            // Any type other than 26, 29, 30, 0 and 1 gets 0 and no label.
            type = 0;
        }
        return type;
    }

    /**
     * Both background and text colour are set, so a recycled label takes on the new style fully.
     */
    private void setRedLabelStyle(NewsViewHolder3 viewHolder) {
        if (themeMode == Theme.LIGHT) {
            viewHolder.sourceText.setBackgroundResource(R.drawable.home_tag_red);
            viewHolder.sourceText.setTextColor(logoTextColor);
        } else {
            viewHolder.sourceText.setBackgroundResource(R.drawable.night_home_tag_red);
            viewHolder.sourceText.setTextColor(logoRedColorNight);
        }
    }

    private void setBlueLabelStyle(NewsViewHolder3 viewHolder) {
        if (themeMode == Theme.LIGHT) {
            viewHolder.sourceText.setBackgroundResource(R.drawable.home_tag_blue);
            viewHolder.sourceText.setTextColor(logoTextColor);
        } else {
            viewHolder.sourceText.setBackgroundResource(R.drawable.night_home_tag_blue);
            viewHolder.sourceText.setTextColor(logoBlueColorNight);
        }
    }

    /**
     * Colour follows the news type: 29 red, 30 blue, 0 and 1 blue. Labels reach here only from
     * those types, since resolveTagType gives the others code 0 or, for type 26, the subject
     * label.
     */
    private void setLabelStyleByType(News news, NewsViewHolder3 viewHolder) {
        if (news.type == 29) {
            if (themeMode == Theme.LIGHT) {
                viewHolder.sourceText.setBackgroundResource(R.drawable.home_tag_red);
                viewHolder.sourceText.setTextColor(logoTextColor);
            } else {
                viewHolder.sourceText.setBackgroundResource(R.drawable.night_home_tag_red);
                viewHolder.sourceText.setTextColor(logoRedColorNight);
            }
        } else if (news.type == 30) {
            if (themeMode == Theme.LIGHT) {
                viewHolder.sourceText.setBackgroundResource(R.drawable.home_tag_blue);
                viewHolder.sourceText.setTextColor(logoTextColor);
            } else {
                viewHolder.sourceText.setBackgroundResource(R.drawable.night_home_tag_blue);
                viewHolder.sourceText.setTextColor(logoBlueColorNight);
            }
        } else {
            if (news.type == 0
                    || news.type == 1) {
                if (themeMode == Theme.LIGHT) {
                    viewHolder.sourceText.setBackgroundResource(R.drawable.home_tag_blue);
                    viewHolder.sourceText.setTextColor(logoTextColor);
                } else {
                    viewHolder.sourceText.setBackgroundResource(R.drawable.night_home_tag_blue);
                    viewHolder.sourceText.setTextColor(logoBlueColorNight);
                }
            }
        }
    }

    /**
     * 无图布局
     *
     * @param convertView View
     * @return View
     */
    private View buildNoPicView(View convertView, Object item) {
        // Type 1, given to banners in the list and text families. It shows a title of up to three
        // lines, the source, the time, a small picture icon when the item has pictures, and a type
        // label for news.
        int imgCount = getImageCount(item);
        boolean isRead = isHighlighted(item);
        NewsViewHolder3 newsWrapper;
        if (convertView == null) {
            newsWrapper = new NewsViewHolder3();
            convertView = inflater.inflate(R.layout.no_pic_layout, null);
            newsWrapper.titleView = (EllipsizingTextView) convertView.findViewById(R.id.no_pic_title);
            newsWrapper.authorText = (TextView) convertView.findViewById(R.id.news_item_site);
            newsWrapper.subtitleText = (TextView) convertView.findViewById(R.id.news_item_time);
            newsWrapper.thumbnailImage = (ImageView) convertView.findViewById(R.id.news_nopicmode_icon);
            newsWrapper.contentView = convertView.findViewById(R.id.divider);
            newsWrapper.titleView.setMaxLines(3);
            newsWrapper.sourceText = (TextView) convertView.findViewById(R.id.newstype_logo_txt);
            convertView.setTag(newsWrapper);
        } else {
            newsWrapper = (NewsViewHolder3) convertView.getTag();
        }

        setTitleSize(newsWrapper.titleView);
        newsWrapper.titleView.setText(getTitle(item));
        String source = getSource(item);
        // An empty source hides the site view but keeps its space, while an empty time removes its
        // view from the layout.
        if (TextUtils.isEmpty(source)) {
            newsWrapper.authorText.setVisibility(View.INVISIBLE);
        } else {
            newsWrapper.authorText.setVisibility(View.VISIBLE);
            newsWrapper.authorText.setText(source);
        }

        String timeStr = formatPublishTime(item);
        if (TextUtils.isEmpty(timeStr)) {
            newsWrapper.subtitleText.setVisibility(View.GONE);
        } else {
            newsWrapper.subtitleText.setVisibility(View.VISIBLE);
            newsWrapper.subtitleText.setText(timeStr);
        }

        // For a banner getImageCount is 0, so the icon is removed.
        newsWrapper.thumbnailImage.setVisibility(imgCount > 0 ? View.VISIBLE : View.GONE);
        if (item instanceof News) {
            News news = (News) item;
            // This row's holder leaves bottomDivider null, and the label helpers check for that
            // before using it.
            bindNewsTypeLabel(news, newsWrapper);
        }

        // 白天模式
        if (themeMode == Theme.LIGHT) {
            // 阅读过的新闻
            if (isRead) {
                newsWrapper.titleView.setTextColor(titleReadColor);
                newsWrapper.authorText.setTextColor(siteColor);
                newsWrapper.subtitleText.setTextColor(siteColor);
            } else {
                // 未阅读过的
                newsWrapper.titleView.setTextColor(titleNormalColor);
                newsWrapper.authorText.setTextColor(siteColor);
                newsWrapper.subtitleText.setTextColor(siteColor);
            }
            newsWrapper.contentView.setBackgroundColor(dividerColor);
            // The selector and search icon are set only when the theme differs from the one the
            // holder recorded; text colours are set on every bind because read state changes per
            // item.
            if (Theme.LIGHT != newsWrapper.themeMode) {
                convertView.setBackgroundResource(R.drawable.info_news_list_head_item_selector);
                newsWrapper.thumbnailImage.setImageDrawable(searchPicLight);
                newsWrapper.themeMode = Theme.LIGHT;
            }
        } else {
            if (isRead) {
                newsWrapper.titleView.setTextColor(titleReadColorNight);
                newsWrapper.authorText.setTextColor(absReadColorNight);
                newsWrapper.subtitleText.setTextColor(absReadColorNight);
            } else {
                // 未阅读过的
                newsWrapper.titleView.setTextColor(titleNormalColorNight);
                newsWrapper.authorText.setTextColor(absColorNight);
                newsWrapper.subtitleText.setTextColor(absColorNight);
            }
            newsWrapper.contentView.setBackgroundColor(dividerColorNight);
            if (Theme.NIGHT != newsWrapper.themeMode) {
                convertView.setBackgroundResource(R.drawable.info_news_list_head_item_night_selector);
                newsWrapper.thumbnailImage.setImageDrawable(searchPicNight);
                newsWrapper.themeMode = Theme.NIGHT;
            }
        }
        updateToolBarVisibility(newsWrapper);
        return convertView;
    }

    /**
     * Type 0, the text row for news in compact or other display modes. It shows related tag icons
     * and an ItemToolBar whose dismiss listener is this adapter.
     */
    private View buildNoPicToolBarView(View convertView, Object item) {
        int imgCount = getImageCount(item);
        boolean isRead = isHighlighted(item);
        // The cast holds because resolveViewType gives type 0 only to items that are not
        // BannerItem, and the list holds News.
        News news = (News) item;
        NewsViewHolder3 newsWrapper;
        if (convertView == null) {
            newsWrapper = new NewsViewHolder3();
            convertView = inflater.inflate(R.layout.no_pic_layout, null);
            newsWrapper.titleView = (EllipsizingTextView) convertView.findViewById(R.id.no_pic_title);
            newsWrapper.authorText = (TextView) convertView.findViewById(R.id.news_item_site);
            newsWrapper.subtitleText = (TextView) convertView.findViewById(R.id.news_item_time);
            newsWrapper.thumbnailImage = (ImageView) convertView.findViewById(R.id.news_nopicmode_icon);
            newsWrapper.contentView = convertView.findViewById(R.id.divider);
            newsWrapper.titleView.setMaxLines(3);
            newsWrapper.sourceText = (TextView) convertView.findViewById(R.id.newstype_logo_txt);
            newsWrapper.imageContainer = (LinearLayout) convertView.findViewById(R.id.listitme_open_bar_lay);
            newsWrapper.moreIcon = (ImageView) convertView.findViewById(R.id.listitem_open_bar);
            newsWrapper.bottomDivider = convertView.findViewById(R.id.layoutNewsTypeOrTag);
            newsWrapper.toolBar = (ItemToolBar) convertView.findViewById(R.id.item_bottom_bar);
            newsWrapper.toolBar.setDisssItemListener(this);
            // Looks up the icon strip that bindTagIcons and applyIconsForTheme fill on every bind.
            bindIconViews(newsWrapper, convertView);
            convertView.setTag(newsWrapper);
        } else {
            newsWrapper = (NewsViewHolder3) convertView.getTag();
        }

        setTitleSize(newsWrapper.titleView);
        newsWrapper.titleView.setText(news.title);
        if (showOriginalLabel) {
            if (news.isOriginal) {
                newsWrapper.authorText.setText("原创");
            } else {
                newsWrapper.authorText.setText(news.site);
            }
        } else {
            newsWrapper.authorText.setText(news.site);
        }
        newsWrapper.subtitleText.setText(formatPublishTime(news));

        newsWrapper.thumbnailImage.setVisibility(imgCount > 0 ? View.VISIBLE : View.GONE);
        // A false return means the label has no topic to open, so listeners left by a recycled
        // tagged row are removed.
        if (!bindNewsTypeLabel(news, newsWrapper)) {
            newsWrapper.sourceText.setOnClickListener(null);
            newsWrapper.bottomDivider.setOnClickListener(null);
        }

        bindTagIcons(newsWrapper, news);

        // The tool bar gets the theme on every bind, outside the holder's theme check.
        newsWrapper.toolBar.setListStyleViewMode(themeMode);

        // 白天模式
        if (themeMode == Theme.LIGHT) {
            // 阅读过的新闻
            if (isRead) {
                newsWrapper.titleView.setTextColor(titleReadColor);
                newsWrapper.authorText.setTextColor(siteColor);
                newsWrapper.subtitleText.setTextColor(siteColor);
            } else {
                // 未阅读过的
                newsWrapper.titleView.setTextColor(titleNormalColor);
                newsWrapper.authorText.setTextColor(siteColor);
                newsWrapper.subtitleText.setTextColor(siteColor);
            }
            newsWrapper.contentView.setBackgroundResource(R.drawable.list_line);
            if (Theme.LIGHT != newsWrapper.themeMode) {
                convertView.setBackgroundResource(R.drawable.info_news_list_selector);
                newsWrapper.moreIcon.setImageResource(R.drawable.list_open_btn_selector);
                newsWrapper.themeMode = Theme.LIGHT;
            }
            // Video and audio news do not get the search picture drawable here; other news get the
            // theme's search picture icon.
            if (!news.hasVideo() && !news.isNTypeThree()) {
                newsWrapper.thumbnailImage.setImageDrawable(searchPicLight);
            }
        } else {
            if (isRead) {
                newsWrapper.titleView.setTextColor(titleReadColorNight);
                newsWrapper.authorText.setTextColor(absReadColorNight);
                newsWrapper.subtitleText.setTextColor(absReadColorNight);
            } else {
                // 未阅读过的
                newsWrapper.titleView.setTextColor(titleNormalColorNight);
                newsWrapper.authorText.setTextColor(absColorNight);
                newsWrapper.subtitleText.setTextColor(absColorNight);
            }
            newsWrapper.contentView.setBackgroundResource(R.drawable.night_mode_list_line);
            if (Theme.NIGHT != newsWrapper.themeMode) {
                convertView.setBackgroundResource(R.drawable.info_news_list_selector_night);
                newsWrapper.moreIcon.setImageResource(R.drawable.list_open_btn_selector_night);
                newsWrapper.themeMode = Theme.NIGHT;
            }

            if (!news.hasVideo() && !news.isNTypeThree()) {
                newsWrapper.thumbnailImage.setImageDrawable(searchPicNight);
            }
        }
        // Tag icons are recoloured on every bind, whatever theme the holder recorded.
        applyIconsForTheme(newsWrapper, themeMode);
        updateToolBarVisibility(newsWrapper);
        return convertView;
    }

    /**
     * Type 2, list row without pictures: a title with the summary under it.
     */
    private View buildNoneImageView(View convertView, Object item) {
        boolean isRead = isHighlighted(item);
        News news = (News) item;
        NewsViewHolder3 newsWrapper;
        if (convertView == null) {
            newsWrapper = new NewsViewHolder3();
            convertView = inflater.inflate(R.layout.none_image_layout, null);
            newsWrapper.secondTitleView = (EllipsizingTextView) convertView.findViewById(R.id.none_title);
            newsWrapper.tagText = (TextView) convertView.findViewById(R.id.none_abs);
            newsWrapper.commentText = (TextView) convertView.findViewById(R.id.news_item_site);
            newsWrapper.sizeText = (TextView) convertView.findViewById(R.id.news_item_time);
            newsWrapper.contentView = convertView.findViewById(R.id.divider);
            newsWrapper.sourceText = (TextView) convertView.findViewById(R.id.newstype_logo_txt);
            newsWrapper.bottomDivider = convertView.findViewById(R.id.layoutNewsTypeOrTag);
            bindIconViews(newsWrapper, convertView);
            convertView.setTag(newsWrapper);
        } else {
            newsWrapper = (NewsViewHolder3) convertView.getTag();
        }

        setTitleSize(newsWrapper.secondTitleView);
        newsWrapper.secondTitleView.setText(news.title);
        newsWrapper.tagText.setText(news.summary);

        // 布局动态适应
        int textLinesNum = Utils.getTextLines(newsWrapper.secondTitleView, noPicTitleWidth, news.title);
        // Title and summary share the lines. A title needing two or more lines at noPicTitleWidth
        // gets at most two and the summary one; a one-line title leaves the summary up to two
        // lines.
        if (textLinesNum > 1) {
            newsWrapper.secondTitleView.setSingleLine(false);
            newsWrapper.secondTitleView.setMaxLines(2);
            newsWrapper.tagText.setSingleLine(true);
        } else {
            newsWrapper.secondTitleView.setSingleLine(true);
            newsWrapper.tagText.setSingleLine(false);
            newsWrapper.tagText.setMaxLines(2);
        }
        // When showOriginalLabel is on, original news show 原创 instead of the site name.
        if (showOriginalLabel) {
            if (news.isOriginal) {
                newsWrapper.commentText.setText("原创");
            } else {
                newsWrapper.commentText.setText(news.site);
            }
        } else {
            newsWrapper.commentText.setText(news.site);
        }
        newsWrapper.sizeText.setText(formatPublishTime(news));

        if (!bindNewsTypeLabel(news, newsWrapper)) {
            newsWrapper.sourceText.setOnClickListener(null);
            newsWrapper.bottomDivider.setOnClickListener(null);
        }

        bindTagIcons(newsWrapper, news);

        // 白天模式
        if (themeMode == Theme.LIGHT) {
            // 阅读过的新闻
            if (isRead) {
                newsWrapper.secondTitleView.setTextColor(titleReadColor);
                newsWrapper.tagText.setTextColor(titleReadColor);
                newsWrapper.commentText.setTextColor(siteColor);
                newsWrapper.sizeText.setTextColor(siteColor);
            } else {
                // 未阅读过的
                newsWrapper.secondTitleView.setTextColor(titleNormalColor);
                newsWrapper.tagText.setTextColor(absUnreadColor);
                newsWrapper.commentText.setTextColor(siteColor);
                newsWrapper.sizeText.setTextColor(siteColor);
            }
            newsWrapper.contentView.setBackgroundResource(R.drawable.list_line);
            if (Theme.LIGHT != newsWrapper.themeMode) {
                convertView.setBackgroundResource(R.drawable.info_news_list_selector);
                newsWrapper.themeMode = Theme.LIGHT;
            }
        } else {
            if (isRead) {
                newsWrapper.secondTitleView.setTextColor(titleReadColorNight);
                newsWrapper.tagText.setTextColor(absReadColorNight);
                newsWrapper.commentText.setTextColor(absReadColorNight);
                newsWrapper.sizeText.setTextColor(absReadColorNight);
            } else {
                // 未阅读过的
                newsWrapper.secondTitleView.setTextColor(titleNormalColorNight);
                newsWrapper.tagText.setTextColor(absColorNight);
                newsWrapper.commentText.setTextColor(absColorNight);
                newsWrapper.sizeText.setTextColor(absColorNight);
            }
            newsWrapper.contentView.setBackgroundResource(R.drawable.night_mode_list_line);
            if (Theme.NIGHT != newsWrapper.themeMode) {
                convertView.setBackgroundResource(R.drawable.info_news_list_selector_night);
                newsWrapper.themeMode = Theme.NIGHT;
            }
        }
        applyIconsForTheme(newsWrapper, themeMode);
        updateToolBarVisibility(newsWrapper);
        return convertView;
    }

    /**
     * Type 3, list row with the first picture beside the title and summary.
     */
    private View buildSingleImgView(View convertView, Object item) {
        boolean isRead = isHighlighted(item);
        News news = (News) item;
        NewsViewHolder3 newsWrapper;
        if (convertView == null) {
            newsWrapper = new NewsViewHolder3();
            convertView = inflater.inflate(R.layout.single_img_layout, null);
            newsWrapper.thirdTitleView = (EllipsizingTextView) convertView.findViewById(R.id.single_title);
            newsWrapper.pubText = (TextView) convertView.findViewById(R.id.single_abs);
            newsWrapper.likeText = (TextView) convertView.findViewById(R.id.news_item_site);
            newsWrapper.readText = (TextView) convertView.findViewById(R.id.news_item_time);
            newsWrapper.topLeftImage = (ImageView) convertView.findViewById(R.id.single_img);
            newsWrapper.contentView = convertView.findViewById(R.id.divider);
            newsWrapper.sourceText = (TextView) convertView.findViewById(R.id.newstype_logo_txt);
            newsWrapper.bottomDivider = convertView.findViewById(R.id.layoutNewsTypeOrTag);
            bindIconViews(newsWrapper, convertView);
            convertView.setTag(newsWrapper);
        } else {
            newsWrapper = (NewsViewHolder3) convertView.getTag();
        }
        setTitleSize(newsWrapper.thirdTitleView);
        newsWrapper.thirdTitleView.setText(news.title);
        // 摘要根据标题呢行数自动适应
        newsWrapper.pubText.setText(news.summary);
        // E.g. a title that wraps to three lines with font flag 0 shows three title lines and one
        // summary line. Two lines at normal size show two and two, and a one-line title leaves
        // three lines to the summary.
        int textLinesNum = Utils.getTextLines(newsWrapper.thirdTitleView, titleWidthWithImg, news.title);
        if (textLinesNum > 1) {
            newsWrapper.thirdTitleView.setSingleLine(false);
            if (isLargeFontMode() && textLinesNum > 2) {
                // 大号字体且标题超过两行时，标题最多显示3行
                newsWrapper.thirdTitleView.setMaxLines(3);
                // 摘要显示一行，否则看着不舒服
                newsWrapper.pubText.setMaxLines(1);
            } else {
                // 正常情况，两行标题，两行摘要，外加1个图
                newsWrapper.thirdTitleView.setMaxLines(2);
                newsWrapper.pubText.setMaxLines(2);
            }
            newsWrapper.pubText.setVisibility(View.VISIBLE);
        } else {
            newsWrapper.thirdTitleView.setSingleLine(true);
            newsWrapper.thirdTitleView.setMaxLines(1);
            newsWrapper.pubText.setMaxLines(3);
            newsWrapper.pubText.setVisibility(View.VISIBLE);
        }

        // The site name is shortened by Utils.truncateByWidth with defaultFontSize before it is
        // shown.
        String site = Utils.truncateByWidth(news.site, defaultFontSize);
        newsWrapper.likeText.setText(site);
        if (showOriginalLabel) {
            if (news.isOriginal) {
                newsWrapper.likeText.setText("原创");
            } else {
                newsWrapper.likeText.setText(site);
            }
        } else {
            newsWrapper.likeText.setText(site);
        }
        newsWrapper.readText.setText(formatPublishTime(news));
        // Type 3 is given only to news with at least one picture, so images.get(0) exists.
        loadImage(news.images.get(0).url, newsWrapper.topLeftImage);

        if (!bindNewsTypeLabel(news, newsWrapper)) {
            newsWrapper.sourceText.setOnClickListener(null);
            newsWrapper.bottomDivider.setOnClickListener(null);
        }

        bindTagIcons(newsWrapper, news);

        // 白天模式
        if (themeMode == Theme.LIGHT) {
            // 阅读过的新闻
            if (isRead) {
                newsWrapper.thirdTitleView.setTextColor(titleReadColor);
                newsWrapper.pubText.setTextColor(titleReadColor);
                newsWrapper.likeText.setTextColor(siteColor);
                newsWrapper.readText.setTextColor(siteColor);
            } else {
                // 未阅读过的
                newsWrapper.thirdTitleView.setTextColor(titleNormalColor);
                newsWrapper.pubText.setTextColor(absUnreadColor);
                newsWrapper.likeText.setTextColor(siteColor);
                newsWrapper.readText.setTextColor(siteColor);
            }
            newsWrapper.contentView.setBackgroundResource(R.drawable.list_line);
            // Picture alpha is set only on a theme change, together with the selector.
            if (Theme.LIGHT != newsWrapper.themeMode) {
                convertView.setBackgroundResource(R.drawable.info_news_list_selector);
                setIconAlpha(newsWrapper.topLeftImage, lightAlpha);
                newsWrapper.themeMode = Theme.LIGHT;
            }
        } else {
            if (isRead) {
                newsWrapper.thirdTitleView.setTextColor(titleReadColorNight);
                newsWrapper.pubText.setTextColor(absReadColorNight);
                newsWrapper.likeText.setTextColor(absReadColorNight);
                newsWrapper.readText.setTextColor(absReadColorNight);
            } else {
                // 未阅读过的
                newsWrapper.thirdTitleView.setTextColor(titleNormalColorNight);
                newsWrapper.pubText.setTextColor(absColorNight);
                newsWrapper.likeText.setTextColor(absColorNight);
                newsWrapper.readText.setTextColor(absColorNight);
            }
            newsWrapper.contentView.setBackgroundResource(R.drawable.night_mode_list_line);
            if (Theme.NIGHT != newsWrapper.themeMode) {
                convertView.setBackgroundResource(R.drawable.info_news_list_selector_night);
                setIconAlpha(newsWrapper.topLeftImage, nightAlpha);
                newsWrapper.themeMode = Theme.NIGHT;
            }
        }
        applyIconsForTheme(newsWrapper, themeMode);
        updateToolBarVisibility(newsWrapper);
        return convertView;
    }

    /**
     * Font flag 0 counts as large; every other value is normal size.
     */
    private boolean isLargeFontMode() {
        boolean largeFontMode = false;
        int user_cfg_Flag = userPrefs.getTitleFontSizeFlag();
        switch (user_cfg_Flag) {
            case 0:
                largeFontMode = true;
                break;
            default:
                break;
        }
        return largeFontMode;
    }

    /**
     * Type 4, list row with three pictures under the title, each trippleImgWidth by
     * trippleImgHeight.
     */
    private View buildTrippleImageView(View convertView, Object item) {
        boolean isRead = isHighlighted(item);
        News news = (News) item;
        NewsViewHolder3 newsWrapper;
        if (convertView == null) {
            newsWrapper = new NewsViewHolder3();
            convertView = inflater.inflate(R.layout.tripple_image_layout, null);
            newsWrapper.bigTitleView = (EllipsizingTextView) convertView.findViewById(R.id.tripple_title);
            newsWrapper.bigSourceText = (TextView) convertView.findViewById(R.id.news_item_site);
            newsWrapper.bigTimeText = (TextView) convertView.findViewById(R.id.news_item_time);
            newsWrapper.bigImage = (ImageView) convertView.findViewById(R.id.tripple_img_1);
            // Sizes are fixed at inflation. They depend only on the screen width, so a recycled
            // row keeps the right size.
            LayoutParams param1 = newsWrapper.bigImage.getLayoutParams();
            param1.height = trippleImgHeight;
            param1.width = trippleImgWidth;
            newsWrapper.bigImage.setLayoutParams(param1);
            newsWrapper.bigTag = (ImageView) convertView.findViewById(R.id.tripple_img_2);
            LayoutParams param2 = newsWrapper.bigTag.getLayoutParams();
            param2.height = trippleImgHeight;
            param2.width = trippleImgWidth;
            newsWrapper.bigTag.setLayoutParams(param2);
            newsWrapper.thumbImage = (ImageView) convertView.findViewById(R.id.tripple_img_3);
            LayoutParams param3 = newsWrapper.thumbImage.getLayoutParams();
            param3.height = trippleImgHeight;
            param3.width = trippleImgWidth;
            newsWrapper.thumbImage.setLayoutParams(param3);
            newsWrapper.contentView = convertView.findViewById(R.id.divider);
            newsWrapper.bigTitleView.setMaxLines(3);
            newsWrapper.sourceText = (TextView) convertView.findViewById(R.id.newstype_logo_txt);
            newsWrapper.bottomDivider = convertView.findViewById(R.id.layoutNewsTypeOrTag);
            bindIconViews(newsWrapper, convertView);
            convertView.setTag(newsWrapper);
        } else {
            newsWrapper = (NewsViewHolder3) convertView.getTag();
        }

        setTitleSize(newsWrapper.bigTitleView);
        newsWrapper.bigTitleView.setText(news.title);
        newsWrapper.bigSourceText.setText(news.site);
        newsWrapper.bigTimeText.setText(formatPublishTime(news));
        // Type 4 is chosen only for news with three or more pictures, so indexes 0 to 2 exist; any
        // further pictures are not shown.
        loadImage(news.images.get(0).url, newsWrapper.bigImage);
        loadImage(news.images.get(1).url, newsWrapper.bigTag);
        loadImage(news.images.get(2).url, newsWrapper.thumbImage);

        if (!bindNewsTypeLabel(news, newsWrapper)) {
            newsWrapper.sourceText.setOnClickListener(null);
            newsWrapper.bottomDivider.setOnClickListener(null);
        }

        bindTagIcons(newsWrapper, news);

        // 白天模式
        if (themeMode == Theme.LIGHT) {
            // Alpha is set on every bind here, not only on a theme change as in the single-picture
            // row.
            setIconAlpha(newsWrapper.bigImage, lightAlpha);
            setIconAlpha(newsWrapper.bigTag, lightAlpha);
            setIconAlpha(newsWrapper.thumbImage, lightAlpha);
            // 阅读过的新闻
            if (isRead) {
                newsWrapper.bigTitleView.setTextColor(titleReadColor);
                newsWrapper.bigSourceText.setTextColor(siteColor);
                newsWrapper.bigTimeText.setTextColor(siteColor);
            } else {
                // 未阅读过的
                newsWrapper.bigTitleView.setTextColor(titleNormalColor);
                newsWrapper.bigSourceText.setTextColor(siteColor);
                newsWrapper.bigTimeText.setTextColor(siteColor);
            }
            newsWrapper.contentView.setBackgroundResource(R.drawable.list_line);
            if (Theme.LIGHT != newsWrapper.themeMode) {
                convertView.setBackgroundResource(R.drawable.info_news_list_selector);
                newsWrapper.themeMode = Theme.LIGHT;
            }
        } else {
            setIconAlpha(newsWrapper.bigImage, nightAlpha);
            setIconAlpha(newsWrapper.bigTag, nightAlpha);
            setIconAlpha(newsWrapper.thumbImage, nightAlpha);
            if (isRead) {
                newsWrapper.bigTitleView.setTextColor(titleReadColorNight);
                newsWrapper.bigSourceText.setTextColor(titleReadColorNight);
                newsWrapper.bigTimeText.setTextColor(titleReadColorNight);
            } else {
                // 未阅读过的
                newsWrapper.bigTitleView.setTextColor(titleNormalColorNight);
                newsWrapper.bigSourceText.setTextColor(absColorNight);
                newsWrapper.bigTimeText.setTextColor(absColorNight);
            }
            newsWrapper.contentView.setBackgroundResource(R.drawable.night_mode_list_line);
            if (Theme.NIGHT != newsWrapper.themeMode) {
                convertView.setBackgroundResource(R.drawable.info_news_list_selector_night);
                newsWrapper.themeMode = Theme.NIGHT;
            }
        }
        applyIconsForTheme(newsWrapper, themeMode);
        updateToolBarVisibility(newsWrapper);
        return convertView;
    }

    /**
     * Type 5, card without pictures. The title is measured against the type label to choose its
     * line count, cut to fit, and a tap on the open bar toggles the tool bar.
     */
    private View buildCardNoneImageView(View convertView, Object item) {
        boolean isRead = isHighlighted(item);
        News news = (News) item;
        NewsViewHolder3 newsWrapper;
        if (convertView == null) {
            newsWrapper = new NewsViewHolder3();
            convertView = inflater.inflate(R.layout.carditem_none_image_layout, null);
            newsWrapper.imageGroup = (ViewGroup) convertView.findViewById(R.id.none_img_layout);
            newsWrapper.secondTitleView = (EllipsizingTextView) convertView.findViewById(R.id.none_title);
            newsWrapper.commentText = (TextView) convertView.findViewById(R.id.news_item_site);
            newsWrapper.sizeText = (TextView) convertView.findViewById(R.id.news_item_time);
            newsWrapper.sourceText = (TextView) convertView.findViewById(R.id.newstype_logo_txt);
            newsWrapper.imageContainer = (LinearLayout) convertView.findViewById(R.id.listitme_open_bar_lay);
            newsWrapper.moreIcon = (ImageView) convertView.findViewById(R.id.listitem_open_bar);
            newsWrapper.toolBar = (ItemToolBar) convertView.findViewById(R.id.item_bottom_bar);
            newsWrapper.toolBar.setDisssItemListener(this);
            convertView.setTag(newsWrapper);
        } else {
            newsWrapper = (NewsViewHolder3) convertView.getTag();
        }
        setTitleSize(newsWrapper.secondTitleView);
        // Reset to three before the measuring below, which may change the line limits.
        newsWrapper.secondTitleView.setMaxLines(3);
        newsWrapper.commentText.setText(news.site);
        newsWrapper.sizeText.setText(formatPublishTime(news));

        // The holder of this layout does not look up bottomDivider, hence the null check.
        if (!bindNewsTypeLabel(news, newsWrapper)) {
            newsWrapper.sourceText.setOnClickListener(null);
            if (newsWrapper.bottomDivider != null) {
                newsWrapper.bottomDivider.setOnClickListener(null);
            }
        }
        bindOpenBarClick(news, newsWrapper);

        // The label text is measured at the title's size, plus its padding, so both widths are
        // taken in the same units.
        float sourceWidth = measureTextWidth(newsWrapper.sourceText,
                newsWrapper.secondTitleView.getTextSize(),
                newsWrapper.sourceText.getText().toString()) + tagPaddingSum;
        float titleWidth = measureTextWidth(newsWrapper.secondTitleView,
                newsWrapper.secondTitleView.getTextSize(),
                news.title);
        // E.g. with cardContentWidth 1000, a 1900 px title and a 120 px label exceed two card
        // widths (2020 > 2000), so the title takes exactly three lines. A 900 px title with the
        // label hidden may use one line, and otherwise two or three.
        if ((cardContentWidth * 2) < (titleWidth + sourceWidth)) {
            newsWrapper.secondTitleView.setMinLines(3);
            newsWrapper.secondTitleView.setMaxLines(3);
        } else if (newsWrapper.sourceText.getVisibility() == View.GONE) {
            newsWrapper.secondTitleView.setMinLines(1);
        } else {
            newsWrapper.secondTitleView.setMinLines(2);
            newsWrapper.secondTitleView.setMaxLines(3);
        }
        // The title is cut with an ellipsis to three card widths less the label, e.g. 3 * 1000 -
        // 120 = 2880 px.
        int titleMaxWidth = cardContentWidth * 3 - (int) sourceWidth;
        String title = ellipsizeText(newsWrapper.secondTitleView, news.title, titleMaxWidth);
        newsWrapper.secondTitleView.setText(title);

        // The tool bar gets setViewMode here, where the text row uses setListStyleViewMode.
        newsWrapper.toolBar.setViewMode(themeMode);

        if (themeMode == Theme.LIGHT) {
            // 阅读过的新闻
            if (isRead) {
                newsWrapper.secondTitleView.setTextColor(titleReadColor);
                newsWrapper.commentText.setTextColor(siteColor);
                newsWrapper.sizeText.setTextColor(siteColor);
            } else {
                // 未阅读过的
                newsWrapper.secondTitleView.setTextColor(titleNormalColor);
                newsWrapper.commentText.setTextColor(siteColor);
                newsWrapper.sizeText.setTextColor(siteColor);
            }
            if (Theme.LIGHT != newsWrapper.themeMode) {
                newsWrapper.imageGroup.setBackgroundResource(R.drawable.card_item_rectangle_selector);
                newsWrapper.moreIcon.setImageResource(R.drawable.list_open_btn_selector);
                newsWrapper.themeMode = Theme.LIGHT;
            }
        } else {
            if (isRead) {
                newsWrapper.secondTitleView.setTextColor(titleReadColorNight);
                newsWrapper.commentText.setTextColor(absReadColorNight);
                newsWrapper.sizeText.setTextColor(absReadColorNight);
            } else {
                // 未阅读过的
                newsWrapper.secondTitleView.setTextColor(titleNormalColorNight);
                newsWrapper.commentText.setTextColor(absColorNight);
                newsWrapper.sizeText.setTextColor(absColorNight);
            }
            if (Theme.NIGHT != newsWrapper.themeMode) {
                newsWrapper.imageGroup.setBackgroundResource(R.drawable.night_mode_card_item_rectangle_selector);
                newsWrapper.moreIcon.setImageResource(R.drawable.list_open_btn_selector_night);
                newsWrapper.themeMode = Theme.NIGHT;
            }
        }
        updateToolBarVisibility(newsWrapper);
        return convertView;
    }

    /**
     * Type 6, card with one picture. Cards with three or more pictures get this type too and show
     * only the first.
     */
    private View buildCardSingleImgView(View convertView, Object item) {
        boolean isRead = isHighlighted(item);
        News news = (News) item;
        NewsViewHolder3 newsWrapper;
        if (convertView == null) {
            newsWrapper = new NewsViewHolder3();
            convertView = inflater.inflate(R.layout.carditem_single_img_layout, null);
            newsWrapper.threePicGroup = (ViewGroup) convertView.findViewById(R.id.single_img_layout);
            newsWrapper.thirdTitleView = (EllipsizingTextView) convertView.findViewById(R.id.single_title);
            newsWrapper.pubText = (TextView) convertView.findViewById(R.id.single_abs);
            newsWrapper.likeText = (TextView) convertView.findViewById(R.id.news_item_site);
            newsWrapper.readText = (TextView) convertView.findViewById(R.id.news_item_time);
            newsWrapper.topLeftImage = (ImageView) convertView.findViewById(R.id.single_img);
            newsWrapper.sourceText = (TextView) convertView.findViewById(R.id.newstype_logo_txt);

            newsWrapper.imageContainer = (LinearLayout) convertView.findViewById(R.id.listitme_open_bar_lay);
            newsWrapper.moreIcon = (ImageView) convertView.findViewById(R.id.listitem_open_bar);
            newsWrapper.toolBar = (ItemToolBar) convertView.findViewById(R.id.item_bottom_bar);
            newsWrapper.toolBar.setDisssItemListener(this);
            convertView.setTag(newsWrapper);
        } else {
            newsWrapper = (NewsViewHolder3) convertView.getTag();
        }
        setTitleSize(newsWrapper.thirdTitleView);
        newsWrapper.thirdTitleView.setText(news.title);
        // 摘要根据标题呢行数自动适应
        if (news.tags != null && news.tags.size() == 0) {
            // Reached only when the news has a tag list that is empty; a null or non-empty list
            // hides the summary below.
            newsWrapper.pubText.setText(news.summary);
            int textLines = Utils.getTextLines(newsWrapper.thirdTitleView, singleImgTitleWidth, news.title);
            // With viewMode 2 the summary stays: two lines under a one-line title, one line ending
            // in an ellipsis under a longer title. In other modes the summary is removed and the
            // title may use two lines.
            if (textLines <= 1) {
                //标题占一行
                if (viewMode == 2) {
                    newsWrapper.pubText.setVisibility(View.VISIBLE);
                    newsWrapper.pubText.setSingleLine(false);
                    newsWrapper.pubText.setMaxLines(2);
                } else {
                    newsWrapper.thirdTitleView.setSingleLine(false);
                    newsWrapper.thirdTitleView.setMaxLines(2);
                    newsWrapper.pubText.setVisibility(View.GONE);
                }
            } else {
                //标题占两行
                if (viewMode == 2) {
                    newsWrapper.pubText.setVisibility(View.VISIBLE);
                    newsWrapper.pubText.setMaxLines(1);
                    newsWrapper.pubText.setSingleLine(true);
                    newsWrapper.pubText.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    newsWrapper.thirdTitleView.setSingleLine(false);
                    newsWrapper.thirdTitleView.setMaxLines(2);
                    newsWrapper.pubText.setVisibility(View.GONE);
                }
            }
        } else {
            newsWrapper.pubText.setVisibility(View.GONE);
        }
        String site = Utils.truncateByWidth(news.site, defaultFontSize);
        newsWrapper.likeText.setText(site);
        newsWrapper.readText.setText(formatPublishTime(news));
        // Type 6 is given only to news with at least one picture, so images.get(0) exists.
        loadImage(news.images.get(0).url, newsWrapper.topLeftImage);

        if (!bindNewsTypeLabel(news, newsWrapper)) {
            newsWrapper.sourceText.setOnClickListener(null);
            if (newsWrapper.bottomDivider != null) {
                newsWrapper.bottomDivider.setOnClickListener(null);
            }
        }
        bindOpenBarClick(news, newsWrapper);

        newsWrapper.toolBar.setViewMode(themeMode);
        // 白天模式
        if (themeMode == Theme.LIGHT) {

            // 阅读过的新闻
            if (isRead) {
                newsWrapper.thirdTitleView.setTextColor(titleReadColor);
                newsWrapper.pubText.setTextColor(titleReadColor);
                newsWrapper.likeText.setTextColor(siteColor);
                newsWrapper.readText.setTextColor(siteColor);
            } else {
                // 未阅读过的
                newsWrapper.thirdTitleView.setTextColor(titleNormalColor);
                newsWrapper.pubText.setTextColor(absUnreadColor);
                newsWrapper.likeText.setTextColor(siteColor);
                newsWrapper.readText.setTextColor(siteColor);
            }
            if (Theme.LIGHT != newsWrapper.themeMode) {
                newsWrapper.threePicGroup.setBackgroundResource(R.drawable.card_item_rectangle_selector);
                setIconAlpha(newsWrapper.topLeftImage, lightAlpha);
                newsWrapper.moreIcon.setImageResource(R.drawable.list_open_btn_selector);
                newsWrapper.themeMode = Theme.LIGHT;
            }
        } else {
            if (isRead) {
                newsWrapper.thirdTitleView.setTextColor(titleReadColorNight);
                newsWrapper.pubText.setTextColor(absReadColorNight);
                newsWrapper.likeText.setTextColor(absReadColorNight);
                newsWrapper.readText.setTextColor(absReadColorNight);
            } else {
                // 未阅读过的
                newsWrapper.thirdTitleView.setTextColor(titleNormalColorNight);
                newsWrapper.pubText.setTextColor(absColorNight);
                newsWrapper.likeText.setTextColor(absColorNight);
                newsWrapper.readText.setTextColor(absColorNight);
            }
            if (Theme.NIGHT != newsWrapper.themeMode) {
                newsWrapper.threePicGroup.setBackgroundResource(R.drawable.night_mode_card_item_rectangle_selector);
                setIconAlpha(newsWrapper.topLeftImage, nightAlpha);
                newsWrapper.moreIcon.setImageResource(R.drawable.list_open_btn_selector_night);
                newsWrapper.themeMode = Theme.NIGHT;
            }
        }
        updateToolBarVisibility(newsWrapper);
        return convertView;
    }

    /**
     * A tap on imageContainer toggles this row's tool bar through ToolBarToggleListener, which
     * gets the tool bar, the open button and the news.
     */
    private void bindOpenBarClick(News news, NewsViewHolder3 newsWrapper) {
        final ItemToolBar toolbar = newsWrapper.toolBar;
        final ImageView moreButton = newsWrapper.moreIcon;
        newsWrapper.imageContainer.setOnClickListener(new ToolBarToggleListener(this, toolbar, moreButton, news));
    }

    /**
     * Empties the label and drops its background, visibility and listener, so a recycled row shows
     * no label or click left from its previous item.
     */
    private void hideTagLabel(NewsViewHolder3 viewHolder) {
        viewHolder.sourceText.setText("");
        viewHolder.sourceText.setBackgroundDrawable(null);
        viewHolder.sourceText.setVisibility(View.GONE);
        viewHolder.sourceText.setOnClickListener(null);
        if (viewHolder.bottomDivider != null) {
            viewHolder.bottomDivider.setVisibility(View.GONE);
            viewHolder.bottomDivider.setOnClickListener(null);
        }
    }


    /**
     * Looks up the nine icon views of the icon strip, and returns early on a null holder or view.
     */
    private void bindIconViews(NewsViewHolder3 holder, View convertView) {
        if (holder == null || convertView == null) {
            return;
        }
        holder.playIcon = (ImageView) convertView.findViewById(R.id.news_list_item_icon_news_id);
        holder.closeIcon = (ImageView) convertView.findViewById(R.id.news_list_item_icon_pic_id);
        holder.picOne = (ImageView) convertView.findViewById(R.id.news_list_item_icon_video_id);
        holder.picTwo = (ImageView) convertView.findViewById(R.id.news_list_item_icon_music_id);
        holder.picThree = (ImageView) convertView.findViewById(R.id.news_list_item_icon_tag_id);
        holder.videoIcon = (ImageView) convertView.findViewById(R.id.news_list_item_icon_media_id);
        holder.tagIcon = (ImageView) convertView.findViewById(R.id.news_list_item_icon_dav_id);
        holder.liveIcon = (ImageView) convertView.findViewById(R.id.news_list_item_icon_location_id);
        holder.sourceLogo = (ImageView) convertView.findViewById(R.id.news_list_item_icon_delete_id);
    }


    /**
     * Sets day or night images on eight icons. sourceLogo is not among them; bindTagIcons handles
     * its visibility.
     */
    private void applyIconsForTheme(NewsViewHolder3 holder, Theme theme) {
        if (holder == null || theme == null) {
            return;
        }
        if (theme == Theme.LIGHT) {
            holder.playIcon.setImageResource(R.drawable.icon_new_list_aboutnews);
            holder.closeIcon.setImageResource(R.drawable.icon_new_list_pic);
            holder.picOne.setImageResource(R.drawable.icon_new_list_video);
            holder.picTwo.setImageResource(R.drawable.icon_new_list_music);
            holder.picThree.setImageResource(R.drawable.icon_new_list_tag);
            holder.videoIcon.setImageResource(R.drawable.icon_new_list_media);
            holder.tagIcon.setImageResource(R.drawable.icon_new_list_dav);
            holder.liveIcon.setImageResource(R.drawable.icon_new_list_location);
        } else {
            holder.playIcon.setImageResource(R.drawable.night_icon_new_list_aboutnews);
            holder.closeIcon.setImageResource(R.drawable.night_icon_new_list_pic);
            holder.picOne.setImageResource(R.drawable.night_icon_new_list_video);
            holder.picTwo.setImageResource(R.drawable.night_icon_new_list_music);
            holder.picThree.setImageResource(R.drawable.night_icon_new_list_tag);
            holder.videoIcon.setImageResource(R.drawable.night_icon_new_list_media);
            holder.tagIcon.setImageResource(R.drawable.night_icon_new_list_dav);
            holder.liveIcon.setImageResource(R.drawable.night_icon_new_list_location);

        }

    }

    /**
     * Shows up to five icons for news.relatedTags by position: index 0 playIcon, 1 closeIcon, 2
     * picThree, 3 videoIcon and 4 tagIcon. An icon is visible only when its tag's count is 1, and
     * tags past the fifth are skipped. E.g. three tags with counts 1, 0, 1 show playIcon and
     * picThree.
     */
    private void bindTagIcons(NewsViewHolder3 holder, News news) {
        if (holder == null || news == null) {
            return;
        }
        final ArrayList<NewsRelatedTag> relatedTags = news.relatedTags;
        if (relatedTags != null && !relatedTags.isEmpty()) {
            // All five are hidden first, so a row with fewer tags than its previous item keeps no
            // stale icons.
            hideTagIcons(holder);
            int tagCount = relatedTags.size();

            ImageView toShow = null;
            for (int i = 0; i < tagCount; i++) {
                NewsRelatedTag tag = relatedTags.get(i);
                switch (i) {
                    case 0:
                        toShow = holder.playIcon;
                        break;
                    case 1:
                        toShow = holder.closeIcon;
                        break;
                    case 2:
                        toShow = holder.picThree;
                        break;
                    case 3:
                        toShow = holder.videoIcon;
                        break;
                    case 4:
                        toShow = holder.tagIcon;
                        break;
                    default:
                        toShow = null;
                        break;
                }
                if (tag != null && tag.count == 1) {
                    if (toShow != null) {
                        toShow.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (toShow != null) {
                        toShow.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            hideTagIcons(holder);
        }

        // The delete icon follows editable, and its listener is made on each bind so it acts on
        // the news shown now.
        if (isEditable()) {
            holder.sourceLogo.setVisibility(View.VISIBLE);
            OnClickListener deleteListener = deleteClickListener(holder, news);
            holder.sourceLogo.setOnClickListener(deleteListener);
        } else {
            holder.sourceLogo.setVisibility(View.GONE);
        }
    }
    private void hideTagIcons(NewsViewHolder3 holder) {
        holder.playIcon.setVisibility(View.GONE);
        holder.closeIcon.setVisibility(View.GONE);
        holder.picThree.setVisibility(View.GONE);
        holder.videoIcon.setVisibility(View.GONE);
        holder.tagIcon.setVisibility(View.GONE);
    }

    boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * The listener gets the holder as well as the news.
     */
    private OnClickListener deleteClickListener(final NewsViewHolder3 holder, final News news) {
        return new CollectClickListener(this, news, holder);
    }

    /**
     * Static, so it needs no adapter: it builds a mode 2 dialog with title and message from the
     * given string ids. The OK text goes on the notUpdate button, whose listener wraps the
     * caller's ConfirmListener in OfflineClickListener, and the cancel text goes on the updateNow
     * button.
     */
    public static void showConfirmDialog(final Activity context, final ConfirmListener listener, int title, int message) {
        final DialogConfig config = new DialogConfig();
        config.mode = 2;

        config.notUpdateListener = new OfflineClickListener(listener);

        Resources res = context.getResources();
        config.title = res.getString(title);
        config.content = res.getString(message);
        config.notUpdateText = res.getString(R.string.version_dialog_ok_label);
        config.updateNowText = res.getString(R.string.cancel);

        new VersionDialogBuilder(context).createDialog(config).show();

    }

    /**
     * 更新收藏状态，通知列表并删除收藏记录
     */
    public void collectNewsAndPost(News news, String newsid) {
        // Does nothing for an empty newsid or a null news. Otherwise updateIsCollect marks the
        // news, a NewsEvent goes out on the default EventBus, and then the collect records with
        // that id are deleted.
        if (!Utils.isEmpty(newsid)) {
            CollectManager collectManager = CollectManagerProvider.getInstance();
            if (news != null) {
                collectManager.updateIsCollect(news, true);
                EventBus.getDefault().post(new NewsEvent(news));
                collectManager.deleteCollects(newsid);
            }
        }
    }

    /**
     * Builds the screen a topic opens. A TAG topic gives TagPreviewActivity with name, channel and
     * source type. An AREA topic gives LocalNewsActivity with these plus the topic id, news type
     * 34 and the TopicItem. Any other type returns null, which the caller must check.
     */
    Intent createListActivityIntent(TopicItem topic) {
        Intent intent = null;
        if (FilterType.TAG.label.equals(topic.type)) {
            intent = new Intent(context, TagPreviewActivity.class);
            intent.putExtra("topic_name", topic.name);
            intent.putExtra("current_tag_channle", channelTag);
            intent.putExtra("user_action_from_type", fromType);
        } else if (FilterType.AREA.label.equals(topic.type)) {
            intent = new Intent(context, LocalNewsActivity.class);
            intent.putExtra("topic_name", topic.name);
            intent.putExtra("key_id", topic.id);
            intent.putExtra("news_type", 34);
            intent.putExtra("current_tag_channle", channelTag);
            intent.putExtra("user_action_from_type", fromType);
            intent.putExtra("key_topic_item", topic);
        }
        return intent;
    }


    /**
     * Reports a topic check for the news: the channel type comes from ChannelUtils.toChannelType
     * with 22, and the page name "list" is fixed.
     */
    void postCheckTopicEvent(String newsId) {
        String name = Utils.getSourceName(fromType);
        newsReporter.recordQuint(newsId, ChannelUtils.toChannelType(newsId, 22),
                channelTag, name, "list");

    }


    /**
     * 卡片三图布局
     *
     * @param convertView View
     * @return View
     */
    private View buildCardTrippleImageView(View convertView, Object item) {
        // Card with three pictures, each cardTrippleWidth by cardTrippleHeight. It reads
        // images.get(2), so the news needs three or more pictures.
        boolean isRead = isHighlighted(item);
        News news = (News) item;
        NewsViewHolder3 newsWrapper;
        if (convertView == null) {
            newsWrapper = new NewsViewHolder3();
            convertView = inflater.inflate(R.layout.carditem_tripple_image_layout, null);
            newsWrapper.bigPicGroup = (ViewGroup) convertView.findViewById(R.id.tripple_img_layout);
            newsWrapper.bigTitleView = (EllipsizingTextView) convertView.findViewById(R.id.tripple_title);
            newsWrapper.bigSourceText = (TextView) convertView.findViewById(R.id.news_item_site);
            newsWrapper.bigTimeText = (TextView) convertView.findViewById(R.id.news_item_time);
            newsWrapper.bigImage = (ImageView) convertView.findViewById(R.id.tripple_img_1);
            LayoutParams param1 = newsWrapper.bigImage.getLayoutParams();
            param1.height = cardTrippleHeight;
            param1.width = cardTrippleWidth;
            newsWrapper.bigImage.setLayoutParams(param1);
            // Max width and height cap each picture at its cell size.
            newsWrapper.bigImage.setMaxWidth(param1.width);
            newsWrapper.bigImage.setMaxHeight(param1.height);
            newsWrapper.bigTag = (ImageView) convertView.findViewById(R.id.tripple_img_2);
            LayoutParams param2 = newsWrapper.bigTag.getLayoutParams();
            param2.height = cardTrippleHeight;
            param2.width = cardTrippleWidth;
            newsWrapper.bigTag.setLayoutParams(param2);
            newsWrapper.bigTag.setMaxWidth(param2.width);
            newsWrapper.bigTag.setMaxHeight(param2.height);
            newsWrapper.thumbImage = (ImageView) convertView.findViewById(R.id.tripple_img_3);
            LayoutParams param3 = newsWrapper.thumbImage.getLayoutParams();
            param3.height = cardTrippleHeight;
            param3.width = cardTrippleWidth;
            newsWrapper.thumbImage.setMaxWidth(param3.width);
            newsWrapper.thumbImage.setMaxHeight(param3.height);
            newsWrapper.thumbImage.setLayoutParams(param3);
            newsWrapper.bigTitleView.setMaxLines(3);
            newsWrapper.sourceText = (TextView) convertView.findViewById(R.id.newstype_logo_txt);
            newsWrapper.shareIcon = (ImageView) convertView.findViewById(R.id.original_logo);
            newsWrapper.imageContainer = (LinearLayout) convertView.findViewById(R.id.listitme_open_bar_lay);
            newsWrapper.moreIcon = (ImageView) convertView.findViewById(R.id.listitem_open_bar);
            newsWrapper.toolBar = (ItemToolBar) convertView.findViewById(R.id.item_bottom_bar);
            convertView.setTag(newsWrapper);
        } else {
            newsWrapper = (NewsViewHolder3) convertView.getTag();
        }

        setTitleSize(newsWrapper.bigTitleView);
        newsWrapper.bigTitleView.setText(news.title);
        newsWrapper.bigSourceText.setText(news.site);
        newsWrapper.bigTimeText.setText(formatPublishTime(news));
        loadImage(news.images.get(0).url, newsWrapper.bigImage);
        loadImage(news.images.get(1).url, newsWrapper.bigTag);
        loadImage(news.images.get(2).url, newsWrapper.thumbImage);

        if (!bindNewsTypeLabel(news, newsWrapper)) {
            newsWrapper.sourceText.setOnClickListener(null);
            newsWrapper.bottomDivider.setOnClickListener(null);
        }

        // Unlike the other card rows, this one binds the tool bar to the news, channel id, channel
        // name and source type on each bind.
        newsWrapper.toolBar.bind(news, channelId, channelTag, fromType);
        bindOpenBarClick(news, newsWrapper);

        newsWrapper.toolBar.setViewMode(themeMode);
        // 白天模式
        if (themeMode == Theme.LIGHT) {
            // 阅读过的新闻
            if (isRead) {
                newsWrapper.bigTitleView.setTextColor(titleReadColor);
                newsWrapper.bigSourceText.setTextColor(siteColor);
                newsWrapper.bigTimeText.setTextColor(siteColor);
            } else {
                // 未阅读过的
                newsWrapper.bigTitleView.setTextColor(titleNormalColor);
                newsWrapper.bigSourceText.setTextColor(siteColor);
                newsWrapper.bigTimeText.setTextColor(siteColor);
            }

            if (Theme.LIGHT != newsWrapper.themeMode) {
                newsWrapper.bigPicGroup.setBackgroundResource(R.drawable.card_item_rectangle_selector);
                setIconAlpha(newsWrapper.bigImage, lightAlpha);
                setIconAlpha(newsWrapper.bigTag, lightAlpha);
                setIconAlpha(newsWrapper.thumbImage, lightAlpha);
                newsWrapper.shareIcon.setImageDrawable(soloLabelLight);
                newsWrapper.themeMode = Theme.LIGHT;
            }
        } else {
            if (isRead) {
                newsWrapper.bigTitleView.setTextColor(titleReadColorNight);
                newsWrapper.bigSourceText.setTextColor(titleReadColorNight);
                newsWrapper.bigTimeText.setTextColor(titleReadColorNight);
            } else {
                // 未阅读过的
                newsWrapper.bigTitleView.setTextColor(titleNormalColorNight);
                newsWrapper.bigSourceText.setTextColor(absColorNight);
                newsWrapper.bigTimeText.setTextColor(absColorNight);
            }
            if (Theme.NIGHT != newsWrapper.themeMode) {
                newsWrapper.bigPicGroup.setBackgroundResource(R.drawable.night_mode_card_item_rectangle_selector);
                setIconAlpha(newsWrapper.bigImage, nightAlpha);
                setIconAlpha(newsWrapper.bigTag, nightAlpha);
                setIconAlpha(newsWrapper.thumbImage, nightAlpha);
                // The original_logo view shows the theme's solo label drawable, set only on a
                // theme change.
                newsWrapper.shareIcon.setImageDrawable(soloLabelNight);
                newsWrapper.themeMode = Theme.NIGHT;
            }
        }
        updateToolBarVisibility(newsWrapper);
        return convertView;
    }

    /**
     * A CollectNews is tested before News, so its collected flag decides the state for an object
     * that matches both. For a plain News the flag is hasRead, for a banner its own read state,
     * and for anything else false.
     */
    private static boolean isHighlighted(Object item) {
        boolean isRead = false;
        if (item instanceof CollectNews) {
            CollectNews collectNews = (CollectNews) item;
            isRead = collectNews.collected;
        } else if (item instanceof News) {
            News news = (News) item;
            // 用户特殊的阅读标识
            isRead = news.hasRead;
        } else if (item instanceof BannerItem) {
            BannerItem bannerItem = (BannerItem) item;
            isRead = bannerItem.isRead();
        }
        return isRead;
    }

    /**
     * Read state comes from the shared store by newsId. A null news throws NullPointerException,
     * which the subject builders catch.
     */
    private boolean isSubscribed(News news) {
        return ReadStateStoreProvider.getInstance().isRead(news.newsId);
    }

    /**
     * Size is in dip, so the same setting gives the same physical size on any density.
     */
    private void setTitleSize(TextView titleView) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
    }

    /**
     * In compactMode no request is made and the theme's placeholder is shown; otherwise the loader
     * fetches with recommendOptions and no listener.
     */
    private void loadImage(final String url, final ImageView imageView) {
        if (this.compactMode) {
            imageView.setImageDrawable(themeMode == Theme.LIGHT ? recommendPicLight : recommendPicNight);
        } else {
            imageLoader.displayImage(url, imageView, recommendOptions, null);
        }
    }

    /**
     * Must exceed the largest type resolveViewType returns, 11, because the ListView keeps one
     * recycle pool per type and expects types from 0 to count - 1.
     */
    @Override
    public int getViewTypeCount() {
        return 12;
    }

    /**
     * The same function getView uses, so a recycled view always comes back to the builder that
     * made it.
     */
    @Override
    public int getItemViewType(int position) {
        return resolveViewType(position);
    }

    private void setIconAlpha(ImageView icon, int alpha) {
        if (icon != null) {
            Utils.setImageAlpha(icon, alpha);
        }
    }

    /**
     * Takes effect as each row binds again.
     */
    public void setToolBarVisible(boolean show) {
        showToolBar = show;
    }

    /**
     * Acts only when both topRightImage and durationText are set on the holder; otherwise the row
     * is left as it is.
     */
    private void updateToolBarVisibility(NewsViewHolder3 holder) {
        if (holder != null && holder.topRightImage != null && holder.durationText != null) {
            holder.topRightImage.setVisibility(showToolBar ? View.VISIBLE : View.GONE);
            holder.durationText.setVisibility(showToolBar ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Format news date for list display
     *
     * @param item News object
     * @return time
     */
    private String formatPublishTime(Object item) {
        // Uses the news timestamp, or in viewMode 3 its pull time when that is present. Banners
        // always give "".
        String timestamp = "";
        if (item instanceof News) {
            News news = (News) item;
            timestamp = news.timestamp;
            if (viewMode == 3
                    && !TextUtils.isEmpty(news.pullTime)) {
                timestamp = news.pullTime;
            }
        }

        // An empty value or the text "null" gives "". Anything else is parsed with Long.parseLong
        // for DateUtils.formatRelativeTime, and a value that is not a whole number throws
        // NumberFormatException out of the bind.
        if (!TextUtils.isEmpty(timestamp) && !timestamp.equalsIgnoreCase("null")) {
            final long timeMillis = Long.parseLong(timestamp);
            return DateUtils.formatRelativeTime(timeMillis);
        }
        return "";
    }

    /**
     * News give their title, banners getTitle(), and anything else "".
     */
    private static String getTitle(Object item) {
        String title = "";
        if (item instanceof News) {
            title = ((News) item).title;
        } else if (item instanceof BannerItem) {
            title = ((BannerItem) item).getTitle();
        }
        return title;
    }

    /**
     * Among banners only InternetBanner has a source. Other banners give "", and buildNoPicView
     * then hides the site view.
     */
    private static String getSource(Object item) {
        String source = "";
        if (item instanceof News) {
            source = ((News) item).site;
        } else if (item instanceof InternetBanner) {
            source = ((InternetBanner) item).internetName;
        }
        return source;
    }

    /**
     * Positions below the banner count return a banner; later ones return the news at the position
     * less the banner count. E.g. with 2 banners, position 5 gives news 3.
     */
    public Object getItemAt(int position) {
        Object item = null;
        if (extraItems.size() > 0 && position < extraItems.size()) {
            item = extraItems.get(position);
        } else {
            int index = position - extraItems.size();
            if (index < getCount()) {
                item = getItem(index);
            } else {
                item = getItem(position);
            }
        }
        return item;
    }

    /**
     * A null picture list counts as 0, and a banner always counts 0.
     */
    private static int getImageCount(Object object) {
        int imgCount = 0;
        if (object instanceof News) {
            News news = (News) object;
            imgCount = news.images == null ? 0 : news.images.size();
        } else if (object instanceof BannerItem) {
            imgCount = 0;
        }
        return imgCount;
    }

    /**
     * Hides the group and shows the open button in the current theme; expandGroup does the reverse
     * with the close button.
     */
    public void collapseGroup(ViewGroup group, ImageView button) {
        group.setVisibility(View.GONE);
        if (themeMode == Theme.LIGHT) {
            button.setImageResource(R.drawable.list_open_btn_selector);
        } else {
            button.setImageResource(R.drawable.list_open_btn_selector_night);
        }
    }

    public void expandGroup(ViewGroup group, ImageView button) {
        group.setVisibility(View.VISIBLE);
        if (themeMode == Theme.LIGHT) {
            button.setImageResource(R.drawable.list_close_btn_selector);
        } else {
            button.setImageResource(R.drawable.list_close_btn_selector_night);
        }
    }

    /**
     * Closes the expanded panel if one is visible and resets toggleButton to the open image;
     * toggleButton must be set whenever expandPanel is.
     */
    public void hideExpandPanel() {
        if (expandPanel != null && expandPanel.getVisibility() == View.VISIBLE) {
            expandPanel.setVisibility(View.GONE);
            if (themeMode == Theme.LIGHT) {
                toggleButton.setImageResource(R.drawable.list_open_btn_selector);
            } else {
                toggleButton.setImageResource(R.drawable.list_open_btn_selector_night);
            }
        }
    }

    /**
     * Width of the text in a plain Paint at the given size, without the view's typeface. The view
     * is only checked for null, and null gives 0.
     */
    public float measureTextWidth(TextView sourceText, float textSize, String text) {
        if (sourceText == null) {
            return 0f;
        }
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);

        return textPaint.measureText(text);
    }

    /**
     * Cuts the text with a trailing ellipsis to fit txtWidth pixels using the view's own paint.
     * Setting the paint to the view's text size keeps the measurement in step with the view.
     */
    public String ellipsizeText(TextView sceView, String listText, int txtWidth) {
        Paint textPaint = sceView.getPaint();
        textPaint.setTextSize(sceView.getTextSize());
        return (String) TextUtils.ellipsize(listText, (TextPaint) textPaint,
                txtWidth, TextUtils.TruncateAt.END);
    }

    public boolean isExpandPanelShowing() {
        return expandPanel != null && expandPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Channel values are read as rows bind, so call this before the list shows or follow it with
     * notifyDataSetChanged.
     */
    public void setChannelInfo(int channelId, String channelName, int fromType) {
        this.channelId = channelId;
        this.channelTag = channelName;
        this.fromType = fromType;
    }

    /**
     * RefreshListener callback. It resets the toggle button to its open image for the theme, then
     * rebinds every visible row through notifyDataSetChanged, which also reads the preferences
     * again.
     */
    @Override
    public void onUpdate() {
        if (toggleButton != null) {
            if (themeMode == Theme.LIGHT) {
                toggleButton.setImageResource(R.drawable.list_open_btn_selector);
            } else {
                toggleButton.setImageResource(R.drawable.list_open_btn_selector_night);
            }
        }
        notifyDataSetChanged();
    }
}
