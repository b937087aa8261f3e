/*
 * Binds a list of news items, optionally preceded by banner head items, to rows built by eight
 * builder methods, picked from the display mode, the offline flag and the item's image count.
 * getView asks getViewType for a row kind and hands the item to the matching builder. That builder
 * inflates a row or reuses a recycled one, fills its ItemViewHolder, and colors it for the light
 * or night theme. Theme, list mode, offline flag and title size are read from the shared
 * preferences in the constructor and again on every notifyDataSetChanged, which also reloads the
 * theme drawables and image options, so a settings change reaches the rows only after that call.
 * Topic tags, the expandable tool bar and the edit-mode delete icon get listener objects
 * constructed with this adapter, which exposes createTopicIntent, reportTagClick, collapseBar and
 * expandBar as non-private methods.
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
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.news.collect.CollectManager;
import com.baidu.news.collect.CollectManagerProvider;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.CollectNews;
import com.baidu.news.model.FilterType;
import com.baidu.news.model.InternetBanner;
import com.baidu.news.model.News;
import com.baidu.news.model.TopicItem;
import com.baidu.news.offline.ConfirmListener;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.fragactivity.LocalNewsActivity;
import com.baidu.news.ui.widget.DialogConfig;
import com.baidu.news.ui.widget.EllipsizingTextView;
import com.baidu.news.ui.widget.ItemToolBar;
import com.baidu.news.ui.widget.VersionDialogBuilder;
import com.baidu.news.util.DateUtils;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import de.greenrobot.event.EventBus;

/**
 * The element type is bounded by News for the backing list. Banner head items live in a separate
 * list and reach the builders as Object through getItemAt, so builders either test the type with
 * instanceof or cast straight to News. The lint suppression applies to every method of the class.
 */
@SuppressLint("NewApi")
public class NewsListAdapter<T extends News> extends ArrayAdapter<T> implements com.baidu.news.ui.widget.RefreshListener {

    /**
     * The expandable container and its toggle button. collapse, isExpanded and onUpdate null-check
     * them before use, so those methods do nothing while they are unset.
     */
    protected ViewGroup listContainer;
    
    protected ImageView openButton;
    
    /**
     * Channel context stored by setTagInfo. It is passed to the card tool bar, into topic intents
     * and into tag-click reports. fromType is 1 until setTagInfo replaces it.
     */
    int tagChannelId;

    String tagChannelName;

    /**
     * Set only through setEditMode, together with the edit flag.
     */
    Activity activity;

    int fromType = 1;

    /**
     * Copied from settings.needsViewModeSwitch(). When true, getViewType routes every item to the
     * no-picture rows, and loadImage shows the fixed default picture instead of requesting an
     * image.
     */
    private boolean offlineMode;

    private LayoutInflater inflater;

    /**
     * Display mode from settings. getViewType treats 0 as the radio-style rows, 1 as the card
     * rows, and any other value as the plain no-picture rows.
     */
    private int listMode = 1;

    private Theme theme;

    /**
     * Image alpha on the 0 to 255 scale. Light rows draw images fully opaque, while night rows use
     * 153, which is 153 / 255 = 60 percent opacity.
     */
    private int lightImageAlpha = 255;

    private int nightImageAlpha = 153;

    private ImageLoader imageLoader = null;

    /**
     * Width limit handed to Utils.truncateByWidth when the site name is shortened in single-image
     * rows. It is read once from an integer resource in the constructor.
     */
    private int siteFontSize;

    /**
     * Pixel padding applied to the left and right of the topic tag label whenever a radio row is
     * restyled for a new theme.
     */
    private int tagPadding;

    /**
     * Title size in density-independent pixels, applied by applyTitleSize. It is refreshed from
     * settings in notifyDataSetChanged.
     */
    private float titleFontSize;

    /**
     * When true, applyEditVisibility shows the badge and category views of any holder that has
     * both. Its value is true from construction.
     */
    private boolean advertisementFooter = true;

    private com.baidu.news.theme.AppPreferences settings;

    private com.baidu.news.account2.LogService reportManager;

    /**
     * When true, radio rows replace the site name with a fixed label for items whose isOriginal
     * flag is set. Its value is false from construction.
     */
    private boolean showOriginalTag = false;

    Context context;

    /**
     * Image loader options: a theme-matched stub picture while loading, memory and disk caching,
     * and power-of-two downsampling. They are built in the constructor and rebuilt on each
     * notifyDataSetChanged, so the stub follows the current theme.
     */
    private DisplayImageOptions displayOptions;

    /**
     * Pictures that loadImage shows in offline mode. Both theme variants are loaded once in the
     * constructor and kept, unlike the drawable pairs below.
     */
    private Drawable lightDefaultPic = null;

    private Drawable nightDefaultPic = null;

    /**
     * Theme-specific drawable pairs. updateDrawables fills only the member matching the current
     * theme and sets the other to null, so any reader must first branch on theme to pick the
     * non-null member.
     */
    private Drawable lightItemSelector = null;

    private Drawable nightItemSelector = null;

    private Drawable lightCommentIcon = null;

    private Drawable nightCommentIcon = null;

    private Drawable lightVideoIcon = null;

    private Drawable nightVideoIcon = null;

    private Drawable lightPlaceholder = null;

    private Drawable nightPlaceholder = null;

    private Drawable lightListenIcon = null;

    private Drawable nightListenIcon = null;

    private Drawable lightSubjectLogo = null;

    private Drawable nightSubjectLogo = null;

    private Drawable lightOriginalLogo = null;

    private Drawable nightOriginalLogo = null;

    private Drawable lightHotLogo = null;

    private Drawable nightHotLogo = null;

    private Drawable lightRecommendLogo = null;

    private Drawable nightRecommendLogo = null;

    private Drawable lightVideoLogo = null;

    private Drawable nightVideoLogo = null;

    /**
     * Pixel width left for the title in radio single-image rows. Utils.getTextLines uses it to
     * decide whether the title wraps.
     */
    private int singleTitleWidth;

    /**
     * Title width for card single-image rows, derived the same way from that layout's margins.
     */
    private int singleImageTextWidth;

    /**
     * Pixel width of one title line in card rows. getCardNoneImageView compares the measured title
     * with two of these lines, and ellipsizes to three.
     */
    private int cardTextWidth;

    /**
     * Left plus right padding of the tag label. It is added to the measured tag text so that the
     * tag's full width is taken out of the title budget.
     */
    private int tagHorizontalPadding;

    private int infoTextWidth;

    /**
     * Each of the three image sizes used by triple rows, fixed at inflation time. The card
     * variants are measured between the card margins instead of the item paddings.
     */
    private int tripleImageWidth;

    private int tripleImageHeight;

    private int cardTripleImageWidth;

    private int cardTripleImageHeight;

    /**
     * Light-theme text colors, loaded once in the constructor. Read titles, unread titles,
     * summaries, unread summaries and site/time lines each have their own.
     */
    private int lightReadTitleColor;

    private int lightTitleColor;

    private int lightAbsColor;

    private int lightUnreadAbsColor;

    private int lightSiteColor;

    /**
     * Night-theme counterparts. nightUnreadAbsColor is loaded from the same resource as
     * nightAbsColor, so night summary and meta lines use one color whether the item is read or
     * not.
     */
    private int nightReadTitleColor;

    private int nightTitleColor;

    private int nightAbsColor;

    private int nightUnreadAbsColor;

    /**
     * Divider line colors, used by the no-picture and triple rows. The radio rows use line
     * drawables instead.
     */
    private int lightDividerColor;

    private int nightDividerColor;

    private int lightTagTextColor;

    private int nightTagTextColor;

    /**
     * Banner items placed before the adapter's own list. getCount adds their number, and getItemAt
     * serves positions below it from this list, so every list item's position is shifted by its
     * size.
     */
    private ArrayList<BannerItem> headItems = new ArrayList<BannerItem>();

    /**
     * Style passed to the constructor. Value 2 changes how card single-image rows show the
     * summary, and value 3 lets getTimeText prefer pullTime.
     */
    private int listStyle = 1;
    
    /**
     * When true, radio rows show their delete icon (thumbnailIcon2), wired to a
     * NewsCollectClickListener for the row's item.
     */
    private boolean editMode = false;

    /**
     * Re-reads every setting the builders depend on before the list redraws. theme must be
     * assigned before updateDrawables, which branches on it, and the image options are rebuilt
     * afterwards so their stub matches the new theme. super.notifyDataSetChanged comes last, so
     * the redraw sees the new state.
     */
    @Override
    public void notifyDataSetChanged() {
        Utils.autoSwitchMode();
        listMode = settings.getNewsListDisplayMode();
        offlineMode = settings.needsViewModeSwitch();
        theme = settings.getViewMode();
        titleFontSize = settings.getTitleFontSize();
        updateDrawables();
        // Stub picture shown while a network image loads, chosen per theme.
        int placeholder = theme == Theme.LIGHT ? R.drawable.recommend_list_pic
                : R.drawable.night_mode_recommend_list_pic;
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(placeholder).cacheInMemory()
                .cacheOnDisc().displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
        super.notifyDataSetChanged();
    }

    /**
     * Loads the current theme's drawables from resources and nulls the other theme's, so only one
     * set is held at a time. It runs from the constructor and from notifyDataSetChanged, each time
     * after theme has been set, and each call fetches fresh Drawable objects.
     */
    private void updateDrawables() {
        if (theme == Theme.LIGHT) {
            lightItemSelector = getContext().getResources().getDrawable(
                    R.drawable.info_news_list_selector);
            nightItemSelector = null;
            lightCommentIcon = getContext().getResources().getDrawable(
                    R.drawable.news_list_comment);
            nightCommentIcon = null;
            lightPlaceholder = getContext().getResources().getDrawable(
                    R.drawable.search_result_pic);
            nightPlaceholder = null;
            lightListenIcon = getContext().getResources().getDrawable(
                    R.drawable.icon_nd_list_img_listennews);
            nightListenIcon = null;
            lightVideoIcon = getContext().getResources().getDrawable(
                    R.drawable.news_list_vedio);
            nightVideoIcon = null;

            lightSubjectLogo = getContext().getResources().getDrawable(R.drawable.label_zhuanti);
            nightSubjectLogo = null;

            lightOriginalLogo = getContext().getResources().getDrawable(
                    R.drawable.label_dujia);
            nightOriginalLogo = null;

            lightHotLogo = getContext().getResources().getDrawable(R.drawable.label_redian);
            nightHotLogo = null;

            lightRecommendLogo = getContext().getResources().getDrawable(R.drawable.label_tuijian);
            nightRecommendLogo = null;

            lightVideoLogo = getContext().getResources().getDrawable(R.drawable.news_vedio);
            nightVideoLogo = null;
        } else {
            lightItemSelector = null;
            nightItemSelector = getContext().getResources().getDrawable(
                    R.drawable.info_news_list_selector_night);

            lightCommentIcon = null;
            nightCommentIcon = getContext().getResources().getDrawable(
                    R.drawable.night_mode_news_list_comment);

            lightPlaceholder = null;
            nightListenIcon = getContext().getResources().getDrawable(
                    R.drawable.night_icon_nd_list_img_listennews);
            lightListenIcon = null;
            nightPlaceholder = getContext().getResources().getDrawable(
                    R.drawable.night_mode_search_result_pic);

            lightVideoIcon = null;
            nightVideoIcon = getContext().getResources().getDrawable(
                    R.drawable.night_mode_news_list_vedio);
            nightSubjectLogo = getContext().getResources().getDrawable(R.drawable.night_mode_label_zhuanti);
            lightSubjectLogo = null;

            nightOriginalLogo = getContext().getResources().getDrawable(
                    R.drawable.night_mode_label_dujia);
            lightOriginalLogo = null;

            nightHotLogo = getContext().getResources().getDrawable(R.drawable.night_mode_label_redian);
            lightHotLogo = null;

            nightRecommendLogo = getContext().getResources().getDrawable(R.drawable.night_mode_label_tuijian);
            lightRecommendLogo = null;

            nightVideoLogo = getContext().getResources().getDrawable(R.drawable.night_mode_news_vedio);
            lightVideoLogo = null;
        }
    }

    /**
     * Resource id 0 is handed to ArrayAdapter because getView is overridden and never falls back
     * to the superclass's inflation. Every size and color is resolved once here from the screen
     * width and the resources. Only settings, theme drawables and image options are refreshed
     * later, so a screen-size change is not reflected until a new adapter is built.
     */
    public NewsListAdapter(Context context, ArrayList<T> items, int listStyle) {
        super(context, 0, 0, items);
        // Kept alongside the reference held by ArrayAdapter; both point at the caller's list.
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        settings = com.baidu.news.theme.AppPreferencesHolder.getInstance();
        imageLoader = ImageLoader.getInstance();
        this.listStyle = listStyle;
        reportManager = com.baidu.news.account2.LogServiceHolder.getInstance();
        listMode = settings.getNewsListDisplayMode();
        offlineMode = settings.needsViewModeSwitch();
        theme = settings.getViewMode();
        siteFontSize = this.context.getResources().getInteger(R.integer.default_sitefont_size);
        tagPadding = (int) this.context.getResources().getDimension(R.dimen.list_tag_padding_4);
        titleFontSize = settings.getTitleFontSize();

        lightDefaultPic = getContext().getResources().getDrawable(R.drawable.recommend_list_pic);
        nightDefaultPic = getContext().getResources().getDrawable(
                R.drawable.night_mode_recommend_list_pic);

        // Same options that notifyDataSetChanged rebuilds, built here so rows bound before the
        // first refresh already have them.
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage((theme == Theme.LIGHT ? R.drawable.recommend_list_pic : R.drawable.night_mode_recommend_list_pic))
                .cacheInMemory().cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

        // Screen width minus the image width and three 10-unit margins. For example, a 1080 px
        // screen, a 300 px image and 30 px margins give 1080 - 300 - 30 - 30 - 30 = 690 px.
        singleTitleWidth = Utils.getScreenWidth(context)
                - getContext().getResources().getDimensionPixelSize(R.dimen.info_list_img_width)
                - getContext().getResources().getDimensionPixelSize(R.dimen.common_list_margin_10)
                - getContext().getResources().getDimensionPixelSize(R.dimen.common_list_margin_10)
                - getContext().getResources().getDimensionPixelSize(R.dimen.common_list_margin_10);

        singleImageTextWidth = Utils.getScreenWidth(context)
                - getContext().getResources().getDimensionPixelSize(R.dimen.card_list_item_singleimg_img_marginleft)
                - getContext().getResources().getDimensionPixelSize(R.dimen.info_list_img_width)
                - getContext().getResources().getDimensionPixelSize(R.dimen.card_list_item_singleimg_title_marginleft)
                - getContext().getResources().getDimensionPixelSize(R.dimen.card_list_item_singleimg_title_marginRight);

        // Screen width minus the card's left edge margin and right margin. This is the width of
        // one line of card title text.
        cardTextWidth = Utils.getScreenWidth(context)
                - getContext().getResources().getDimensionPixelSize(R.dimen.card_list_item_edge_marginleft)
                - getContext().getResources().getDimensionPixelSize(R.dimen.card_list_item_marginright);

        tagHorizontalPadding = getContext().getResources().getDimensionPixelSize(R.dimen.list_item_tag_paddingleft)
                + getContext().getResources().getDimensionPixelSize(R.dimen.list_item_tag_paddingright);

        infoTextWidth = Utils.getScreenWidth(context)
                - getContext().getResources().getDimensionPixelSize(R.dimen.info_list_item_paddingleft)
                - getContext().getResources().getDimensionPixelSize(R.dimen.info_list_item_paddingright);

        // The screen minus both item paddings and the two gaps between images, split three ways
        // with integer division. For a 1080 px screen, 30 px paddings and 6 px gaps: (1080 - 30 -
        // 30 - 12) / 3 = 336 px.
        tripleImageWidth = (Utils.getScreenWidth(context)
                - getContext().getResources().getDimensionPixelSize(R.dimen.info_list_item_paddingleft)
                - getContext().getResources().getDimensionPixelSize(R.dimen.info_list_item_paddingright) - getContext().getResources()
                .getDimensionPixelSize(R.dimen.tripple_img_divider_width) * 2) / 3;

        // Fixes a 47:33 box. With width 336: 336 * 33 / 47 = 11088 / 47 = 235 px after integer
        // division.
        tripleImageHeight = tripleImageWidth * 33 / 47;

        // Same three-way split and 47:33 ratio, but measured between the card's left and right
        // margins.
        cardTripleImageWidth = (Utils.getScreenWidth(context)
                - getContext().getResources().getDimensionPixelSize(R.dimen.card_list_item_marginleft)
                - getContext().getResources().getDimensionPixelSize(R.dimen.card_list_item_marginright) - getContext().getResources()
                .getDimensionPixelSize(R.dimen.tripple_img_divider_width) * 2) / 3;

        cardTripleImageHeight = cardTripleImageWidth * 33 / 47;

        lightReadTitleColor = getContext().getResources().getColor(
                R.color.info_list_title_read_color);
        lightTitleColor = getContext().getResources().getColor(
                R.color.info_list_title_normal_color);
        lightAbsColor = getContext().getResources().getColor(
                R.color.info_list_abs_normal_color);
        lightUnreadAbsColor = getContext().getResources().getColor(
                R.color.info_list_abs_unread_color);
        lightSiteColor = getContext().getResources().getColor(
                R.color.info_list_site_normal_color);

        nightReadTitleColor = getContext().getResources().getColor(
                R.color.info_list_title_read_color_night);
        nightTitleColor = getContext().getResources().getColor(
                R.color.info_list_title_normal_color_night);
        nightAbsColor = getContext().getResources().getColor(
                R.color.info_list_abs_normal_color_night);
        nightUnreadAbsColor = getContext().getResources().getColor(
                R.color.info_list_abs_normal_color_night);

        lightDividerColor = getContext().getResources().getColor(R.color.list_divider);
        nightDividerColor = getContext().getResources().getColor(
                R.color.list_diver_for_home_list_night);

        lightTagTextColor = getContext().getResources().getColor(R.color.listitem_tag_text_color);
        nightTagTextColor = getContext().getResources().getColor(
                R.color.listitem_tag_text_color_night);

        // Runs after theme has been read above, so the drawables loaded match the stored view
        // mode.
        updateDrawables();
    }

    ArrayList<T> items;

    @Override
    public int getCount() {
        // Head banners count as rows in addition to the adapter's own items, so ListView asks for
        // positions up to the combined total.
        return super.getCount() + headItems.size();
    }

    /**
     * Dispatches on getViewType. ListView hands back a convertView only for a row of the same view
     * type, so each builder can cast its tag to ItemViewHolder. A type with no case falls to
     * default and returns convertView unchanged, which may be null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Object item = getItemAt(position);
        switch (getViewType(position)) {
            case 0:
                view = getRadioNoPicView(convertView, item);
                break;

            case 1:
                view = getNoPicView(convertView, item);
                break;

            case 2:
                view = getRadioNoneImageView(convertView, item);
                break;
            case 3:
                view = getRadioSingleImageView(convertView, item);
                break;

            case 4:
                view = getTripleImageView(convertView, item);
                break;
            case 5:
                view = getCardNoneImageView(convertView, item);
                break;

            case 6:
                view = getCardSingleImageView(convertView, item);
                break;

            case 7:
                view = getCardTripleImageView(convertView, item);
                break;
            default:
                break;
        }

        return view;
    }

    /**
     * Picks the row kind from listMode, offlineMode and the image count. Offline or unknown modes
     * give 1 for a BannerItem and 0 for anything else. Online mode 0 gives 2 for no images and 3
     * otherwise, and mode 1 gives 5 and 6 the same way. Both arms of each inner ternary yield one
     * value, so types 4 and 7 are not produced here. Example: mode 1, online, three images: the
     * count is not 0 and 3 is not below 3, so the result is 6.
     */
    private int getViewType(int position) {
        int viewType = 1;
        Object item = getItemAt(position);
        int imageCount = getImageCount(item);
        switch (listMode) {
            case 0:
                if (offlineMode) {
                    viewType = (item instanceof BannerItem) ? 1 : 0;
                } else {
                    viewType = imageCount == 0 ? 2 : (imageCount < 3 ? 3 : 3);
                }
                break;

            case 1:
                if (offlineMode) {
                    viewType = (item instanceof BannerItem) ? 1 : 0;
                } else {
                    viewType = imageCount == 0 ? 5 : (imageCount < 3 ? 6 : 6);
                }
                break;
            default:
                viewType = (item instanceof BannerItem) ? 1 : 0;
                break;
        }

        return viewType;
    }

    /**
     * Puts a type logo into holder.shareIcon and reports whether it did. The radio builders hide
     * the topic tag when this returns true, so such a row shows a logo or a tag but not both. A
     * null item or holder returns false without touching any view. Items that are neither topped
     * nor of types 26 to 30 have the icon hidden.
     */
    private boolean applyNewsTypeLogo(ItemViewHolder holder, News item) {

        if (item == null) {
            return false;
        }

        if (holder == null) {

            return false;
        }

        // Type 26 is checked before isTopped, and isTopped before types 27 to 30. An item that matches
        // several shows only the first logo.
        if (item.type == 26) {

            if (theme == Theme.LIGHT) {

                holder.shareIcon.setImageDrawable(lightSubjectLogo);
            } else {

                holder.shareIcon.setImageDrawable(nightSubjectLogo);
            }
            holder.shareIcon.setVisibility(View.VISIBLE);
        } else if (item.isTopped) {

            if (theme == Theme.LIGHT) {

                // The topped label is fetched from resources on every call rather than cached in a
                // field like the other logos.
                holder.shareIcon.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.label_zhiding));
            } else {

                holder.shareIcon.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.night_mode_label_zhiding));
            }
            holder.shareIcon.setVisibility(View.VISIBLE);
        } else {

            switch (item.type) {
                case 27:

                    if (theme == Theme.LIGHT) {
                        holder.shareIcon.setImageDrawable(lightOriginalLogo);
                    } else {
                        holder.shareIcon.setImageDrawable(nightOriginalLogo);
                    }
                    holder.shareIcon.setVisibility(View.VISIBLE);

                    break;

                case 28:
                    if (theme == Theme.LIGHT) { 
                        holder.shareIcon.setImageDrawable(lightVideoLogo);
                    } else {
                        holder.shareIcon.setImageDrawable(nightVideoLogo); 
                    }
                    holder.shareIcon.setVisibility(View.VISIBLE);

                    break;

                case 29:
                    if (theme == Theme.LIGHT) { 
                        holder.shareIcon.setImageDrawable(lightHotLogo);
                    } else {
                        holder.shareIcon.setImageDrawable(nightHotLogo); 
                    }
                    holder.shareIcon.setVisibility(View.VISIBLE);

                    break;

                case 30:
                    if (theme == Theme.LIGHT) {
                        holder.shareIcon.setImageDrawable(lightRecommendLogo);
                    } else {
                        holder.shareIcon.setImageDrawable(nightRecommendLogo); 
                    }
                    holder.shareIcon.setVisibility(View.VISIBLE);
                    break;

                default:
                    holder.shareIcon.setVisibility(View.GONE);

                    return false; 
            }
        }

        return true;
    }

    /**
     * Plain row used for banner items when offline or in an unknown list mode. It accepts both
     * News and BannerItem because title, source and time come through the type-testing helpers. An
     * empty source keeps its space (INVISIBLE), while an empty time collapses (GONE). The
     * thumbnail icon only signals that the item has pictures; no image is loaded.
     */
    private View getNoPicView(View convertView, Object item) {

        int imageCount = getImageCount(item);
        View view;
        boolean isChecked = isChecked(item);
        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder();
            view = inflater.inflate(R.layout.no_pic_layout, null);
            holder.titleText = (EllipsizingTextView) view.findViewById(R.id.no_pic_title);
            holder.timeText = (TextView) view.findViewById(R.id.news_item_site);
            holder.authorText = (TextView) view.findViewById(R.id.news_item_time);
            holder.thumbnailIcon = (ImageView) view.findViewById(R.id.news_nopicmode_icon);
            holder.rootView = view.findViewById(R.id.divider);
            holder.titleText.setMaxLines(3);
            holder.shareIcon = (ImageView) view.findViewById(R.id.newstype_logo);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ItemViewHolder) view.getTag();
        }

        applyTitleSize(holder.titleText);
        holder.titleText.setText(getTitle(item));

        String source = getSource(item);
        if (TextUtils.isEmpty(source)) {
            holder.timeText.setVisibility(View.INVISIBLE);
        } else {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(source);
        }
        String text = getTimeText(item);
        if (TextUtils.isEmpty(text)) {
            holder.authorText.setVisibility(View.GONE);
        } else {
            holder.authorText.setVisibility(View.VISIBLE);
            holder.authorText.setText(text);
        }
        holder.thumbnailIcon.setVisibility(imageCount > 0 ? View.VISIBLE : View.GONE);

        if (item instanceof News) {
            applyNewsTypeLogo(holder, (News) item);
        }

        if (theme == Theme.LIGHT) {

            if (isChecked) {

                holder.titleText.setTextColor(lightReadTitleColor);
                holder.timeText.setTextColor(lightSiteColor);
                holder.authorText.setTextColor(lightSiteColor);
            } else {

                holder.titleText.setTextColor(lightTitleColor);
                holder.timeText.setTextColor(lightSiteColor);
                holder.authorText.setTextColor(lightSiteColor);
            }
            holder.rootView.setBackgroundColor(lightDividerColor);
            // itemData records the theme this recycled row was last styled for, so the background
            // and placeholder are set only when the theme changes. The text colors above are set
            // on every bind because read state differs from item to item.
            if (Theme.LIGHT != holder.itemData) {

                view.setBackgroundResource(R.drawable.info_news_list_head_item_selector);
                holder.thumbnailIcon.setImageDrawable(lightPlaceholder);
                holder.itemData = Theme.LIGHT;
            }
        } else {

            if (isChecked) {

                holder.titleText.setTextColor(nightReadTitleColor);
                holder.timeText.setTextColor(nightAbsColor);
                holder.authorText.setTextColor(nightAbsColor);
            } else {

                holder.titleText.setTextColor(nightTitleColor);
                holder.timeText.setTextColor(nightUnreadAbsColor);
                holder.authorText.setTextColor(nightUnreadAbsColor);
            }
            holder.rootView.setBackgroundColor(nightDividerColor);
            if (Theme.NIGHT != holder.itemData) {

                view.setBackgroundResource(R.drawable.info_news_list_head_item_night_selector);
                holder.thumbnailIcon.setImageDrawable(nightPlaceholder);
                holder.itemData = Theme.NIGHT;
            }
        }
        applyEditVisibility(holder);
        return view;
    }

    /**
     * Radio-style row without pictures, reached for every non-banner item when offline or in an
     * unknown list mode. The cast to News therefore requires those items to be News.
     */
    private View getRadioNoPicView(View convertView, Object item) {
        int imageCount = getImageCount(item);
        View view;
        boolean isChecked = isChecked(item);
        ItemViewHolder holder;
        News news = (News) item;
        if (convertView == null) {
            holder = new ItemViewHolder();
            view = inflater.inflate(R.layout.radio_no_pic_layout, null);
            holder.titleText = (EllipsizingTextView) view.findViewById(R.id.no_pic_title);
            holder.timeText = (TextView) view.findViewById(R.id.news_item_site);
            holder.authorText = (TextView) view.findViewById(R.id.news_item_time);
            holder.thumbnailIcon = (ImageView) view.findViewById(R.id.news_nopicmode_icon);
            holder.rootView = view.findViewById(R.id.divider);
            holder.titleText.setMaxLines(3);
            holder.shareIcon = (ImageView) view.findViewById(R.id.newstype_logo);
            holder.thumbnailIcon2 = (ImageView) view.findViewById(R.id.news_list_item_icon_delete_id);
            holder.footerLayout = (LinearLayout) view.findViewById(R.id.listitme_open_bar_lay);
            holder.collectIcon = (ImageView) view.findViewById(R.id.listitem_open_bar);
            holder.divider = view.findViewById(R.id.layoutNewsTypeOrTag);
            holder.sourceText = (TextView) view.findViewById(R.id.listitem_tag_lay);
            holder.toolBar = (ItemToolBar) view.findViewById(R.id.item_bottom_bar);
            // Passes this adapter to the tool bar as its dismissal listener. This happens once at
            // inflation, so recycled rows keep it.
            holder.toolBar.setDisssItemListener(this);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ItemViewHolder) view.getTag();
        }

        applyTitleSize(holder.titleText);
        holder.titleText.setText(news.title);
        // With showOriginalTag set, items flagged isOriginal show the fixed label in the site
        // slot, and other items show their site.
        if (showOriginalTag) {
            if (news.isOriginal) {

                holder.timeText.setText("原创");
            } else {
                holder.timeText.setText(news.site);
            }
        } else {
            holder.timeText.setText(news.site);
        }

        holder.authorText.setText(getTimeText(news));

        // The media icon is shown for items with pictures, audio or video, even though this row
        // loads no picture.
        if (imageCount > 0 || news.isAudioNews() || news.hasVideo()) {
            holder.thumbnailIcon.setVisibility(View.VISIBLE);
        } else {
            holder.thumbnailIcon.setVisibility(View.GONE);
        }

        // A type logo and the topic tag share one area. When a logo is shown, the tag is hidden
        // and the tag area's click is cleared, so a recycled row cannot open the previous item's
        // topic.
        if (applyNewsTypeLogo(holder, news)) {
            holder.sourceText.setVisibility(View.GONE);
            holder.divider.setOnClickListener(null);
        } else {
            bindTopicTag(news, holder);
        }
        // The tool bar is restyled on every bind, not only when the recorded theme changes.
        holder.toolBar.setListStyleViewMode(theme);
        if (theme == Theme.LIGHT) {

            holder.thumbnailIcon2
                    .setImageResource(R.drawable.collect_list_item_bar_del_selector);
            if (isChecked) {

                holder.titleText.setTextColor(lightReadTitleColor);
                holder.timeText.setTextColor(lightSiteColor);
                holder.authorText.setTextColor(lightSiteColor);
            } else {

                holder.titleText.setTextColor(lightTitleColor);
                holder.timeText.setTextColor(lightSiteColor);
                holder.authorText.setTextColor(lightSiteColor);
            }
            holder.rootView
                    .setBackgroundResource(R.drawable.list_line);
            if (Theme.LIGHT != holder.itemData) {

                view.setBackgroundResource(R.drawable.info_news_list_selector);
                holder.collectIcon.setImageResource(R.drawable.list_open_btn_selector);
                holder.sourceText
                        .setBackgroundResource(R.drawable.listitem_tag_bg_selector);
                holder.sourceText.setPadding(tagPadding, 0, tagPadding, 1);
                holder.sourceText.setTextColor(lightTagTextColor);
                holder.itemData = Theme.LIGHT;
            }
            // Icon precedence is video, then audio, then the generic placeholder. The video icon
            // is set by resource id each time, while audio and placeholder reuse the cached theme
            // drawables.
            if (news.hasVideo()) {
                holder.thumbnailIcon.setImageResource(R.drawable.icon_nd_list_img_video);
            } else if (news.isAudioNews()) {
                holder.thumbnailIcon.setImageDrawable(lightListenIcon);
            } else {
                holder.thumbnailIcon.setImageDrawable(lightPlaceholder);
            }

        } else {

            holder.thumbnailIcon2
                    .setImageResource(R.drawable.collect_list_item_bar_del_selector_night);
            if (isChecked) {

                holder.titleText.setTextColor(nightReadTitleColor);
                holder.timeText.setTextColor(nightAbsColor);
                holder.authorText.setTextColor(nightAbsColor);
            } else {

                holder.titleText.setTextColor(nightTitleColor);
                holder.timeText.setTextColor(nightUnreadAbsColor);
                holder.authorText.setTextColor(nightUnreadAbsColor);
            }
            holder.rootView.setBackgroundResource(R.drawable.night_mode_list_line);
            if (Theme.NIGHT != holder.itemData) {

                view.setBackgroundResource(R.drawable.info_news_list_selector_night);
                holder.collectIcon
                        .setImageResource(R.drawable.list_open_btn_selector_night);
                holder.sourceText
                        .setBackgroundResource(R.drawable.listitem_tag_bg_selector_night);
                holder.sourceText.setPadding(tagPadding, 0, tagPadding, 1);
                holder.sourceText.setTextColor(nightTagTextColor);
                holder.itemData = Theme.NIGHT;
            }
            if (news.hasVideo()) {
                holder.thumbnailIcon
                        .setImageResource(R.drawable.night_icon_nd_list_img_video);
            } else if (news.isAudioNews()) {
                holder.thumbnailIcon.setImageDrawable(nightListenIcon);
            } else {
                holder.thumbnailIcon.setImageDrawable(nightPlaceholder);
            }

        }
        // In edit mode the delete icon gets a new listener bound to this item on every bind,
        // because a recycled row may now show a different item. Outside edit mode the old listener
        // stays attached but the icon is hidden.
        if (isEditMode()) {
            holder.thumbnailIcon2.setVisibility(View.VISIBLE);
            View.OnClickListener collectClickListener = createItemClickListener(holder,news);
            holder.thumbnailIcon2.setOnClickListener(collectClickListener);
        } else {
            holder.thumbnailIcon2.setVisibility(View.GONE);
        }
        applyEditVisibility(holder);
        return view;
    }

    /**
     * Online list-mode-0 row for items with no images. The media icon is visible for video or
     * audio items and gone otherwise. Its picture is replaced only for video or audio, so a hidden
     * icon may still hold a recycled row's image.
     */
    private View getRadioNoneImageView(View convertView, Object item) {

        View view;
        boolean isChecked = isChecked(item);
        ItemViewHolder holder;
        News news = (News) item;
        if (convertView == null) {

            holder = new ItemViewHolder();
            view = inflater.inflate(R.layout.radio_none_image_layout, null);
            holder.summaryText = (EllipsizingTextView) view.findViewById(R.id.none_title);
            holder.commentCountText = (TextView) view.findViewById(R.id.news_item_site);
            holder.viewCountText = (TextView) view.findViewById(R.id.news_item_time);
            holder.moreIcon = (ImageView) view.findViewById(R.id.news_nonepic_media_icon);
            holder.rootView = view.findViewById(R.id.divider);
            holder.shareIcon = (ImageView) view.findViewById(R.id.newstype_logo);
            holder.divider = view.findViewById(R.id.layoutNewsTypeOrTag);
            holder.sourceText = (TextView) view.findViewById(R.id.listitem_tag_lay);
            holder.thumbnailIcon2 = (ImageView) view.findViewById(R.id.news_list_item_icon_delete_id);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ItemViewHolder) view.getTag();
        }
        applyTitleSize(holder.summaryText);
        holder.summaryText.setText(news.title);
        // Max lines is reset on every bind because this title view is not given a fixed line count
        // at inflation.
        holder.summaryText.setMaxLines(3);
        if (showOriginalTag) {
            if (news.isOriginal) {
                holder.commentCountText.setText("原创");
            } else {
                holder.commentCountText.setText(news.site);
            }
        } else {
            holder.commentCountText.setText(news.site);
        }
        holder.viewCountText.setText(getTimeText(news));
        if (applyNewsTypeLogo(holder, news)) {
            holder.sourceText.setVisibility(View.GONE);
            holder.divider.setOnClickListener(null);
        } else {
            bindTopicTag(news, holder);
        }
        if (news.hasVideo()) {
            holder.moreIcon.setVisibility(View.VISIBLE);
        } else if (news.isAudioNews()) {
            holder.moreIcon.setVisibility(View.VISIBLE);
        } else {
            holder.moreIcon.setVisibility(View.GONE);
        }

        if (theme == Theme.LIGHT) {

            holder.thumbnailIcon2
                    .setImageResource(R.drawable.collect_list_item_bar_del_selector);
            if (isChecked) {

                holder.summaryText.setTextColor(lightReadTitleColor);
                holder.commentCountText.setTextColor(lightSiteColor);
                holder.viewCountText.setTextColor(lightSiteColor);
            } else {

                holder.summaryText.setTextColor(lightTitleColor);
                holder.commentCountText.setTextColor(lightSiteColor);
                holder.viewCountText.setTextColor(lightSiteColor);
            }
            holder.rootView
                    .setBackgroundResource(R.drawable.list_line);
            if (Theme.LIGHT != holder.itemData) {

                view.setBackgroundResource(R.drawable.info_news_list_selector);
                holder.sourceText
                        .setBackgroundResource(R.drawable.listitem_tag_bg_selector);
                holder.sourceText.setPadding(tagPadding, 0, tagPadding, 1);
                holder.sourceText.setTextColor(lightTagTextColor);
                holder.itemData = Theme.LIGHT;
            }
            if (news.hasVideo()) {
                holder.moreIcon.setImageResource(R.drawable.icon_list_img_video);
            } else if (news.isAudioNews()) {
                holder.moreIcon.setImageDrawable(lightListenIcon);
            }
        } else {

            holder.thumbnailIcon2
                    .setImageResource(R.drawable.collect_list_item_bar_del_selector_night);
            if (isChecked) {

                holder.summaryText.setTextColor(nightReadTitleColor);
                holder.commentCountText.setTextColor(nightAbsColor);
                holder.viewCountText.setTextColor(nightAbsColor);
            } else {

                holder.summaryText.setTextColor(nightTitleColor);
                holder.commentCountText.setTextColor(nightUnreadAbsColor);
                holder.viewCountText.setTextColor(nightUnreadAbsColor);
            }
            holder.rootView.setBackgroundResource(R.drawable.night_mode_list_line);
            if (Theme.NIGHT != holder.itemData) {

                view.setBackgroundResource(R.drawable.info_news_list_selector_night);
                holder.sourceText
                        .setBackgroundResource(R.drawable.listitem_tag_bg_selector_night);
                holder.sourceText.setPadding(tagPadding, 0, tagPadding, 1);
                holder.sourceText.setTextColor(nightTagTextColor);
                holder.itemData = Theme.NIGHT;
            }
            if (news.hasVideo()) {
                holder.moreIcon.setImageResource(R.drawable.night_icon_list_img_video);
            } else if (news.isAudioNews()) {
                holder.moreIcon.setImageDrawable(nightListenIcon);
            }
        }

        if (isEditMode()) {

            holder.thumbnailIcon2.setVisibility(View.VISIBLE);
            View.OnClickListener collectClickListener = createItemClickListener(holder,news);
            holder.thumbnailIcon2.setOnClickListener(collectClickListener);
        } else {
            holder.thumbnailIcon2.setVisibility(View.GONE);
        }
        applyEditVisibility(holder);
        return view;
    }

    /**
     * Online list-mode-0 row for items with at least one image. Only the first image is loaded;
     * getViewType routes here only when getImageCount is above zero, so images.get(0) exists.
     */
    private View getRadioSingleImageView(View convertView, Object item) {
        View view;
        boolean isChecked = isChecked(item);
        ItemViewHolder holder;
        News news = (News) item;
        if (convertView == null) {
            holder = new ItemViewHolder();
            view = inflater.inflate(R.layout.radio_single_img_layout, null);
            holder.moreIcon = (ImageView) view.findViewById(R.id.single_img_media_logo);
            holder.subtitleText = (EllipsizingTextView) view.findViewById(R.id.single_title);
            holder.likeCountText = (TextView) view.findViewById(R.id.single_abs);
            holder.shareCountText = (TextView) view.findViewById(R.id.news_item_site);
            holder.dateText = (TextView) view.findViewById(R.id.news_item_time);
            holder.playIcon = (ImageView) view.findViewById(R.id.single_img);
            holder.rootView = view.findViewById(R.id.divider);
            holder.shareIcon = (ImageView) view.findViewById(R.id.newstype_logo);
            holder.divider = view.findViewById(R.id.layoutNewsTypeOrTag);
            holder.sourceText = (TextView) view.findViewById(R.id.listitem_tag_lay);
            holder.thumbnailIcon2 = (ImageView) view.findViewById(R.id.news_list_item_icon_delete_id);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ItemViewHolder) view.getTag();
        }

        if (news.hasVideo()) {
            holder.moreIcon.setVisibility(View.VISIBLE);
        } else if (news.isAudioNews()) {
            holder.moreIcon.setVisibility(View.VISIBLE);
        } else {
            holder.moreIcon.setVisibility(View.GONE);
        }
        applyTitleSize(holder.subtitleText);
        holder.subtitleText.setText(news.title);
        holder.likeCountText.setText(news.summary);
        // 标题多于一行时隐藏摘要
        int lines = Utils.getTextLines(holder.subtitleText, singleTitleWidth, news.title);
        if (lines > 1) {
            holder.subtitleText.setSingleLine(false);
            // A wrapped title gets three lines with the large font flag and two otherwise. A
            // one-line title is forced single-line, leaving room for the summary below it.
            if (isLargeFont()) {
                holder.subtitleText.setMaxLines(3);
            } else {
                holder.subtitleText.setMaxLines(2);
            }
            holder.likeCountText.setVisibility(View.GONE);
        } else {
            holder.subtitleText.setSingleLine(true);
            holder.subtitleText.setMaxLines(1);
            holder.likeCountText.setVisibility(View.VISIBLE);
        }

        // The site is shortened and set first. The showOriginalTag branch below may then overwrite
        // it with the fixed label.
        String text = Utils.truncateByWidth(news.site, siteFontSize);
        holder.shareCountText.setText(text);
        if (showOriginalTag) {
            if (news.isOriginal) {
                holder.shareCountText.setText("原创");
            } else {
                holder.shareCountText.setText(text);
            }
        } else {
            holder.shareCountText.setText(text);
        }
        holder.dateText.setText(getTimeText(news));
        // Only the first image's url is used. In offline mode loadImage ignores it and shows the
        // default picture.
        loadImage(news.images.get(0).url, holder.playIcon);
        if (applyNewsTypeLogo(holder, news)) {
            holder.sourceText.setVisibility(View.GONE);
            holder.divider.setOnClickListener(null);
        } else {
            bindTopicTag(news, holder);
        }

        if (isEditMode()) {

            holder.thumbnailIcon2.setVisibility(View.VISIBLE);
            View.OnClickListener collectClickListener = createItemClickListener(holder,news);
            holder.thumbnailIcon2.setOnClickListener(collectClickListener);
        } else {
            holder.thumbnailIcon2.setVisibility(View.GONE);
        }
        if (theme == Theme.LIGHT) {

            holder.thumbnailIcon2
                    .setImageResource(R.drawable.collect_list_item_bar_del_selector);
            if (isChecked) {

                holder.subtitleText.setTextColor(lightReadTitleColor);
                holder.likeCountText.setTextColor(lightReadTitleColor);
                holder.shareCountText.setTextColor(lightSiteColor);
                holder.dateText.setTextColor(lightSiteColor);
            } else {

                holder.subtitleText.setTextColor(lightTitleColor);
                holder.likeCountText.setTextColor(lightUnreadAbsColor);
                holder.shareCountText.setTextColor(lightSiteColor);
                holder.dateText.setTextColor(lightSiteColor);
            }
            holder.rootView
                    .setBackgroundResource(R.drawable.list_line);
            // Image alpha depends on the theme and not on the item, so it is applied only when the
            // row's recorded theme changes.
            if (Theme.LIGHT != holder.itemData) {

                view.setBackgroundResource(R.drawable.info_news_list_selector);
                setImageAlpha(holder.playIcon, lightImageAlpha);
                holder.sourceText
                        .setBackgroundResource(R.drawable.listitem_tag_bg_selector);
                holder.sourceText.setPadding(tagPadding, 0, tagPadding, 1);
                holder.sourceText.setTextColor(lightTagTextColor);
                holder.itemData = Theme.LIGHT;
            }
            if (news.hasVideo()) {
                holder.moreIcon.setImageResource(R.drawable.icon_list_img_video);
            } else if (news.isAudioNews()) {
                holder.moreIcon.setImageResource(R.drawable.icon_list_img_listennews);
            }
        } else {

            holder.thumbnailIcon2
                    .setImageResource(R.drawable.collect_list_item_bar_del_selector_night);
            if (isChecked) {

                holder.subtitleText.setTextColor(nightReadTitleColor);
                holder.likeCountText.setTextColor(nightAbsColor);
                holder.shareCountText.setTextColor(nightAbsColor);
                holder.dateText.setTextColor(nightAbsColor);
            } else {

                holder.subtitleText.setTextColor(nightTitleColor);
                holder.likeCountText.setTextColor(nightUnreadAbsColor);
                holder.shareCountText.setTextColor(nightUnreadAbsColor);
                holder.dateText.setTextColor(nightUnreadAbsColor);
            }
            holder.rootView.setBackgroundResource(R.drawable.night_mode_list_line);
            if (Theme.NIGHT != holder.itemData) {

                view.setBackgroundResource(R.drawable.info_news_list_selector_night);
                setImageAlpha(holder.playIcon, nightImageAlpha);
                holder.sourceText
                        .setBackgroundResource(R.drawable.listitem_tag_bg_selector_night);
                holder.sourceText.setPadding(tagPadding, 0, tagPadding, 1);
                holder.sourceText.setTextColor(nightTagTextColor);
                holder.itemData = Theme.NIGHT;
            }
            if (news.hasVideo()) {
                holder.moreIcon
                        .setImageResource(R.drawable.night_icon_list_img_video);
            } else if (news.isAudioNews()) {
                holder.moreIcon
                        .setImageResource(R.drawable.night_icon_list_img_listennews);
            }
        }
        applyEditVisibility(holder);
        return view;
    }

    private boolean isEditMode() {
        return editMode;
    }
    
    /**
     * The flag is read during binding, so visible rows show or hide their delete icons only after
     * the list rebinds them.
     */
    public void setEditMode(boolean editMode, Activity activity) {
        this.editMode = editMode;
        this.activity = activity;
    }

    /**
     * Wraps the adapter, the row's item and its holder in a NewsCollectClickListener. A new
     * listener is made on each bind.
     */
    private View.OnClickListener createItemClickListener(final ItemViewHolder holder, News news) {
        return new NewsCollectClickListener(this, news, holder);
    }

    /**
     * 显示确认对话框
     */
    public static void showOfflineDialog(Activity activity, ConfirmListener confirmListener,
            int titleId, int contentId) {
        // Dialog mode 2. The confirm callback goes into the not-update slot, which carries the OK
        // label, and the cancel label goes into the update-now slot.
        DialogConfig dialogConfig = new DialogConfig();
        dialogConfig.mode = 2;
        dialogConfig.notUpdateListener = new OfflineActionClickListener(confirmListener);

        Resources resources = activity.getResources();
        dialogConfig.title = resources.getString(titleId);
        dialogConfig.content = resources.getString(contentId);
        dialogConfig.notUpdateText = resources.getString(R.string.version_dialog_ok_label);
        dialogConfig.updateNowText = resources.getString(R.string.cancel);
        new VersionDialogBuilder(activity).createDialog(dialogConfig).show();
    }

    /**
     * Clears the item's collected flag, posts a NewsEvent for it on the default EventBus, then
     * deletes the stored collects under categroy. Nothing happens when Utils.isEmpty reports
     * categroy empty or when news is null.
     */
    public void reportNewsClick(News news, String categroy) {
        if (!Utils.isEmpty(categroy)) {
            CollectManager collectManager = CollectManagerProvider.getInstance();
            if (news != null) {
                collectManager.updateIsCollect(news, false);
                EventBus.getDefault().post(new com.baidu.news.event.NewsEvent(news));
                collectManager.deleteCollects(categroy);
            }
        }
    }

    /**
     * Font flag 0 from settings counts as the large title size; every other flag value is treated
     * as not large.
     */
    private boolean isLargeFont() {
        int titleFontSizeIntervalId = settings.getTitleFontSizeFlag();
        boolean largeFont = false;
        switch (titleFontSizeIntervalId) {
            case 0:
                largeFont = true;
                break;
            default:
                largeFont = false;
                break;
        }
        return largeFont;
    }

    /**
     * Triple-image row. It loads images 0, 1 and 2, so the item needs at least three. The three
     * image views are sized once at inflation to tripleImageWidth by tripleImageHeight, and
     * recycled rows keep those layout params.
     */
    private View getTripleImageView(View convertView, Object item) {
        View view;
        boolean isChecked = isChecked(item);
        ItemViewHolder holder;
        News news = (News) item;
        if (convertView == null) {

            holder = new ItemViewHolder();
            view = inflater.inflate(R.layout.tripple_image_layout, null);
            holder.captionText = (EllipsizingTextView) view.findViewById(R.id.tripple_title);
            holder.hintText = (TextView) view.findViewById(R.id.news_item_site);
            holder.statusText = (TextView) view.findViewById(R.id.news_item_time);
            holder.avatarIcon = (ImageView) view.findViewById(R.id.tripple_img_1);

            {
                // Each block resizes one image view's existing layout params to the computed size;
                // the braces keep each lp local.
                ViewGroup.LayoutParams lp = holder.avatarIcon.getLayoutParams();
                lp.height = tripleImageHeight;
                lp.width = tripleImageWidth;
                holder.avatarIcon.setLayoutParams(lp);
            }
            holder.closeIcon = (ImageView) view.findViewById(R.id.tripple_img_2);

            {
                ViewGroup.LayoutParams lp = holder.closeIcon.getLayoutParams();
                lp.height = tripleImageHeight;
                lp.width = tripleImageWidth;
                holder.closeIcon.setLayoutParams(lp);
            }
            holder.actionIcon = (ImageView) view.findViewById(R.id.tripple_img_3);

            {
                ViewGroup.LayoutParams lp = holder.actionIcon.getLayoutParams();
                lp.height = tripleImageHeight;
                lp.width = tripleImageWidth;
                holder.actionIcon.setLayoutParams(lp);
            }
            holder.rootView = view.findViewById(R.id.divider);
            holder.captionText.setMaxLines(3);
            // In this layout the type logo slot is the subject logo view, so applyNewsTypeLogo
            // writes into it as well.
            holder.shareIcon = (ImageView) view.findViewById(R.id.subject_logo);
            holder.commentIcon = (ImageView) view.findViewById(R.id.original_logo);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ItemViewHolder) view.getTag();
        }

        applyTitleSize(holder.captionText);
        holder.captionText.setText(news.title);
        holder.hintText.setText(news.site);
        holder.statusText.setText(getTimeText(news));
        loadImage(news.images.get(0).url, holder.avatarIcon);
        loadImage(news.images.get(1).url, holder.closeIcon);
        loadImage(news.images.get(2).url, holder.actionIcon);
        applyNewsTypeLogo(holder, news);

        if (theme == Theme.LIGHT) {

            setImageAlpha(holder.avatarIcon, lightImageAlpha);
            setImageAlpha(holder.closeIcon, lightImageAlpha);
            setImageAlpha(holder.actionIcon, lightImageAlpha);

            if (isChecked) {

                holder.captionText.setTextColor(lightReadTitleColor);
                holder.hintText.setTextColor(lightSiteColor);
                holder.statusText.setTextColor(lightSiteColor);
            } else {

                holder.captionText.setTextColor(lightTitleColor);
                holder.hintText.setTextColor(lightSiteColor);
                holder.statusText.setTextColor(lightSiteColor);
            }
            holder.rootView.setBackgroundColor(lightDividerColor);
            if (Theme.LIGHT != holder.itemData) {

                view.setBackgroundResource(R.drawable.info_news_list_selector);
                holder.shareIcon.setImageDrawable(lightSubjectLogo);
                holder.commentIcon.setImageDrawable(lightOriginalLogo);
                holder.itemData = Theme.LIGHT;
            }
        } else {

            // Unlike the other rows, the triple row applies image alpha on every bind rather than
            // only when the theme changes.
            setImageAlpha(holder.avatarIcon, nightImageAlpha);
            setImageAlpha(holder.closeIcon, nightImageAlpha);
            setImageAlpha(holder.actionIcon, nightImageAlpha);

            if (isChecked) {

                holder.captionText.setTextColor(nightReadTitleColor);
                holder.hintText.setTextColor(nightReadTitleColor);
                holder.statusText.setTextColor(nightReadTitleColor);
            } else {

                holder.captionText.setTextColor(nightTitleColor);
                holder.hintText.setTextColor(nightUnreadAbsColor);
                holder.statusText.setTextColor(nightUnreadAbsColor);
            }

            holder.rootView.setBackgroundColor(nightDividerColor);
            if (Theme.NIGHT != holder.itemData) {

                view.setBackgroundResource(R.drawable.info_news_list_selector_night);
                holder.shareIcon.setImageDrawable(nightSubjectLogo);
                holder.commentIcon.setImageDrawable(nightOriginalLogo);
                holder.itemData = Theme.NIGHT;
            }
        }
        applyEditVisibility(holder);
        return view;
    }

    /**
     * Card row for online list-mode-1 items without images. bindTopicTag must run before the
     * measuring below, because the tag's visibility and text come from it. The title line count is
     * chosen by comparing the measured title plus tag width with two card lines, and the title is
     * then ellipsized to the width of three lines minus the tag.
     */
    private View getCardNoneImageView(View convertView, Object item) {
        View view;
        boolean isChecked = isChecked(item);
        ItemViewHolder holder;
        News news = (News) item;
        if (convertView == null) {

            holder = new ItemViewHolder();
            view = inflater.inflate(R.layout.carditem_none_image_layout, null);
            holder.imageContainer = (ViewGroup) view.findViewById(R.id.none_img_layout);
            holder.summaryText = (EllipsizingTextView) view.findViewById(R.id.none_title);
            holder.commentCountText = (TextView) view.findViewById(R.id.news_item_site);
            holder.viewCountText = (TextView) view.findViewById(R.id.news_item_time);
            holder.shareIcon = (ImageView) view.findViewById(R.id.newstype_logo);
            holder.footerLayout = (LinearLayout) view.findViewById(R.id.listitme_open_bar_lay);
            holder.collectIcon = (ImageView) view.findViewById(R.id.listitem_open_bar);
            holder.sourceText = (TextView) view.findViewById(R.id.listitem_tag_lay);
            holder.toolBar = (ItemToolBar) view.findViewById(R.id.item_bottom_bar);
            holder.toolBar.setDisssItemListener(this);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ItemViewHolder) view.getTag();
        }

        applyTitleSize(holder.summaryText);
        holder.summaryText.setMaxLines(3);
        holder.commentCountText.setText(news.site);
        holder.viewCountText.setText(getTimeText(news));
        applyNewsTypeLogo(holder, news);
        bindOpenBar(news, holder);
        bindTopicTag(news, holder);

        // A hidden tag takes no width. A visible tag is measured at the title's text size, plus
        // its padding.
        float tagWidth = holder.sourceText.getVisibility() == View.GONE ? 0
                : measureTextWidth(holder.sourceText, holder.summaryText.getTextSize(),
                holder.sourceText.getText().toString()) + tagHorizontalPadding;
        float textWidth = measureTextWidth(holder.summaryText, holder.summaryText.getTextSize(),
                news.title);
        // Example: card width 1000 px, title 1800 px and tag 250 px give 1800 + 250 = 2050 > 2000,
        // so the title is fixed at three lines. Without the tag, 1800 < 2000 and the else branch
        // runs.
        if ((cardTextWidth * 2) < textWidth + tagWidth) {
            holder.summaryText.setMinLines(3);
            holder.summaryText.setMaxLines(3);
        } else {
            // When the text fits in two lines and there is no tag, only a minimum of 1 is set, and
            // the maximum stays at the 3 set above.
            if (holder.sourceText.getVisibility() == View.GONE) {
                holder.summaryText.setMinLines(1);
            } else {
                holder.summaryText.setMinLines(2);
                holder.summaryText.setMaxLines(3);
            }

        }

        // Continuing the example: 3 * 1000 - 250 = 2750 px is the budget passed to ellipsizeText.
        int width = (3 * cardTextWidth) - (int) tagWidth;

        String text = ellipsizeText(holder.summaryText, news.title, width);
        holder.summaryText.setText(text);

        holder.toolBar.setViewMode(theme);
        if (theme == Theme.LIGHT) {

            if (isChecked) {

                holder.summaryText.setTextColor(lightReadTitleColor);
                holder.commentCountText.setTextColor(lightSiteColor);
                holder.viewCountText.setTextColor(lightSiteColor);
            } else {

                holder.summaryText.setTextColor(lightTitleColor);
                holder.commentCountText.setTextColor(lightSiteColor);
                holder.viewCountText.setTextColor(lightSiteColor);
            }
            if (Theme.LIGHT != holder.itemData) {

                holder.imageContainer.setBackgroundResource(R.drawable.card_item_rectangle_selector);
                holder.collectIcon.setImageResource(R.drawable.list_open_btn_selector);
                holder.sourceText.setBackgroundResource(R.drawable.listitem_tag_bg_selector);
                holder.sourceText.setTextColor(lightTagTextColor);
                holder.itemData = Theme.LIGHT;
            }
        } else {
            if (isChecked) {

                holder.summaryText.setTextColor(nightReadTitleColor);
                holder.commentCountText.setTextColor(nightAbsColor);
                holder.viewCountText.setTextColor(nightAbsColor);
            } else {

                holder.summaryText.setTextColor(nightTitleColor);
                holder.commentCountText.setTextColor(nightUnreadAbsColor);
                holder.viewCountText.setTextColor(nightUnreadAbsColor);
            }

            if (Theme.NIGHT != holder.itemData) {

                holder.imageContainer.setBackgroundResource(R.drawable.night_mode_card_item_rectangle_selector);
                holder.collectIcon.setImageResource(R.drawable.list_open_btn_selector_night);
                holder.sourceText.setBackgroundResource(R.drawable.listitem_tag_bg_selector_night);
                holder.sourceText.setTextColor(nightTagTextColor);
                holder.itemData = Theme.NIGHT;
            }
        }

        applyEditVisibility(holder);
        return view;
    }

    /**
     * Card row for online list-mode-1 items with at least one image; only images.get(0) is loaded.
     * The summary is considered only when the tags list is non-null and empty, and is hidden
     * otherwise, including when tags is null.
     */
    private View getCardSingleImageView(View convertView, Object item) {
        View view;
        boolean isChecked = isChecked(item);
        ItemViewHolder holder;
        News news = (News) item;
        if (convertView == null) {
            holder = new ItemViewHolder();
            view = inflater.inflate(R.layout.carditem_single_img_layout, null);
            holder.videoContainer = (ViewGroup) view.findViewById(R.id.single_img_layout);
            holder.subtitleText = (EllipsizingTextView) view.findViewById(R.id.single_title);
            holder.likeCountText = (TextView) view.findViewById(R.id.single_abs);
            holder.shareCountText = (TextView) view.findViewById(R.id.news_item_site);
            holder.dateText = (TextView) view.findViewById(R.id.news_item_time);
            holder.playIcon = (ImageView) view.findViewById(R.id.single_img);
            holder.shareIcon = (ImageView) view.findViewById(R.id.newstype_logo);
            holder.footerLayout = (LinearLayout) view.findViewById(R.id.listitme_open_bar_lay);
            holder.collectIcon = (ImageView) view.findViewById(R.id.listitem_open_bar);
            holder.toolBar = (ItemToolBar) view.findViewById(R.id.item_bottom_bar);
            holder.sourceText = (TextView) view.findViewById(R.id.listitem_tag_lay);
            holder.toolBar.setDisssItemListener(this);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ItemViewHolder) view.getTag();
        }
        applyTitleSize(holder.subtitleText);
        holder.subtitleText.setText(news.title);
        bindTopicTag(news, holder);
        if (news.tags != null && news.tags.size() == 0) {
            holder.likeCountText.setText(news.summary);
            int lines = Utils.getTextLines(holder.subtitleText, singleImageTextWidth, news.title);
            if (lines > 1) {
                // With listStyle 2 and a wrapping title, the summary stays visible but is cut to
                // one ellipsized line. With any other style the title gets two lines and the
                // summary is hidden whether or not the title wraps.
                if (listStyle == 2) {
                    holder.likeCountText.setVisibility(View.VISIBLE);
                    holder.likeCountText.setMaxLines(1);
                    holder.likeCountText.setSingleLine(true);
                    holder.likeCountText.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    holder.subtitleText.setSingleLine(false);
                    holder.subtitleText.setMaxLines(2);
                    holder.likeCountText.setVisibility(View.GONE);
                }
            } else {
                // With listStyle 2 and a one-line title, the summary may take two lines.
                if (listStyle == 2) {
                    holder.likeCountText.setVisibility(View.VISIBLE);
                    holder.likeCountText.setSingleLine(false);
                    holder.likeCountText.setMaxLines(2);
                } else {
                    holder.subtitleText.setSingleLine(false);
                    holder.subtitleText.setMaxLines(2);
                    holder.likeCountText.setVisibility(View.GONE);
                }
            }
        } else {
            holder.likeCountText.setVisibility(View.GONE);
        }

        String text = Utils.truncateByWidth(news.site, siteFontSize);
        holder.shareCountText.setText(text);
        holder.dateText.setText(getTimeText(news));
        loadImage(news.images.get(0).url, holder.playIcon);
        applyNewsTypeLogo(holder, news);
        bindOpenBar(news, holder);
        holder.toolBar.setViewMode(theme);
        if (theme == Theme.LIGHT) {

            if (isChecked) {
                holder.subtitleText.setTextColor(lightReadTitleColor);
                holder.likeCountText.setTextColor(lightReadTitleColor);
                holder.shareCountText.setTextColor(lightSiteColor);
                holder.dateText.setTextColor(lightSiteColor);

            } else {

                holder.subtitleText.setTextColor(lightTitleColor);
                holder.likeCountText.setTextColor(lightUnreadAbsColor);
                holder.shareCountText.setTextColor(lightSiteColor);
                holder.dateText.setTextColor(lightSiteColor);

            }
            if (Theme.LIGHT != holder.itemData) {

                holder.videoContainer.setBackgroundResource(R.drawable.card_item_rectangle_selector);
                setImageAlpha(holder.playIcon, lightImageAlpha);
                holder.collectIcon.setImageResource(R.drawable.list_open_btn_selector);
                holder.sourceText.setBackgroundResource(R.drawable.listitem_tag_bg_selector);
                holder.sourceText.setTextColor(lightTagTextColor);
                holder.itemData = Theme.LIGHT;
            }
        } else {

            if (isChecked) {

                holder.subtitleText.setTextColor(nightReadTitleColor);
                holder.likeCountText.setTextColor(nightAbsColor);
                holder.shareCountText.setTextColor(nightAbsColor);
                holder.dateText.setTextColor(nightAbsColor);

            } else {

                holder.subtitleText.setTextColor(nightTitleColor);
                holder.likeCountText.setTextColor(nightUnreadAbsColor);
                holder.shareCountText.setTextColor(nightUnreadAbsColor);
                holder.dateText.setTextColor(nightUnreadAbsColor);
            }
            if (Theme.NIGHT != holder.itemData) {

                holder.videoContainer.setBackgroundResource(R.drawable.night_mode_card_item_rectangle_selector);
                setImageAlpha(holder.playIcon, nightImageAlpha);
                holder.collectIcon.setImageResource(R.drawable.list_open_btn_selector_night);
                holder.sourceText.setBackgroundResource(R.drawable.listitem_tag_bg_selector_night);
                holder.sourceText.setTextColor(nightTagTextColor);

                holder.itemData = Theme.NIGHT;
            }
        }
        applyEditVisibility(holder);
        return view;
    }

    /**
     * Replaces the footer's click listener on every bind, so the toggle acts on the current item's
     * tool bar and open/close button.
     */
    private void bindOpenBar(News news, ItemViewHolder holder) {
        ItemToolBar toolBar = holder.toolBar;
        ImageView bindView = holder.collectIcon;
        holder.footerLayout
                .setOnClickListener(new ToolBarToggleClickListener(this, toolBar, bindView, news));
    } 

    /**
     * Only the first topic is shown, its name passed through Utils.limitByWidth with limit 16. The
     * same listener is set on the tag and, when present, on the tag area (holder.divider), so
     * either can be tapped. With no topics both listeners are cleared, so a recycled row does not
     * keep the previous item's target. A null news returns early and leaves the views as they
     * were.
     */
    private void bindTopicTag(News news, ItemViewHolder holder) {
        if (news == null) {
            return;
        }
        View.OnClickListener clickListener;
        if (news.topics != null && news.topics.size() > 0) {
            TopicItem topicItem = news.topics.get(0);
            String title = Utils.limitByWidth(topicItem.name, 16);
            holder.sourceText.setText(title);
            holder.sourceText.setVisibility(View.VISIBLE);
            clickListener = createTopicClickListener(topicItem);
            holder.sourceText.setOnClickListener(clickListener);

            if (holder.divider != null) {
                holder.divider.setOnClickListener(clickListener);
            }
        } else {
            holder.sourceText.setVisibility(View.GONE);
            holder.sourceText.setOnClickListener(null);

            if (holder.divider != null) {
                holder.divider.setOnClickListener(null);
            }
        }

    }
    
    private View.OnClickListener createTopicClickListener(TopicItem topic) {
        return new TopicItemClickListener(this,topic);
    }
    
    /**
     * Chooses the target activity by matching topic.type against the labels of FilterType.TAG and
     * FilterType.AREA. Any other type, including null, returns a null intent that callers must
     * check. The extra keys are fixed strings and must match what the receiving activities read.
     * Area topics also carry the topic id, news type 34 and the TopicItem itself.
     */
    Intent createTopicIntent(TopicItem topic) {
        Intent intent = null;
        if (FilterType.TAG.label.equals(topic.type)) {
            intent = new Intent(context, TagPreviewActivity.class);
            intent.putExtra("topic_name", topic.name);
            intent.putExtra("current_tag_channle", tagChannelName);
            intent.putExtra("user_action_from_type", fromType);
        } else if (FilterType.AREA.label.equals(topic.type)) {
            intent = new Intent(context, LocalNewsActivity.class);
            intent.putExtra("topic_name", topic.name);
            intent.putExtra("key_id", topic.id);
            intent.putExtra("news_type", 34);
            intent.putExtra("current_tag_channle", tagChannelName);
            intent.putExtra("user_action_from_type", fromType);
            intent.putExtra("key_topic_item", topic);
        } else {
            return null;
        }
        return intent;
    }

    /**
     * Maps the category to a channel name with channel type 22 and maps fromType to a source name.
     * It then records five values, ending with the fixed location "list".
     */
    void reportTagClick(String categroy) {
        int channelType = 22;
        String channelName = ChannelUtils.toChannelType(categroy, channelType);
        String rt = Utils.getSourceName(fromType);
        reportManager.recordQuint(categroy, channelName, tagChannelName, rt, "list");
    }

    /**
     * Card triple-image row. It loads images 0, 1 and 2, so the item needs at least three. It is
     * the only builder that binds the tool bar to the item and the channel context from
     * setTagInfo, and it does not set the tool bar's dismissal listener.
     */
    private View getCardTripleImageView(View convertView, Object item) {
        View view;
        boolean isChecked = isChecked(item);
        ItemViewHolder holder;
        News news = (News) item;
        if (convertView == null) {

            holder = new ItemViewHolder();
            view = inflater.inflate(R.layout.carditem_tripple_image_layout, null);
            holder.galleryContainer = (ViewGroup) view.findViewById(R.id.tripple_img_layout);
            holder.captionText = (EllipsizingTextView) view.findViewById(R.id.tripple_title);
            holder.hintText = (TextView) view.findViewById(R.id.news_item_site);
            holder.statusText = (TextView) view.findViewById(R.id.news_item_time);
            holder.avatarIcon = (ImageView) view.findViewById(R.id.tripple_img_1);

            {
                // Besides the layout size, each image view's max width and height are capped at
                // the computed size, so a large bitmap cannot grow the view.
                ViewGroup.LayoutParams lp = holder.avatarIcon.getLayoutParams();
                lp.height = cardTripleImageHeight;
                lp.width = cardTripleImageWidth;
                holder.avatarIcon.setLayoutParams(lp);
                holder.avatarIcon.setMaxWidth(lp.width);
                holder.avatarIcon.setMaxHeight(lp.height);
            }
            holder.closeIcon = (ImageView) view.findViewById(R.id.tripple_img_2);

            {
                ViewGroup.LayoutParams lp = holder.closeIcon.getLayoutParams();
                lp.height = cardTripleImageHeight;
                lp.width = cardTripleImageWidth;
                holder.closeIcon.setLayoutParams(lp);
                holder.closeIcon.setMaxWidth(lp.width);
                holder.closeIcon.setMaxHeight(lp.height);
            }

            holder.actionIcon = (ImageView) view.findViewById(R.id.tripple_img_3);
            {
                ViewGroup.LayoutParams lp = holder.actionIcon.getLayoutParams();
                lp.height = cardTripleImageHeight;
                lp.width = cardTripleImageWidth;
                holder.actionIcon.setMaxWidth(lp.width);
                holder.actionIcon.setMaxHeight(lp.height);
                holder.actionIcon.setLayoutParams(lp);
            }
            holder.captionText.setMaxLines(3);
            holder.shareIcon = (ImageView) view.findViewById(R.id.subject_logo);
            holder.commentIcon = (ImageView) view.findViewById(R.id.original_logo);
            holder.footerLayout = (LinearLayout) view.findViewById(R.id.listitme_open_bar_lay);
            holder.collectIcon = (ImageView) view.findViewById(R.id.listitem_open_bar);
            holder.toolBar = (ItemToolBar) view.findViewById(R.id.item_bottom_bar);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ItemViewHolder) view.getTag();
        }

        applyTitleSize(holder.captionText);
        holder.captionText.setText(news.title);
        holder.hintText.setText(news.site);
        holder.statusText.setText(getTimeText(news));
        loadImage(news.images.get(0).url, holder.avatarIcon);
        loadImage(news.images.get(1).url, holder.closeIcon);
        loadImage(news.images.get(2).url, holder.actionIcon);
        applyNewsTypeLogo(holder, news);
        // The tool bar is rebound on every bind with the current item, channel id, channel name
        // and fromType.
        holder.toolBar.bind(news, tagChannelId, tagChannelName, fromType);
        bindOpenBar(news, holder);
        holder.toolBar.setViewMode(theme);
        if (theme == Theme.LIGHT) {

            if (isChecked) {

                holder.captionText.setTextColor(lightReadTitleColor);
                holder.hintText.setTextColor(lightSiteColor);
                holder.statusText.setTextColor(lightSiteColor);
            } else {

                holder.captionText.setTextColor(lightTitleColor);
                holder.hintText.setTextColor(lightSiteColor);
                holder.statusText.setTextColor(lightSiteColor);
            }
            if (Theme.LIGHT != holder.itemData) {

                holder.galleryContainer.setBackgroundResource(R.drawable.card_item_rectangle_selector);

                setImageAlpha(holder.avatarIcon, lightImageAlpha);
                setImageAlpha(holder.closeIcon, lightImageAlpha);
                setImageAlpha(holder.actionIcon, lightImageAlpha);

                holder.shareIcon.setImageDrawable(lightSubjectLogo);
                holder.commentIcon.setImageDrawable(lightOriginalLogo);
                holder.itemData = Theme.LIGHT;
            }
        } else {

            if (isChecked) {

                holder.captionText.setTextColor(nightReadTitleColor);
                holder.hintText.setTextColor(nightReadTitleColor);
                holder.statusText.setTextColor(nightReadTitleColor);
            } else {

                holder.captionText.setTextColor(nightTitleColor);
                holder.hintText.setTextColor(nightUnreadAbsColor);
                holder.statusText.setTextColor(nightUnreadAbsColor);
            }
            if (Theme.NIGHT != holder.itemData) {

                holder.galleryContainer.setBackgroundResource(R.drawable.night_mode_card_item_rectangle_selector);

                setImageAlpha(holder.avatarIcon, nightImageAlpha);
                setImageAlpha(holder.closeIcon, nightImageAlpha);
                setImageAlpha(holder.actionIcon, nightImageAlpha);

                holder.shareIcon.setImageDrawable(nightSubjectLogo);
                holder.commentIcon.setImageDrawable(nightOriginalLogo);
                holder.itemData = Theme.NIGHT;
            }
        }
        applyEditVisibility(holder);
        return view;
    }

    /**
     * Reports whether the item was read. CollectNews is tested first so its collected flag wins if it is
     * also a News. Unknown item types count as unread.
     */
    private static boolean isChecked(Object item) {
        // The read flag only chooses text colors in the builders; it does not change the row kind.
        boolean isChecked = false;
        if (item instanceof CollectNews) {
            isChecked = ((CollectNews) item).collected;
        } else if (item instanceof News) {
            isChecked = ((News) item).hasRead;
        } else if (item instanceof BannerItem) {
            isChecked = ((BannerItem) item).isRead();
        }
        return isChecked;
    }

    private void applyTitleSize(TextView textView) {
        // COMPLEX_UNIT_DIP makes titleFontSize a density-independent size, so the same setting
        // scales with screen density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);
    }

    /**
     * In offline mode no request is made, and the view gets the stored default picture for the
     * current theme. Otherwise the shared ImageLoader loads uri into the view with displayOptions
     * and no listener.
     */
    private void loadImage(String uri, ImageView imageView) {
        if(offlineMode) {
            imageView.setImageDrawable(theme == Theme.LIGHT ? lightDefaultPic
                    : nightDefaultPic);
        } else {
            imageLoader.displayImage(uri, imageView, displayOptions, null);
        }
        
    }

    /**
     * Must exceed every value getViewType can return, because ListView sizes its recycle bins by
     * this count. Eight covers the cases 0 to 7 handled in getView.
     */
    @Override
    public int getViewTypeCount() { 
        return 8;
    }

    /**
     * Using the same computation as getView keeps ListView's recycling consistent with the builder
     * each row was made by.
     */
    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    /**
     * Skips null views; otherwise delegates to Utils.setImageAlpha with the 0 to 255 value.
     */
    private void setImageAlpha(ImageView view, int alpha) {
        if (view != null)
            Utils.setImageAlpha(view, alpha);
    }

    /**
     * Acts only on holders that have both a badge and a category view; for any other holder,
     * including null, nothing changes.
     */
    private void applyEditVisibility(ItemViewHolder holder) {
        if (holder != null && holder.badgeIcon != null && holder.categoryText != null) {
            holder.badgeIcon.setVisibility(advertisementFooter ? View.VISIBLE : View.GONE);
            holder.categoryText.setVisibility(advertisementFooter ? View.VISIBLE : View.GONE);
        }
    }

    private String getTimeText(Object item) {
        if (item instanceof News) {
            News news = (News) item;
            String timestamp = news.timestamp;

            // Only list style 3 prefers pullTime, and only when it is non-empty. Otherwise
            // timestamp is shown.
            if (listStyle == 3 && !TextUtils.isEmpty(news.pullTime))
                timestamp = news.pullTime;
            // The literal text "null", in any letter case, counts as empty. Any other value must
            // parse as a long, because Long.parseLong throws NumberFormatException otherwise.
            if (TextUtils.isEmpty(timestamp) || timestamp.equalsIgnoreCase("null")) {
                return "";
            } else {
                return DateUtils.formatRelativeTime(Long.parseLong(timestamp));
            }
        }
        return "";
    }

    /**
     * News items give their title and banners their getTitle(); any other object gives an empty
     * string.
     */
    private static String getTitle(Object item) {
        if (item instanceof News)
            return ((News) item).title;
        else if (item instanceof BannerItem)
            return ((BannerItem) item).getTitle();

        return "";
    }

    /**
     * Among banners only InternetBanner carries a source name. Other BannerItem objects, like any
     * other non-News object, give an empty string, which getNoPicView shows as an invisible
     * source.
     */
    private static String getSource(Object item) {
        if (item instanceof News)
            return ((News) item).site; 
        else if (item instanceof InternetBanner)
            return ((InternetBanner) item).internetName;

        return "";
    }

    /**
     * Positions below headItems.size() come from the head list. Later positions are shifted down
     * by that size before indexing the adapter's own list; for example, 2 head items and position
     * 5 give index 3. The idx < getCount() check compares against the total, which already
     * includes the head items.
     */
    public Object getItemAt(int position) {
        Object item = null;
        if (headItems.size() > 0 && position < headItems.size()) {
            item = headItems.get(position);
        } else {
            int idx = (position - headItems.size());
            if (idx < getCount()) {
                item = getItem(idx);
            } else {
                item = getItem(position);
            }
        }

        return item;
    }

    /**
     * A null images list counts as 0, and banner items always count as 0, so they never select
     * picture rows.
     */
    private static int getImageCount(Object item) {
        int count = 0;
        if (item instanceof News) {
            News news = (News) item;
            if (news.images != null) {
                count = news.images.size();
            }
        } else if (item instanceof BannerItem) {

        }

        return count;
    }

    /**
     * Hides the container and shows the open icon for the current theme. expandBar is its mirror
     * and shows the close icon.
     */
    public void collapseBar(ViewGroup container, ImageView button) {
        container.setVisibility(View.GONE);
        if (theme == Theme.LIGHT) {
            button.setImageResource(R.drawable.list_open_btn_selector);
        } else {
            button.setImageResource(R.drawable.list_open_btn_selector_night);
        }
    }

    public void expandBar(ViewGroup container, ImageView button) { 
        container.setVisibility(View.VISIBLE); 
        if (theme == Theme.LIGHT) {
            button.setImageResource(R.drawable.list_close_btn_selector);
        } else {
            button.setImageResource(R.drawable.list_close_btn_selector_night);
        }
    }

    /**
     * Acts only when the container exists and is visible. It then hides it and resets openButton
     * to the open icon, so openButton must be set whenever listContainer is.
     */
    public void collapse() {
        if (listContainer != null) {
            if (listContainer.getVisibility() == View.VISIBLE) { 
                listContainer.setVisibility(View.GONE);
                if (theme == Theme.LIGHT) {
                    openButton.setImageResource(R.drawable.list_open_btn_selector);
                } else {
                    openButton.setImageResource(R.drawable.list_open_btn_selector_night);
                }
            }
        }
    }

    /**
     * Measures with a fresh Paint that carries only the given size, so textView's typeface and
     * other paint settings are not applied. The view is only checked for null, and a null view
     * returns 0.
     */
    public float measureTextWidth(TextView textView, float textSize, String str) {
        if (textView == null) {
            return 0;
        } else {
            Paint paint = new Paint();
            paint.setTextSize(textSize);
            return paint.measureText(str);
        }
    }

    /**
     * Uses the view's own paint at its current text size and cuts realTxt at the end to fit width
     * pixels, treating the text as one long line. That is why getCardNoneImageView passes a
     * multiple of the line width.
     */
    public String ellipsizeText(TextView tv, String realTxt, final int width) {
        TextPaint tp = tv.getPaint();
        tp.setTextSize(tv.getTextSize());
        return (String) TextUtils.ellipsize(realTxt, tp, width, TextUtils.TruncateAt.END);
    }

    /**
     * False while listContainer is unset, as well as when it is hidden.
     */
    public boolean isExpanded() { 
        return listContainer != null && listContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Takes effect on the next bind of card triple rows and on the next topic click or tag report.
     */
    public void setTagInfo(int channelId, String channelName, int formType) {
        this.tagChannelId = channelId;
        this.tagChannelName = channelName;
        this.fromType = formType;
    }

    /**
     * Refresh callback. It resets the open button icon using the theme held before the refresh,
     * then notifyDataSetChanged reloads the settings and redraws every row.
     */
    @Override
    public void onUpdate() {
        if (openButton != null) {
            if (theme == Theme.LIGHT) {
                openButton.setImageResource(R.drawable.list_open_btn_selector);
            } else {
                openButton.setImageResource(R.drawable.list_open_btn_selector_night);
            }
        }
        notifyDataSetChanged();
    }

}
