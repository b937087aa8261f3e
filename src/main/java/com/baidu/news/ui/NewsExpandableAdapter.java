/*
 * Turns a list of source groups and a parallel list of news lists into the rows of an expandable
 * list. Each group header shows a source name, and each group's children are its news items
 * followed by one extra footer row. getChildrenCount adds that footer row, and getChildType and
 * getChildViewType pick one of four row layouts from the position, the list display mode and the
 * news image count. getChildView then inflates or reuses that layout, fills it and recolours it
 * for the light or night theme. Theme, list mode, no-picture mode, font size and image options are
 * snapshots from preferences, taken in the constructor and again on every notifyDataSetChanged.
 * onClick reads the group or news sublist that binding stored as view tags and starts the matching
 * activity; the type label drawables come only from applyTheme, so that must run before labelled
 * rows are bound.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.news.NewsApplication;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.ad.api.SourceTag;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.CollectNews;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsRelatedTag;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.EllipsizingTextView;
import com.baidu.news.ui.widget.ItemToolBar;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.DateUtils;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Expandable list adapter that shows news grouped by source, each group
 * ending with a "see more" footer row.
 */
public class NewsExpandableAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    public static final HashMap<String, Integer> titleTagColors = new HashMap<String, Integer>();
    public static final HashMap<String, Integer> sourceTagColors = new HashMap<String, Integer>();

    /**
     * Used for resources and for starting activities; onClick also casts it to Activity, so clicks
     * need an Activity context.
     */
    Context context;

    /**
     * Must stay index-aligned with childItems: entry i of childItems holds the news for group i,
     * and the child methods index childItems by group position. Both lists are held by reference,
     * so the caller's changes show after notifyDataSetChanged.
     */
    private List<SourceTag> groups = new ArrayList<SourceTag>();
    private List<ArrayList<News>> childItems = new ArrayList<ArrayList<News>>();

    private LayoutInflater inflater = null;
    private AppPreferences settings;
    private ImageLoader imageLoader;
    private LogService dataManager;
    /**
     * Image alpha on the 0..255 scale; 255 draws images fully opaque in light theme.
     */
    private int lightImageAlpha = 255;
    /**
     * Integer arithmetic gives 256 * 6 = 1536, and 1536 / 10 = 153, so night-theme images are
     * drawn at about 60% opacity.
     */
    private int nightImageAlpha = 256 * 6 / 10;
    private Animation slideDownAnim;
    private Animation slideUpAnim;

    /**
     * Type label drawables for bindTypeLogo. Only applyTheme assigns them: it fills the pair for
     * the given theme and sets the other pair to null.
     */
    private Drawable lightTopicLabel;
    private Drawable nightTopicLabel;
    private Drawable lightReadLabel;
    private Drawable nightReadLabel;
    private Drawable lightHotLabel;
    private Drawable nightHotLabel;
    private Drawable lightRecommendLabel;
    private Drawable nightRecommendLabel;

    private ImageView openButton;
    protected ViewGroup openBar;
    private Resources resources;
    /**
     * Title size in dip, applied to title views by applyTextSize and refreshed from preferences on
     * each notifyDataSetChanged.
     */
    private float textSize;
    private Drawable lightDefaultPic;
    private Drawable nightDefaultPic;
    private DisplayImageOptions imageOptions;
    private int lightFooterTextColor;
    private int nightFooterTextColor;
    private int lightTitleReadColor;
    private int lightTitleColor;
    private int lightAbstractColor;
    private int lightSiteColor;
    private int lightTimeColor;
    private int lightDividerColor;
    private int nightDividerColor;
    private int nightTitleReadColor;
    private int nightTitleColor;
    private int nightAbstractColor;
    private int nightSiteColor;
    private int lightTagTextColor;
    private int nightTagTextColor;
    private int lightGroupTitleColor;
    private int nightGroupTitleColor;
    /**
     * Pixel sizes for the footer row; the footer of the last group uses footerHeight +
     * emptyFooterHeight, and every other footer uses footerHeight alone.
     */
    private int footerHeight;
    private int emptyFooterHeight;
    private int textBottomMargin;
    private int arrowMarginLeft;
    /**
     * Text width for rows without an image: screen width minus the list margin on each side.
     */
    private int contentWidth;
    private int tagPadding;

    /**
     * Snapshot of the list display mode; the value 2 makes every news row use the no-picture
     * layout, whatever its images.
     */
    private int listMode;
    /**
     * When true, loadImage shows the theme's default picture instead of fetching the image URL.
     */
    private boolean noPicMode;
    /**
     * Theme used when binding rows. notifyDataSetChanged reloads it from preferences, and
     * applyTheme overwrites it.
     */
    private Theme theme;

    /**
     * @param context the context
     * @param groups the source groups
     * @param childItems the news of each group
     */
    public NewsExpandableAdapter(Context context, List<SourceTag> groups, List<ArrayList<News>> childItems) {
        // The lists are stored as given, without copying, so later edits by the caller change what
        // the adapter shows.
        this.groups = groups;
        this.childItems = childItems;
        this.context = context;
        // getDimension returns a float, and the int cast drops the fraction, so 4.7 px becomes 4
        // px of horizontal padding on tag text.
        tagPadding = (int) this.context.getResources().getDimension(R.dimen.list_tag_padding_4);
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        settings = AppPreferencesHolder.getInstance();
        imageLoader = ImageLoader.getInstance();
        dataManager = LogServiceHolder.getInstance();
        // Preference snapshots; notifyDataSetChanged refreshes these same fields, so rows bound
        // after a settings change see the new values only once it is called.
        listMode = settings.getNewsListDisplayMode();
        noPicMode = settings.needsViewModeSwitch();
        theme = settings.getViewMode();
        slideDownAnim = AnimationUtils.loadAnimation(NewsApplication.getAppContext(), R.anim.listitembar_down);
        slideUpAnim = AnimationUtils.loadAnimation(NewsApplication.getAppContext(), R.anim.listitembar_up);
        textSize = settings.getTitleFontSize();
        lightDefaultPic = this.context.getResources().getDrawable(R.drawable.recommend_list_pic);
        nightDefaultPic = this.context.getResources().getDrawable(R.drawable.night_mode_recommend_list_pic);
        lightFooterTextColor = context.getResources().getColor(R.color.sub_center_footer_color);
        nightFooterTextColor = context.getResources().getColor(R.color.sub_center_footer_color_night);
        lightDividerColor = context.getResources().getColor(R.color.list_divider);
        nightDividerColor = context.getResources().getColor(R.color.baijia_nopic_diverline_night_mode);
        // The stub image follows the theme current at construction. notifyDataSetChanged rebuilds
        // these options so that the stub follows later theme changes. Images are cached in memory
        // and on disc and decoded with power-of-two subsampling.
        imageOptions = new DisplayImageOptions.Builder().showStubImage(
                theme == Theme.LIGHT ? R.drawable.recommend_list_pic
                        : R.drawable.night_mode_recommend_list_pic).cacheInMemory().cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
        lightTitleReadColor = this.context.getResources().getColor(R.color.info_list_title_read_color);
        lightTitleColor = this.context.getResources().getColor(R.color.info_list_title_normal_color);
        lightAbstractColor = this.context.getResources().getColor(R.color.info_list_abs_normal_color);
        lightSiteColor = this.context.getResources().getColor(R.color.info_list_site_normal_color);
        // Light time text uses the same colour resource as light site text.
        lightTimeColor = this.context.getResources().getColor(R.color.info_list_site_normal_color);
        nightTitleReadColor = this.context.getResources().getColor(R.color.info_list_title_read_color_night);
        nightTitleColor = this.context.getResources().getColor(R.color.info_list_title_normal_color_night);
        nightAbstractColor = this.context.getResources().getColor(R.color.info_list_abs_normal_color_night);
        // Night site text uses the night summary colour resource, so unread night rows show
        // summary, site and time in one colour.
        nightSiteColor = this.context.getResources().getColor(R.color.info_list_abs_normal_color_night);
        lightTagTextColor = this.context.getResources().getColor(R.color.listitem_tag_text_color);
        nightTagTextColor = this.context.getResources().getColor(R.color.listitem_tag_text_color_night);

        lightGroupTitleColor = this.context.getResources().getColor(R.color.baijia_grouptitle_textcolor);
        nightGroupTitleColor = this.context.getResources().getColor(R.color.baijia_grouptitle_textcolor_night);

        footerHeight = this.context.getResources().getDimensionPixelSize(R.dimen.baijia_childlistitem_endfoot_hight);
        emptyFooterHeight = this.context.getResources().getDimensionPixelSize(R.dimen.baijia_childlistitem_emptybg_hight);
        textBottomMargin = this.context.getResources().getDimensionPixelSize(R.dimen.baijia_childlistitem_textmarbottom);
        arrowMarginLeft = this.context.getResources().getDimensionPixelSize(R.dimen.baijia_childlistitem_arrowmarleft);

        // Example: with a 1080 px screen and a 30 px margin, the title width is 1080 - 30 - 30 =
        // 1020 px. getChildView passes this width to Utils.getTextLines for rows without an image.
        contentWidth = Utils.getScreenWidth(context)
                - this.context.getResources().getDimensionPixelSize(R.dimen.common_list_margin_10)
                - this.context.getResources().getDimensionPixelSize(R.dimen.common_list_margin_10);
    }

    @Override
    public int getGroupCount() {
        int groupSize = 0;
        // A null or empty group list yields zero groups; getGroup and getGroupView guard their
        // lookups the same way.
        if (groups == null || groups.size() == 0) {
            groupSize = 0;
        } else {
            groupSize = groups.size();
        }
        return groupSize;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int childSize = 0;
        // Counts the news of a group, then adds one row for the "see more" footer. Example: 3 news
        // give 4 rows, and position 3 is the footer. A null or empty list still gives 1, so every
        // group shows its footer. When childItems is non-empty, it must have an entry for every
        // group position, or get throws IndexOutOfBoundsException.
        if (childItems == null || childItems.size() == 0) {
            childSize = 0;
        } else {
            List<News> childList = childItems.get(groupPosition);
            if (childList == null || childList.size() == 0) {
                childSize = 0;
            }else if (childList.size() > 0) {
                childSize = childList.size();
            } else {
                childSize = 0;
            }
        }
        // The +1 is the footer row that getChildType and getChildView render as view type 0.
        return childSize += 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the SourceTag for the position, or null when there are no groups.
        Object object = null;
        if (groups == null || groups.size() == 0) {
            object = null;
        } else {
            object = groups.get(groupPosition);
        }
        return object;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The footer position equals the news count, so it fails the bound check and yields null.
        // Example: with 3 news, child 3 returns null while children 0..2 return News objects.
        if (childItems == null || childItems.size() == 0) {
            return null;
        } else {
            if (childPosition < childItems.get(groupPosition).size()) {
                return childItems.get(groupPosition).get(childPosition);
            }
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child reports id 0; hasStableIds returns false, so the list does not
        // rely on these ids across data changes.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getChildTypeCount() {
        // Must be at least one more than the largest value getChildViewType returns (0..3). The
        // list keeps recycled views per type, so a view is only reused for a row of the same
        // layout.
        return 4;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Recomputes the news count without the footer, using the same null and empty rules as
        // getChildrenCount.
        int childSize = 0;
        if (childItems == null || childItems.size() == 0) {
            childSize = 0;
        } else {
            List<News> childList = childItems.get(groupPosition);
            if (childList == null || childList.size() == 0) {
                childSize = 0;
            }else if (childList.size() > 0) {
                childSize = childList.size();
            } else {
                childSize = 0;
            }
        }
        boolean isLastChild = false;// 最后一个， 是分组loadmore栏目一般判断子条对象是否等于子条数
        // The footer sits at index == news count. Example: 3 news, child 3 gives true, so the row
        // becomes type 0.
        if (childPosition == childSize) {
            isLastChild = true;
        }
        return getChildViewType(groupPosition, childPosition, isLastChild);
    }

    /**
     * 0: footer, 1: item with image, 2: item in list mode 2, 3: item without image.
     */
    private int getChildViewType(int groupPosition, int childPosition, boolean isLastChild) {
        // Worked cases: footer gives 0 regardless of mode; otherwise list mode 2 gives 2;
        // otherwise a news with 2 images gives 1, and one with no images, or a null image list,
        // gives 3. The image count is a list size and is never negative, so outside mode 2 a news
        // row is always 1 or 3.
        int imageCount = getImageCount(groupPosition, childPosition);
        int viewType = 2;

        if (isLastChild) {
            viewType = 0;
        } else {
            if (listMode == 2) {
                viewType = 2;
            } else {
                if (imageCount > 0) {
                    viewType = 1;
                } else if (imageCount == 0) {
                    viewType = 3;
                }
            }
        }
        return viewType;
    }

    public int getImageCount(int groupPosition, int childPosition) {
        // Bounds-checks both positions, so a group past the list end, an empty list or the footer
        // position all give 0 rather than throwing.
        List<News> newsList = groupPosition < childItems.size() ? childItems.get(groupPosition) : null;
        if(newsList != null && newsList.size() > 0 && childPosition < newsList.size()){
            News news = newsList.get(childPosition);
            if (news != null && news.images != null) {
                return news.images.size();
            }
        }

        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Returns null when there is no inflater or the position is past the group list.
        if (inflater == null)
            return null;
        if (groupPosition >= groups.size())
            return null;

        SourceTag groupText = groups.get(groupPosition);
        BaseViewHolder groupHolder;

        // Inflates and wires the header only when no recycled view exists. The click listener is
        // attached once here and stays with the recycled view.
        if (convertView == null) {
            groupHolder = new BaseViewHolder(this);
            convertView = inflater.inflate(R.layout.baijia_group_item_lay, null);
            groupHolder.layout = (RelativeLayout) convertView.findViewById(R.id.baijia_groupitem_lay);
            groupHolder.icon = (ImageView) convertView.findViewById(R.id.baijia_group_logo);
            groupHolder.title = (TextView) convertView.findViewById(R.id.baijia_group_text);
            groupHolder.subtitle = (TextView) convertView.findViewById(R.id.baijia_group_more);
            groupHolder.layout.setOnClickListener(this);
            (convertView).setTag(groupHolder);
        } else {
            groupHolder = (BaseViewHolder) convertView.getTag();
        }
        groupHolder.title.setText(groupText.name);
        // The same SourceTag is stored on both views under baijia_groupitile_more_id; onClick
        // falls back to this key when no footer tag is present.
        groupHolder.subtitle.setTag(R.id.baijia_groupitile_more_id, groupText);
        groupHolder.layout.setTag(R.id.baijia_groupitile_more_id, groupText);

        Resources res = context.getResources();
        // Reads the view mode from preferences directly rather than the theme field. Colours are
        // set on every bind because a recycled header may carry the other theme.
        if (settings.getViewMode() == Theme.LIGHT) {
            convertView.setBackgroundResource(R.drawable.baijia_news_list_bg);
            groupHolder.icon.setBackgroundColor(context.getResources().getColor(
                    R.color.color_baijia_group_item_title_logo));
            groupHolder.title.setTextColor(context.getResources().getColor(
                    R.color.color_baijia_group_item_title_txt));
            groupHolder.subtitle.setTextColor(res.getColor(R.color.baijia_grouptitle_more));
            Drawable drawable = res.getDrawable(R.drawable.settings_list_arrow);
            groupHolder.subtitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            groupHolder.icon.setBackgroundColor(context.getResources().getColor(
                    R.color.color_baijia_group_item_title_logo_night));
            groupHolder.title.setTextColor(context.getResources().getColor(
                    R.color.color_baijia_group_item_title_txt_night));
            groupHolder.subtitle.setTextColor(res.getColor(R.color.baijia_grouptitle_more_night));
            Drawable drawable = res.getDrawable(R.drawable.night_mode_settings_list_arrow);
            groupHolder.subtitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        return convertView;
    }

    /**
     * Read state drives the text colours. For News the hasRead flag is what selects the read
     * colours.
     */
    private static boolean isRead(Object newsInfo) {
        // The first matching instanceof branch wins, so an object matching more than one of these
        // types uses the earlier test. For CollectNews the collected flag counts as read, and any
        // other type is treated as unread.
        boolean isRead = false;
        if (newsInfo instanceof CollectNews)
            isRead = ((CollectNews) newsInfo).collected;
        else if (newsInfo instanceof News)
            isRead = ((News) newsInfo).hasRead;
        else if (newsInfo instanceof BannerItem)
            isRead = ((BannerItem) newsInfo).isRead();
        return isRead;
    }

    /**
     * Does nothing for a null news. A new click listener is created on every bind and shared by
     * the tag text and its divider.
     */
    private void bindTagView(News news, NewsItemViewHolder holder) {
        if (news != null) {
            final View.OnClickListener clickListen = createItemClickListener();

            // Only the first tag is shown, cut by Utils.limitByWidth with a limit of 16. The
            // shortened text is also stored as the view tag, so the click listener receives the
            // displayed text.
            if (news.tags != null && news.tags.size() >= 1) {
                String tagName = Utils.limitByWidth(news.tags.get(0), 16);
                holder.toolText.setText(tagName);
                holder.toolText.setTag(tagName);
                holder.toolText.setVisibility(View.VISIBLE);
                // toolDivider is looked up by id and may be absent from a layout, so it is checked
                // before use; toolText is used without a check.
                if (holder.toolDivider != null) {
                    holder.toolDivider.setVisibility(View.VISIBLE);
                    holder.toolDivider.setTag(tagName);
                    holder.toolDivider.setOnClickListener(clickListen);
                }

            } else {
                holder.toolText.setVisibility(View.GONE);
                if (holder.toolDivider != null) {
                    holder.toolDivider.setVisibility(View.GONE);
                    holder.toolDivider.setOnClickListener(null);
                }
            }
            // The listener is set even when the tag is hidden, so a reused view always carries a
            // current listener.
            holder.toolText.setOnClickListener(clickListen);
        }
    }

    /**
     * Looks up the news type icon views of the item.
     */
    private void hideTypeIcons(NewsItemViewHolder holder, View convertView) {
        // Despite the name, this overload only looks up the eight type-icon views and stores them
        // in the holder. getChildView calls it once at inflation, and applyIconsForTheme and
        // bindNewsTypeIcons later use these fields without looking them up again.
        if (holder == null || convertView == null)
            return;

        holder.imageA = (ImageView) convertView.findViewById(R.id.news_list_item_icon_news_id);
        holder.imageB = (ImageView) convertView.findViewById(R.id.news_list_item_icon_pic_id);
        holder.imageC = (ImageView) convertView.findViewById(R.id.news_list_item_icon_video_id);
        holder.imageD = (ImageView) convertView.findViewById(R.id.news_list_item_icon_music_id);
        holder.imageE = (ImageView) convertView.findViewById(R.id.news_list_item_icon_tag_id);
        holder.imageF = (ImageView) convertView.findViewById(R.id.news_list_item_icon_media_id);
        holder.imageG = (ImageView) convertView.findViewById(R.id.news_list_item_icon_dav_id);
        holder.imageH = (ImageView) convertView.findViewById(R.id.news_list_item_icon_location_id);
    }

    /**
     * Sets the images of all eight icons; any theme other than LIGHT takes the night set.
     */
    private void applyIconsForTheme(NewsItemViewHolder holder, Theme theme) {
        if (holder == null || theme == null)
            return;
        if (theme == Theme.LIGHT) {
            holder.imageA.setImageResource(R.drawable.icon_new_list_aboutnews);
            holder.imageB.setImageResource(R.drawable.icon_new_list_pic);
            holder.imageC.setImageResource(R.drawable.icon_new_list_video);
            holder.imageD.setImageResource(R.drawable.icon_new_list_music);
            holder.imageE.setImageResource(R.drawable.icon_new_list_tag);
            holder.imageF.setImageResource(R.drawable.icon_new_list_media);
            holder.imageG.setImageResource(R.drawable.icon_new_list_dav);
            holder.imageH.setImageResource(R.drawable.icon_new_list_location);
        } else {
            holder.imageA.setImageResource(R.drawable.night_icon_new_list_aboutnews);
            holder.imageB.setImageResource(R.drawable.night_icon_new_list_pic);
            holder.imageC.setImageResource(R.drawable.night_icon_new_list_video);
            holder.imageD.setImageResource(R.drawable.night_icon_new_list_music);
            holder.imageE.setImageResource(R.drawable.night_icon_new_list_tag);
            holder.imageF.setImageResource(R.drawable.night_icon_new_list_media);
            holder.imageG.setImageResource(R.drawable.night_icon_new_list_dav);
            holder.imageH.setImageResource(R.drawable.night_icon_new_list_location);
        }
    }

    /**
     * Show or hide the 5 NewsType icons in list item according to the related tags.
     */
    private void bindNewsTypeIcons(NewsItemViewHolder holder, News data) {
        // Hides all five mapped icons first, so a recycled row never keeps icons from its previous
        // news.
        if (holder == null || data == null)
            return;

        int size;
        ArrayList<NewsRelatedTag> tagIds = data.relatedTags;
        if (tagIds == null || tagIds.isEmpty()) {
            hideTypeIcons(holder);
        } else {
            hideTypeIcons(holder);
            ImageView imageView = null;
            size = tagIds.size();
            // Tag positions map to icons in the order 0→A, 1→B, 2→E, 3→F, 4→G, and tags from
            // position 5 on are ignored. Example: tag counts [1, 0, 1] leave A visible, B hidden
            // and E visible, while F and G stay hidden from the first step. Icons C, D and H are
            // never changed here.
            for (int i = 0; i < size; i++) {
                NewsRelatedTag tagId = tagIds.get(i);
                switch (i) {
                case 0:
                    imageView = holder.imageA;
                    break;

                case 1:
                    imageView = holder.imageB;
                    break;

                case 2:
                    imageView = holder.imageE;
                    break;

                case 3:
                    imageView = holder.imageF;
                    break;

                case 4:
                    imageView = holder.imageG;
                    break;

                default:
                    imageView = null;
                    break;
                }

                // An icon is shown only when its tag exists and its count is exactly 1; a count of
                // 0, 2 or more hides it.
                if (tagId == null || tagId.count != 1) {
                    if (imageView != null)
                        imageView.setVisibility(View.GONE);
                } else {
                    if (imageView != null)
                        imageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Hides only A, B, E, F and G, the icons bindNewsTypeIcons can show, and leaves C, D and H
     * unchanged.
     */
    private void hideTypeIcons(NewsItemViewHolder holder) {
        holder.imageA.setVisibility(View.GONE);
        holder.imageB.setVisibility(View.GONE);
        holder.imageE.setVisibility(View.GONE);
        holder.imageF.setVisibility(View.GONE);
        holder.imageG.setVisibility(View.GONE);
    }

    private View.OnClickListener createItemClickListener() {
        // Each call returns a new listener bound to this adapter.
        return new TagPreviewClickListener(this);
    }

    public void closeOpenBar() {
        // Acts only when a bar is recorded and visible: it hides the bar and resets the open
        // button to the theme's selector. onClick calls this before handling any click.
        if (openBar != null && openBar.getVisibility() == View.VISIBLE) {
            openBar.setVisibility(View.GONE);
            if (theme == Theme.LIGHT) {
                openButton.setImageResource(R.drawable.list_open_btn_selector);
            } else {
                openButton.setImageResource(R.drawable.list_open_btn_selector_night);
            }
        }
    }

    private void loadImage(String url, ImageView imageView) {
        // In no-picture mode no request is made, and the view gets the default picture of the
        // current theme.
        if (noPicMode) {
            imageView.setImageDrawable(theme == Theme.LIGHT ? lightDefaultPic
                    : nightDefaultPic);
        } else {
            // With no listener passed, load results are not reported back to the adapter.
            imageLoader.displayImage(url, imageView, imageOptions, null);
        }
    }

    public void setViewTintAlpha(ImageView imageView, int alpha) {
        // A null image view is ignored.
        if (imageView != null)
            Utils.setImageAlpha(imageView, alpha);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Returns null when there is no inflater or the group position is past the group list. The
        // view type is computed from the isLastChild flag the list passes, which marks the same
        // footer row getChildType finds by comparing the position with the news count.
        View myConvertView = convertView;
        ItemHolder footHolder;
        if (inflater == null)
            return null;

        int groupSize = groups.size();
        if (groupPosition >= groupSize) {
            return null;
        }

        int viewType = getChildViewType(groupPosition, childPosition, isLastChild);
        switch (viewType) {
        case 1:
            NewsItemViewHolder holder;
            // A recycled view is reused only for rows of the same type, so its tag is a holder
            // built for this layout.
            if (myConvertView == null) {
                holder = new NewsItemViewHolder();
                myConvertView = inflater.inflate(R.layout.baijia_single_img_layout, null);
                holder.bottomGroup = (ViewGroup) myConvertView.findViewById(R.id.single_img_layout);
                holder.bottomTitle = (EllipsizingTextView) myConvertView.findViewById(R.id.single_title);
                holder.bottomSource = (TextView) myConvertView.findViewById(R.id.single_abs);
                holder.bottomTime = (TextView) myConvertView.findViewById(R.id.news_item_site);
                holder.bottomDivider = myConvertView.findViewById(R.id.baijia_single_item_deliver);
                holder.tagText = (TextView) myConvertView.findViewById(R.id.news_item_time);
                holder.tagImage = (ImageView) myConvertView.findViewById(R.id.single_img);
                holder.thumbnail = (ImageView) myConvertView.findViewById(R.id.newstype_logo);
                holder.typeLogoText = (TextView) myConvertView.findViewById(R.id.newstype_logo_txt);
                holder.footerView = myConvertView.findViewById(R.id.listitme_open_bar_lay);
                holder.closeImage = (ImageView) myConvertView.findViewById(R.id.listitem_open_bar);
                holder.toolBar = (ItemToolBar) myConvertView.findViewById(R.id.item_bottom_bar);
                holder.toolDivider = myConvertView.findViewById(R.id.layoutNewsTypeOrTag);
                holder.toolText = (TextView) myConvertView.findViewById(R.id.listitem_tag_lay);

                // Only the content group is clickable; its id, single_img_layout, selects the
                // image-row branch of onClick.
                holder.bottomGroup.setOnClickListener(this);
                hideTypeIcons(holder, myConvertView);
                myConvertView.setTag(holder);
            } else {
                holder = (NewsItemViewHolder) myConvertView.getTag();
            }

            List<News> newsList = childItems.get(groupPosition);
            // Fills the row only for a real news position; otherwise the view is returned as it
            // was.
            if(newsList != null && newsList.size() > 0 && childPosition  < newsList.size()){
                News news = newsList.get(childPosition);
                // Stores the news from this position to the end of the list as a List.subList
                // view. onClick opens its first element and passes the rest along. Example: with 5
                // news and child 2, the tag holds items 2, 3 and 4.
                holder.bottomGroup.setTag(R.id.baijia_singleimg_lay_id, newsList.subList(childPosition, newsList.size()));
                boolean isRead = isRead(news);

                applyTextSize(holder.bottomTitle);
                holder.bottomTitle.setText(news.title);

                bindTagView(news, holder);

                holder.bottomTime.setText(news.site);
                // The timestamp must parse as a decimal long; Long.parseLong throws
                // NumberFormatException on anything else.
                holder.tagText.setText(DateUtils.formatRelativeTime(Long.parseLong(news.timestamp)));
                applyTextSize(holder.bottomTitle);
                holder.bottomSource.setText(news.summary);

                // judge title lines
                int titleWidth = Utils.getScreenWidth(context)
                        - context.getResources().getDimensionPixelSize(R.dimen.info_list_img_width)
                        - context.getResources().getDimensionPixelSize(R.dimen.info_list_item_paddingleft)
                        - context.getResources().getDimensionPixelSize(R.dimen.info_list_item_paddingright)
                        - context.getResources().getDimensionPixelSize(R.dimen.info_list_item_title_marginright)
                        - context.getResources().getDimensionPixelSize(R.dimen.card_list_item_imagemarginright);
                // The title width subtracts the image width, both item paddings and two right
                // margins from the screen width, so the line count matches the space left beside
                // the picture.
                int titlelines = Utils.getTextLines(holder.bottomTitle, titleWidth, news.title);
                // Example: a 3-line title with font flag 0 gets title max 3 and summary max 1. A
                // 2-line title, or any flag other than 0, gets 2 and 2. A 1-line title stays
                // single line with a summary of up to 3 lines.
                if (titlelines > 1) { // more than one line
                    holder.bottomTitle.setSingleLine(false);
                    if (isSingleLineTitleMode() && titlelines > 2) {
                        holder.bottomTitle.setMaxLines(3);
                        holder.bottomSource.setMaxLines(1);
                    } else {
                        holder.bottomTitle.setMaxLines(2);
                        holder.bottomSource.setMaxLines(2);
                    }
                    holder.bottomSource.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomTitle.setSingleLine(true);
                    holder.bottomTitle.setMaxLines(1);
                    holder.bottomSource.setVisibility(View.VISIBLE);
                    holder.bottomSource.setMaxLines(3);
                }

                // find first imageurl
                String imageUrl = news.images.get(0).url;

                loadImage(imageUrl, holder.tagImage);

                // bottombar
                holder.toolBar.bind(news, 11, "百家", 0);
                holder.toolBar.setViewMode(theme);
                // Text colours are set on every bind because read state changes between binds.
                int imageAlpha;
                if (theme == Theme.LIGHT) {
                    imageAlpha = lightImageAlpha;
                    if (isRead) {
                        holder.bottomTitle.setTextColor(lightTitleReadColor);
                        holder.bottomSource.setTextColor(lightTitleReadColor);
                        holder.bottomTime.setTextColor(lightTimeColor);
                        holder.tagText.setTextColor(lightTimeColor);
                    } else {
                        holder.bottomTitle.setTextColor(lightTitleColor);
                        holder.bottomSource.setTextColor(lightSiteColor);
                        holder.bottomTime.setTextColor(lightTimeColor);
                        holder.tagText.setTextColor(lightTimeColor);
                    }

                    // topicData records the theme last applied to this holder, so backgrounds, tag
                    // styling and image alpha are redone only when a recycled view comes from a
                    // different theme.
                    if (Theme.LIGHT != holder.topicData) {
                        holder.bottomGroup.setBackgroundResource(R.drawable.baijia_news_list_selector);
                        // Alpha is set only inside this theme-change block, so a view keeps the
                        // alpha of the last theme applied to it.
                        setViewTintAlpha(holder.tagImage, imageAlpha);
                        holder.closeImage.setImageResource(R.drawable.list_open_btn_selector);
                        holder.toolText.setBackgroundResource(R.drawable.listitem_tag_bg_selector);
                        holder.toolText.setPadding(tagPadding, 0, tagPadding, 1);
                        holder.toolText.setTextColor(lightTagTextColor);
                        holder.topicData = Theme.LIGHT;
                    }
                    holder.bottomDivider.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_line));
                } else {
                    imageAlpha = nightImageAlpha;
                    if (isRead) {
                        holder.bottomTitle.setTextColor(nightTitleReadColor);
                        holder.bottomSource.setTextColor(nightAbstractColor);
                        holder.bottomTime.setTextColor(nightAbstractColor);
                        holder.tagText.setTextColor(nightAbstractColor);
                    } else {
                        holder.bottomTitle.setTextColor(nightTitleColor);
                        holder.bottomSource.setTextColor(nightSiteColor);
                        holder.bottomTime.setTextColor(nightSiteColor);
                        holder.tagText.setTextColor(nightSiteColor);
                    }
                    if (Theme.NIGHT != holder.topicData) {
                        holder.bottomGroup.setBackgroundResource(R.drawable.baijia_news_list_selector_night);
                        setViewTintAlpha(holder.tagImage, imageAlpha);
                        holder.closeImage.setImageResource(R.drawable.list_open_btn_selector_night);
                        holder.toolText.setBackgroundResource(R.drawable.listitem_tag_bg_selector_night);
                        holder.toolText.setPadding(tagPadding, 0, tagPadding, 1);
                        holder.toolText.setTextColor(nightTagTextColor);
                        holder.topicData = Theme.NIGHT;
                    }
                    holder.bottomDivider.setBackgroundDrawable(context.getResources().getDrawable(
                            R.drawable.night_mode_list_line));
                }
                // Icon images follow the current theme, and visibility follows this news's related
                // tags.
                applyIconsForTheme(holder, theme);
                bindNewsTypeIcons(holder, news);
            }
            break;
        case 3:
            // In this layout the whole row is the click target, and the holder keeps it as its
            // tag.
            if (myConvertView == null) {
                holder = new NewsItemViewHolder();
                myConvertView = inflater.inflate(R.layout.baijia_none_img_layout, null);
                holder.titleTextWide = (EllipsizingTextView) myConvertView.findViewById(R.id.none_img_title);
                holder.imageGroup = (RelativeLayout) myConvertView.findViewById(R.id.none_img_layout);
                holder.countText = (TextView) myConvertView.findViewById(R.id.none_img_abs);
                holder.commentText = (TextView) myConvertView.findViewById(R.id.news_item_site);
                holder.likeText = (TextView) myConvertView.findViewById(R.id.news_item_time);
                holder.divider = myConvertView.findViewById(R.id.divider);
                holder.thumbnail = (ImageView) myConvertView.findViewById(R.id.newstype_logo);
                holder.footerView = myConvertView.findViewById(R.id.listitme_open_bar_lay);
                holder.closeImage = (ImageView) myConvertView.findViewById(R.id.listitem_open_bar);
                holder.toolDivider = myConvertView.findViewById(R.id.layoutNewsTypeOrTag);
                holder.toolText = (TextView) myConvertView.findViewById(R.id.listitem_tag_lay);
                holder.toolBar = (ItemToolBar) myConvertView.findViewById(R.id.item_bottom_bar);
                hideTypeIcons(holder, myConvertView);
                myConvertView.setTag(holder);
                myConvertView.setOnClickListener(this);
            } else {
                holder = (NewsItemViewHolder) myConvertView.getTag();
            }
            List<News> newNewsList = childItems.get(groupPosition);
            if(newNewsList != null && newNewsList.size() > 0 && childPosition  < newNewsList.size()){
                News nNews = newNewsList.get(childPosition);
                // The sublist is stored on the row under baijia_noimg_lay_id, the key that onClick
                // reads for the no-image row ids.
                myConvertView.setTag(R.id.baijia_noimg_lay_id, newNewsList.subList(childPosition, newNewsList.size()));
                boolean isRead = isRead(nNews);

                applyTextSize(holder.titleTextWide);
                AppLog.logVerbose("baijia", "=baijia=none ima=news.title=" + nNews.title);
                bindTagView(nNews, holder);
                holder.titleTextWide.setText(nNews.title);
                holder.countText.setText(nNews.summary);

                // This layout has no image, so lines are measured against the full content width.
                // A title over one line is limited to 2 lines and the summary to 1; a one-line
                // title leaves the summary up to 2 lines.
                int titlelines = Utils.getTextLines(holder.titleTextWide, contentWidth, nNews.title);
                if (titlelines > 1) { // more than one line
                    holder.titleTextWide.setSingleLine(false);
                    holder.titleTextWide.setMaxLines(2);
                    holder.countText.setSingleLine(true);
                } else {
                    holder.titleTextWide.setSingleLine(true);
                    holder.countText.setSingleLine(false);
                    holder.countText.setMaxLines(2);
                }

                holder.commentText.setText(nNews.site);
                holder.likeText.setText(DateUtils.formatRelativeTime(Long.parseLong(nNews.timestamp)));
                holder.toolBar.bind(nNews, 11, "百家", 0);

                // Shows or hides the type label, using drawables that applyTheme loaded.
                bindTypeLogo(holder, nNews);
                holder.toolBar.bind(nNews, 11, "百家", 0);
                holder.toolBar.setViewMode(theme);
                if (theme == Theme.LIGHT) {
                    if (isRead) {
                        holder.titleTextWide.setTextColor(lightTitleReadColor);
                        holder.countText.setTextColor(lightTitleReadColor);
                        holder.commentText.setTextColor(lightTimeColor);
                        holder.likeText.setTextColor(lightTimeColor);
                    } else {
                        holder.titleTextWide.setTextColor(lightTitleColor);
                        holder.countText.setTextColor(lightSiteColor);
                        holder.commentText.setTextColor(lightTimeColor);
                        holder.likeText.setTextColor(lightTimeColor);
                    }
                    holder.divider.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_line));

                    if (Theme.LIGHT != holder.topicData) {
                        myConvertView.setBackgroundResource(R.drawable.baijia_news_list_selector);
                        holder.closeImage.setImageResource(R.drawable.list_open_btn_selector);
                        holder.toolText.setBackgroundResource(R.drawable.listitem_tag_bg_selector);
                        holder.toolText.setPadding(tagPadding, 0, tagPadding, 1);
                        holder.toolText.setTextColor(lightTagTextColor);
                        holder.topicData = Theme.LIGHT;
                    }
                } else {
                    if (isRead) {
                        holder.titleTextWide.setTextColor(nightTitleReadColor);
                        holder.countText.setTextColor(nightAbstractColor);
                        holder.commentText.setTextColor(nightAbstractColor);
                        holder.likeText.setTextColor(nightAbstractColor);
                    } else {
                        holder.titleTextWide.setTextColor(nightTitleColor);
                        holder.countText.setTextColor(nightSiteColor);
                        holder.commentText.setTextColor(nightSiteColor);
                        holder.likeText.setTextColor(nightSiteColor);
                    }
                    holder.divider.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.night_mode_list_line));

                    if (Theme.NIGHT != holder.topicData) {
                        myConvertView.setBackgroundResource(R.drawable.baijia_news_list_selector_night);
                        holder.closeImage.setImageResource(R.drawable.list_open_btn_selector_night);
                        holder.toolText.setBackgroundResource(R.drawable.listitem_tag_bg_selector_night);
                        holder.toolText.setPadding(tagPadding, 0, tagPadding, 1);
                        holder.toolText.setTextColor(nightTagTextColor);
                        holder.topicData = Theme.NIGHT;
                    }
                }
                applyIconsForTheme(holder, theme);
                bindNewsTypeIcons(holder, nNews);
            }
            break;
        case 2:
            if (myConvertView == null) {
                holder = new NewsItemViewHolder();
                // List-mode-2 rows use this layout for every news, with a small badge standing in
                // for pictures.
                myConvertView = inflater.inflate(R.layout.baijia_no_pic_layout, null);
                holder.titleText = (EllipsizingTextView) myConvertView.findViewById(R.id.no_pic_title);
                holder.contentLayout = (RelativeLayout) myConvertView.findViewById(R.id.no_pic_layout);
                holder.sourceText = (TextView) myConvertView.findViewById(R.id.news_item_site);
                holder.timeText = (TextView) myConvertView.findViewById(R.id.news_item_time);
                holder.badgeImage = (ImageView) myConvertView.findViewById(R.id.news_nopicmode_icon);
                holder.divider = myConvertView.findViewById(R.id.divider);

                // The title limit of 3 lines is set once at inflation and is not changed on
                // rebind.
                holder.titleText.setMaxLines(3);
                holder.thumbnail = (ImageView) myConvertView.findViewById(R.id.newstype_logo);
                holder.typeLogoText = (TextView) myConvertView.findViewById(R.id.newstype_logo_txt);
                holder.footerView = myConvertView.findViewById(R.id.listitme_open_bar_lay);
                holder.closeImage = (ImageView) myConvertView.findViewById(R.id.listitem_open_bar);
                holder.toolDivider = myConvertView.findViewById(R.id.layoutNewsTypeOrTag);
                holder.toolText = (TextView) myConvertView.findViewById(R.id.listitem_tag_lay);
                holder.toolBar = (ItemToolBar) myConvertView.findViewById(R.id.item_bottom_bar);
                hideTypeIcons(holder, myConvertView);
                myConvertView.setTag(holder);
                myConvertView.setOnClickListener(this);
            } else {
                holder = (NewsItemViewHolder) myConvertView.getTag();
            }

            List<News> noPicList = childItems.get(groupPosition);
            if(noPicList != null && noPicList.size() > 0 && childPosition < noPicList.size()){
                News noPicNews = noPicList.get(childPosition);
                myConvertView.setTag(R.id.baijia_noimg_lay_id, noPicList.subList(childPosition, noPicList.size()));
                boolean isRead = isRead(noPicNews);

                applyTextSize(holder.titleText);
                bindTagView(noPicNews, holder);
                holder.titleText.setText(noPicNews.title);
                holder.sourceText.setText(noPicNews.site);
                holder.timeText.setText(DateUtils.formatRelativeTime(Long.parseLong(noPicNews.timestamp)));
                // With a null image list the badge keeps the visibility it had before, which on a
                // recycled view may be from another news.
                if (noPicNews.images != null) {
                    int imageCount = noPicNews.images.size();
                    holder.badgeImage.setVisibility(imageCount > 0 ? View.VISIBLE : View.GONE);
                }

                holder.toolBar.bind(noPicNews, 11, "百家", 0);

                applyTextSize(holder.titleText);
                bindTagView(noPicNews, holder);
                holder.titleText.setText(noPicNews.title);
                holder.sourceText.setText(noPicNews.site);
                holder.timeText.setText(DateUtils.formatRelativeTime(Long.parseLong(noPicNews.timestamp)));
                bindTypeLogo(holder, noPicNews);

                holder.toolBar.bind(noPicNews, 11, "百家", 0);
                holder.toolBar.setViewMode(theme);
                if (theme == Theme.LIGHT) {
                    if (isRead) {
                        holder.titleText.setTextColor(lightTitleReadColor);
                        holder.sourceText.setTextColor(lightTimeColor);
                        holder.timeText.setTextColor(lightTimeColor);
                    } else {
                        holder.titleText.setTextColor(lightTitleColor);
                        holder.sourceText.setTextColor(lightTimeColor);
                        holder.timeText.setTextColor(lightTimeColor);
                    }
                    holder.divider.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_line));

                    if (Theme.LIGHT != holder.topicData) {
                        myConvertView.setBackgroundResource(R.drawable.baijia_news_list_selector);
                        holder.closeImage.setImageResource(R.drawable.list_open_btn_selector);
                        holder.toolText.setBackgroundResource(R.drawable.listitem_tag_bg_selector);
                        holder.toolText.setPadding(tagPadding, 0, tagPadding, 1);
                        holder.toolText.setTextColor(lightTagTextColor);
                        holder.topicData = Theme.LIGHT;
                    }
                } else {
                    if (isRead) {
                        holder.titleText.setTextColor(nightTitleReadColor);
                        holder.sourceText.setTextColor(nightAbstractColor);
                        holder.timeText.setTextColor(nightAbstractColor);
                    } else {
                        holder.titleText.setTextColor(nightTitleColor);
                        holder.sourceText.setTextColor(nightSiteColor);
                        holder.timeText.setTextColor(nightSiteColor);
                    }
                    holder.divider.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.night_mode_list_line));

                    if (Theme.NIGHT != holder.topicData) {
                        myConvertView.setBackgroundResource(R.drawable.baijia_news_list_selector_night);
                        holder.closeImage.setImageResource(R.drawable.list_open_btn_selector_night);
                        holder.toolText.setBackgroundResource(R.drawable.listitem_tag_bg_selector_night);
                        holder.toolText.setPadding(tagPadding, 0, tagPadding, 1);
                        holder.toolText.setTextColor(nightTagTextColor);
                        holder.topicData = Theme.NIGHT;
                    }
                }

                applyIconsForTheme(holder, theme);
                bindNewsTypeIcons(holder, noPicNews);
            }
            break;
        case 0:
            // "see more" footer of the group; the last group's footer is taller
            if (myConvertView == null) {
                footHolder = new ItemHolder(this);
                myConvertView = inflater.inflate(R.layout.baijia_child_last_footitem, parent, false);
                footHolder.icon = (ImageView) myConvertView.findViewById(R.id.subscribe_more_logo);
                footHolder.title = (TextView) myConvertView.findViewById(R.id.txtViewSeeMore);
                footHolder.rootView = myConvertView.findViewById(R.id.deliver_footitem);
                myConvertView.setTag(footHolder);
                myConvertView.setOnClickListener(this);
            } else {
                footHolder = (ItemHolder) myConvertView.getTag();
            }
            // Stores the group under baijia_footview_lay_id, which onClick checks first to open
            // that source's list.
            myConvertView.setTag(R.id.baijia_footview_lay_id, groups.get(groupPosition));
            if (settings.getViewMode() == Theme.LIGHT) {
                // Only the footer of the last group is taller: footerHeight + emptyFooterHeight,
                // for example 40 + 20 = 60 px. Its icon and title also get textBottomMargin at the
                // bottom, which lifts them above the extra space. The root view is cast to
                // LinearLayout, so the footer layout must have one at its root.
                if (groupPosition == groupSize - 1 && isLastChild) {
                    myConvertView.setBackgroundResource(R.drawable.baijia_news_list_selector);
                    myConvertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight
                            + emptyFooterHeight));
                    ((LinearLayout) myConvertView).setGravity(Gravity.CENTER);
                    // The icon gets a copy of the LinearLayout.LayoutParams, so the later
                    // setMargins for the title does not change the icon's margins.
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearParams.setMargins(0, 0, 0, textBottomMargin);
                    footHolder.icon.setLayoutParams(new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) linearParams));
                    linearParams.setMargins(arrowMarginLeft, 0, 0, textBottomMargin);
                    footHolder.title.setLayoutParams(linearParams);
                } else {
                    // Other footers use footerHeight alone with zero margins, which clears the
                    // extra margin a recycled last-group footer may carry.
                    myConvertView.setBackgroundResource(R.drawable.baijia_news_list_selector);
                    myConvertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight));
                    ((LinearLayout) myConvertView).setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearParams.setMargins(0, 0, 0, 0);
                    footHolder.icon.setLayoutParams(new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) linearParams));
                    linearParams.setMargins(arrowMarginLeft, 0, 0, 0);
                    footHolder.title.setLayoutParams(linearParams);
                }
                footHolder.title.setTextColor(lightFooterTextColor);
                footHolder.icon.setImageResource(R.drawable.subscribe_more_arrow);
                footHolder.rootView.setBackgroundColor(context.getResources().getColor(R.color.offline_line_color));
            } else {
                if (groupPosition == groupSize - 1 && isLastChild) {
                    myConvertView.setBackgroundResource(R.drawable.baijia_news_list_selector_night);
                    myConvertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight
                            + emptyFooterHeight));
                    ((LinearLayout) myConvertView).setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearParams.setMargins(0, 0, 0, textBottomMargin);
                    footHolder.icon.setLayoutParams(new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) linearParams));
                    linearParams.setMargins(arrowMarginLeft, 0, 0, textBottomMargin);
                    footHolder.title.setLayoutParams(linearParams);
                } else {
                    myConvertView.setBackgroundResource(R.drawable.baijia_news_list_selector_night);
                    myConvertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight));
                    ((LinearLayout) myConvertView).setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearParams.setMargins(0, 0, 0, 0);
                    footHolder.icon.setLayoutParams(new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) linearParams));
                    linearParams.setMargins(arrowMarginLeft, 0, 0, 0);
                    footHolder.title.setLayoutParams(linearParams);
                }
                footHolder.title.setTextColor(nightFooterTextColor);
                footHolder.icon.setImageResource(R.drawable.night_mode_subscribe_more_arrow);
                footHolder.rootView.setBackgroundColor(context.getResources().getColor(
                        R.color.offline_line_color_night));
            }
            return myConvertView;
        }
        return myConvertView;
    }

    private boolean isSingleLineTitleMode() {
        // Only font size flag 0 counts as single-line title mode; every other flag returns false.
        boolean isSingleMode = false;
        switch (settings.getTitleFontSizeFlag()) {
        case 0:
            isSingleMode = true;
            break;

        default:
            break;
        }
        return isSingleMode;
    }

    private void bindTypeLogo(NewsItemViewHolder holder, News mNewsInfo) {
        if (mNewsInfo != null && holder != null) {
            // Only types 26, 27, 29 and 30 show a label, and any other type hides the logo. The
            // drawables come from applyTheme, which keeps only the pair for the theme it was
            // given, so it must be called with the same theme as the field before binding, or the
            // chosen drawable is null.
            switch (mNewsInfo.type) {
            case 26:
                if (theme == Theme.LIGHT) {
                    holder.thumbnail.setImageDrawable(lightTopicLabel);
                } else {
                    holder.thumbnail.setImageDrawable(nightTopicLabel);
                }
                holder.thumbnail.setVisibility(View.VISIBLE);
                break;
            case 27:
                if (theme == Theme.LIGHT) {
                    holder.thumbnail.setImageDrawable(lightReadLabel);
                } else {
                    holder.thumbnail.setImageDrawable(nightReadLabel);
                }

                holder.thumbnail.setVisibility(View.VISIBLE);
                break;
            case 29:
                if (theme == Theme.LIGHT) {
                    holder.thumbnail.setImageDrawable(lightHotLabel);
                } else {
                    holder.thumbnail.setImageDrawable(nightHotLabel);
                }

                holder.thumbnail.setVisibility(View.VISIBLE);
                break;
            case 30:
                if (theme == Theme.LIGHT) {
                    holder.thumbnail.setImageDrawable(lightRecommendLabel);
                } else {
                    holder.thumbnail.setImageDrawable(nightRecommendLabel);
                }

                holder.thumbnail.setVisibility(View.VISIBLE);
                break;
            default:
                holder.thumbnail.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Utils.autoSwitchMode runs before the preference reads below, so this snapshot reflects
        // whatever it leaves in preferences.
        Utils.autoSwitchMode();
        listMode = settings.getNewsListDisplayMode();
        noPicMode = settings.needsViewModeSwitch();
        theme = settings.getViewMode();

        textSize = settings.getTitleFontSize();
        // Rebuilt so the stub image matches the theme just read.
        imageOptions = new DisplayImageOptions.Builder().showStubImage(
                theme == Theme.LIGHT ? R.drawable.recommend_list_pic
                        : R.drawable.night_mode_recommend_list_pic).cacheInMemory().cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
        // Called last, so the rebinding it triggers uses the refreshed snapshot.
        super.notifyDataSetChanged();
    }

    private void applyTextSize(TextView symbol) {
        // Sizes are in dip, so the same preference value gives a similar physical size at any
        // screen density.
        symbol.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // No child is selectable through the list; news rows and footers react only through the
        // click listeners set on their views.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Any visible open bar is hidden before the click is handled.
        closeOpenBar();
        switch (v.getId()) {
        case R.id.layoutSeeMoreFooter:
        case R.id.baijia_groupitem_lay:
            // Footer rows carry the group under the footer key and headers under the group key;
            // the footer key is tried first. The SourceTag's id and name are passed to the source
            // list activity.
            Object sourceTag = v.getTag(R.id.baijia_footview_lay_id) != null
                    ? v.getTag(R.id.baijia_footview_lay_id) : v.getTag(R.id.baijia_groupitile_more_id);
            if (sourceTag != null) {
                SourceTag groupText = (SourceTag) sourceTag;
                Intent intent = new Intent(context, SubsSimplyInfoListActivity.class);
                intent.putExtra("source_id", groupText.id);
                intent.putExtra("source_name", groupText.name);
                intent.putExtra("from_baijia", true);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_staying);
            }
            break;

        case R.id.baijia_nopic_lay:
        case R.id.baijia_none_img_lay:
            // Rows are handled only if binding stored a sublist. Its first element is the clicked
            // news: a valid display URL opens it in the browser and marks it read through
            // Utils.postNewsRead; otherwise the detail screen gets the whole sublist with index 0.
            if (v.getTag(R.id.baijia_noimg_lay_id) != null) {
                List<News> newsList = (List<News>) v.getTag(R.id.baijia_noimg_lay_id);
                if (newsList.get(0).isDisplayUrlValid()) {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra("url", newsList.get(0).displayUrl);
                    intent.putExtra("news", (Parcelable) newsList.get(0));
                    Utils.startActivitySafely(
                            (Activity) context, intent);
                    Utils.postNewsRead(newsList.get(0));
                } else {
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    intent.putExtra("news_from", 21);
                    intent.putExtra("news_type", newsList.get(0).type);
                    intent.putExtra("index_in_list", 0);
                    // The sublist is copied into an ArrayList before being put into the intent,
                    // since the subList view itself is not the type the extra is stored as.
                    ArrayList<News> newstList = new ArrayList<News>();
                    newstList.addAll(newsList);
                    intent.putExtra("news_list", newstList);
                    intent.putExtra("index_in_list", 0);
                    context.startActivity(intent);
                }

                ((Activity) context).overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_staying);
            }
            break;

        case R.id.single_img_layout:
            // Image rows store the sublist under baijia_singleimg_lay_id, so this branch reads
            // that key. Unlike the no-image branch it adds column and topic name extras for the
            // browser, and it starts the detail screen for a result with request code 1001.
            List<News> news = (List<News>) v.getTag(R.id.baijia_singleimg_lay_id);
            if (news.get(0).isDisplayUrlValid()) {
                String topicName = context.getString(R.string.content_custom_author);
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("column_id", 11);
                intent.putExtra("topic_name", topicName);
                intent.putExtra("url", news.get(0).displayUrl);
                intent.putExtra("news", (Parcelable) news.get(0));
                Utils.startActivitySafely(
                        (Activity) context, intent);
                Utils.postNewsRead(news.get(0));
            } else {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("news_from", 21);
                intent.putExtra("news_type", news.get(0).type);
                intent.putExtra("index_in_list", 0);
                ArrayList<News> newstList = new ArrayList<News>();
                newstList.addAll(news);
                intent.putExtra("news_list", newstList);
                intent.putExtra("index_in_list", 0);
                Utils.startActivityForResultSafely((Activity) context, intent, 1001);
            }

            ((Activity) context).overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_staying);
            break;

        default:
            break;
        }

    }

    public void applyTheme(Theme mode) {
        // Loads the same four label resources whichever theme is given and stores them in the pair
        // for that theme, setting the other pair to null. It also sets the theme field, but a
        // later notifyDataSetChanged reloads that field from preferences, so this must be called
        // again whenever the theme changes.
        theme = mode;
        if (theme == Theme.LIGHT) {
            lightTopicLabel = context.getResources().getDrawable(R.drawable.label_zhuanti);
            nightTopicLabel = null;
            lightReadLabel = context.getResources().getDrawable(R.drawable.label_dujia);
            nightReadLabel = null;
            lightHotLabel = context.getResources().getDrawable(R.drawable.label_redian);
            nightHotLabel = null;
            lightRecommendLabel = context.getResources().getDrawable(R.drawable.label_tuijian);
            nightRecommendLabel = null;
        } else {
            nightTopicLabel = context.getResources().getDrawable(R.drawable.label_zhuanti);
            lightTopicLabel = null;
            nightReadLabel = context.getResources().getDrawable(R.drawable.label_dujia);
            lightReadLabel = null;
            nightHotLabel = context.getResources().getDrawable(R.drawable.label_redian);
            lightHotLabel = null;
            nightRecommendLabel = context.getResources().getDrawable(R.drawable.label_tuijian);
            lightRecommendLabel = null;
        }
    }
}
