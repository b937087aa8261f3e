/*
 * Binds a subject page's sections and rows into an expandable list, using SubjectTheme entries as
 * group headers and children.get(i) as the rows of groups.get(i). The group's name picks how each
 * child is read and drawn: "z_pic" and "z_video" take a SubjectColumn and show a paged picture
 * strip with dots, "z_text" and "z_textpic" take a News, and any other name takes either a News or
 * an Installment history entry. Every child row inflates one layout that holds all of these
 * variants, and each bind hides all but the one it needs. Day or night colors are chosen from
 * AppPreferences on every bind. Click listeners built with this adapter open detail or history
 * screens through context or the optional activity, and notifyDataSetChanged refreshes news read
 * states and the image options.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.news.model.Image;
import com.baidu.news.model.Installment;
import com.baidu.news.model.News;
import com.baidu.news.model.SubjectColumn;
import com.baidu.news.model.SubjectTheme;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.DateUtils;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * Holds references to the caller's group and child lists rather than copies, so the caller must
 * change both together and then call notifyDataSetChanged.
 */
public class SubjectListAdapter2 extends BaseExpandableListAdapter {
	Context context = null;
	/**
	 * Stays null until setActivity is called; while null, screens are launched from context with
	 * FLAG_ACTIVITY_NEW_TASK and no transition animation.
	 */
	private Activity activity = null;
	LayoutInflater inflater = null;
    /**
     * Sent as the "jid" extra when a news detail opens; null unless setJournalId was called first.
     */
    private String journalId;
    private List<SubjectTheme> groups =  new ArrayList<SubjectTheme>();
    /**
     * Parallel to groups: children.get(i) holds the rows of groups.get(i), and what each row's
     * element type must be depends on that group's name.
     */
    private List<List<Object>> children =  new ArrayList<List<Object>>();
    private ImageLoader imageLoader = null;
    private String sourceId;
    private String channelId;
    protected LogService statisticsTracker = null;
    /**
     * Uses a transparent stub image; it is built once and never rebuilt for a theme change.
     */
    DisplayImageOptions placeholderImageOptions;
    /**
     * Its stub drawable is fixed by the theme at build time, so it is rebuilt in
     * notifyDataSetChanged to follow a later day/night switch.
     */
    private DisplayImageOptions listImageOptions;
    /**
     * Width in pixels that titles of rows without images can use; countLines measures against it
     * to decide whether the summary fits.
     */
    private int titleWidth;
    /**
     * Like titleWidth but also leaves out the thumbnail width; it drives both the line count and
     * the summary cut in image rows.
     */
    private int imageTitleWidth;
    private int titleColor;
    private int readTitleColor;
    private int absColor;
    private int readAbsColor;
    private int nightTitleColor;
    private int nightReadTitleColor;
    private int nightAbsColor;
    private int nightReadAbsColor;
    AppPreferences themeHelper;

	/**
	 * The groups and children arguments are kept as given, not copied; context must be non-null
	 * because resources and screen width are read here at once.
	 */
	public SubjectListAdapter2(Context context, String sourceId , String channelId, List<SubjectTheme> groups, List<List<Object>> children) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.sourceId = sourceId;
		this.channelId = channelId;
        this.groups = groups;
        this.children = children;
        this.imageLoader = ImageLoader.getInstance();
        themeHelper = AppPreferencesHolder.getInstance();
        statisticsTracker = LogServiceHolder.getInstance();

        // The stub drawable depends on the theme current at construction; ImageScaleType.EXACTLY
        // scales the decoded bitmap to the target view size.
        listImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(themeHelper.getViewMode() == Theme.LIGHT ? R.drawable.recommend_list_pic : R.drawable.night_mode_recommend_list_pic)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY).build();

        placeholderImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.transparent_background)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY).build();
        Resources resources = context.getResources();
        // Worked example: on a 1080 px wide screen with left and right padding of 30 px each,
        // titleWidth becomes 1080 - 30 - 30 = 1020.
        titleWidth = Utils.getScreenWidth(context)
                - resources.getDimensionPixelSize(R.dimen.info_list_item_paddingleft)
                - resources.getDimensionPixelSize(R.dimen.info_list_item_paddingright);
        // With the same screen and paddings and a 300 px image, imageTitleWidth becomes 1080 - 300
        // - 30 - 30 = 720.
        imageTitleWidth = Utils.getScreenWidth(context)
                - resources.getDimensionPixelSize(R.dimen.info_list_img_width)
                - resources.getDimensionPixelSize(R.dimen.info_list_item_paddingleft)
                - resources.getDimensionPixelSize(R.dimen.info_list_item_paddingright);

        // 正文颜色
        this.titleColor = context.getResources().getColor(R.color.info_list_title_normal_color);
        this.readTitleColor = context.getResources().getColor(R.color.info_list_title_read_color);
        this.absColor = context.getResources().getColor(R.color.info_list_abs_normal_color);
        // Read and unread summary colors come from the same resource, so marking a row read only
        // changes how its title looks.
        this.readAbsColor = context.getResources().getColor(R.color.info_list_abs_normal_color);

        // 正文颜色夜间模式
        this.nightTitleColor = context.getResources().getColor(R.color.info_list_title_normal_color_night);
        this.nightReadTitleColor = context.getResources().getColor(R.color.info_list_title_read_color_night);
        this.nightAbsColor = context.getResources().getColor(R.color.info_list_abs_normal_color_night);
        // Night mode also reads one resource for both summary colors, so only night titles change
        // when a row is read.
        this.nightReadAbsColor = context.getResources().getColor(R.color.info_list_abs_normal_color_night);
	}

    /**
     * Builds the same options as the constructor but reads the theme at call time, so the stub
     * matches the current day or night mode.
     */
    private DisplayImageOptions createListImageOptions() {
        return new DisplayImageOptions.Builder()
                .showStubImage(themeHelper.getViewMode() == Theme.LIGHT ? R.drawable.recommend_list_pic : R.drawable.night_mode_recommend_list_pic)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY).build();
    }

	/**
	 * Must be called before a news row is clicked for the "jid" extra to carry a value.
	 */
	public void setJournalId(String journalId) {
		this.journalId = journalId;
	}

	@Override
	public int getGroupCount() {
		// A null or empty groups list yields 0, so the list shows nothing rather than throwing.
		if (groups ==  null || groups.size() == 0)	return 0;
		return groups.size();	
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Only the outer list is checked for null or empty; a groupPosition past the end of
		// children throws IndexOutOfBoundsException, and a null inner list counts as 0 rows.
		if (children == null || children.size() == 0)	return 0;
		List<Object> listChild = children.get(groupPosition);
		if (listChild == null || listChild.size() == 0)	return 0;	
		return listChild.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns null for a null or empty groups list; an index past the end still throws.
		if (groups == null || groups.size() == 0)	return null;
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (children == null || children.size() == 0)	return null;
		// The inner list is not checked, so a null row list or a childPosition out of range
		// throws.
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every id is the constant 0; since hasStableIds returns false, the list does not use ids
		// to keep track of rows.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

    /**
     * Returns null when inflater is missing or groupPosition is past the end of groups, and
     * otherwise reuses convertView through the SimpleItemHolder stored in its tag.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SimpleItemHolder holder = null;
        View view = convertView;
        if (inflater == null) {
            return null;
        }
        int groupSize = groups.size();
        if (groupPosition >= groupSize) {
            return null;
        }
        SubjectTheme group = groups.get(groupPosition);
        if (view == null) {
            holder = new SimpleItemHolder(this);
            // Inflated with no parent, which is why layout params are set on the view explicitly
            // below on every bind.
            view = inflater.inflate(R.layout.subject_layout_list_title, null);
            holder.layout = (LinearLayout) view.findViewById(R.id.layoutBackgroud);
            holder.image = (ImageView) view.findViewById(R.id.imgListTitleLeft);
            holder.title = (TextView) view.findViewById(R.id.txtListTitle);
            view.setTag(holder);
        } else {
            holder = (SimpleItemHolder) view.getTag();
        }

        // A group with an empty or null tag shrinks its header to 1 px and hides it, so its rows
        // appear with no visible header.
        if (TextUtils.isEmpty(group.tag)) {
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
            view.setVisibility(View.GONE);
        } else {
            // Height must be restored here as well, because a recycled header may have been
            // collapsed to 1 px by an earlier group.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)context.getResources().getDimension(R.dimen.subject_list_title_height)));
            view.setVisibility(View.VISIBLE);
        }

        holder.title.setText(group.tag);

        // Day mode takes colors from the group's own fields; night mode ignores them and uses
        // fixed night resources plus nightTitleColor.
        if (themeHelper.getViewMode() == Theme.LIGHT) {
            holder.layout.setBackgroundColor(group.titleBgColor);
            holder.image.setBackgroundColor(group.titleLineColor);
            holder.title.setTextColor(group.titleColor);
        } else {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.subject_list_title_bg_color_night));
            holder.image.setBackgroundColor(context.getResources().getColor(R.color.subject_list_title_line_color_night));
            holder.title.setTextColor(nightTitleColor);
        }
        return view;
    }

    /**
     * Chooses a row variant from the group's name, fills only that variant, then applies theme
     * colors to every variant, because a recycled view may still hold values from another variant.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        boolean isReaded;
        SubjectItemHolder holder = null;
        News item = null;
        View view = convertView;
        AppLog.logDetail("Subject","getChildView_groupPosition：" + groupPosition + " childPosition:" + childPosition);
        if (inflater == null) {
            return null;
        }

        int groupSize = groups.size();
        int itemSize = children.get(groupPosition).size();
        AppLog.logDetail("Subject","getChildView_groupSize：" + groupSize + " childSize:" + itemSize);
        if (groupPosition >= groupSize) {
            return null;
        }
        if (childPosition >= itemSize) {
            return null;
        }

        // All five variants live in one inflated layout, and the holder keeps references to every
        // one of them so each branch below only switches visibility and fills fields.
        if (view == null) {
            holder = new SubjectItemHolder(this);
            view = inflater.inflate(R.layout.subs_info_list_layout_list_item, null);
            holder.root = view.findViewById(R.id.layoutTxtNews);
            holder.tagText = (TextView) view.findViewById(R.id.txtTxtItemTitle);
            holder.subTitle = (TextView) view.findViewById(R.id.txtTxtItemTime);
            holder.picture = (ImageView) view.findViewById(R.id.imgTxtItemImg);

            holder.itemLayout = view.findViewById(R.id.layoutNoImageNews);
            holder.titleView = (TextView) view.findViewById(R.id.txtTitleNoImg);
            holder.sourceView = (TextView) view.findViewById(R.id.txtSummaryNoImg);
            holder.commentView = (TextView) view.findViewById(R.id.txtTimeNoImg);
            holder.timeView = (TextView) view.findViewById(R.id.txtSiteNoImg);

            holder.secondLayout = view.findViewById(R.id.layoutSingleImgNews);
            holder.secondPicture = (ImageView) view.findViewById(R.id.imgViewSingle);
            holder.secondTitle = (TextView) view.findViewById(R.id.txtTitleSingle);
            holder.secondSource = (TextView) view.findViewById(R.id.txtSummarySingle);
            holder.secondComment = (TextView) view.findViewById(R.id.txtTimeSingle);
            holder.secondTime = (TextView) view.findViewById(R.id.txtSiteSingle);
            holder.divider = view.findViewById(R.id.layoutScrollItem);
            holder.viewPager = (ViewPager) view.findViewById(R.id.viewPager);
            // The page margin reuses the subject list padding dimension, the same value
            // computeImageSize multiplies by three.
            holder.viewPager.setPageMargin(context.getResources().getDimensionPixelSize(R.dimen.subject_list_padding));
            // Set once, when the holder is created; a recycled view keeps this listener tied to
            // the same pager.
            holder.viewPager.setOnTouchListener(new SubjectListPagerTouchListener(this, holder.viewPager));
            holder.indicator = (LinearLayout) view.findViewById(R.id.layoutDots);

            holder.footer = view.findViewById(R.id.viewItemDivider);
            holder.bottomBar = view.findViewById(R.id.layoutHistoryItem);
            holder.moreText = (TextView) view.findViewById(R.id.txtJournalName);
            holder.moreLabel = (TextView) view.findViewById(R.id.txtJournalDate);
            view.setTag(holder);
        } else {
            holder = (SubjectItemHolder) view.getTag();
        }

        // The last row of each group hides its footer divider; every other row shows it again,
        // since views are recycled.
        if (childPosition == children.get(groupPosition).size() - 1) {
            holder.footer.setVisibility(View.GONE);
        } else {
            holder.footer.setVisibility(View.VISIBLE);
        }

        SubjectTheme group = groups.get(groupPosition);
        AppLog.logDetail("Subject","getChildView_group.mType：" +group.name);
        // Picture strip row: only the pager block (divider) stays visible, and the child must be a
        // SubjectColumn or the cast throws ClassCastException.
        if ("z_pic".equals(group.name)) {
            holder.root.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.GONE);
            holder.secondLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.bottomBar.setVisibility(View.GONE);
            isReaded = false;

            SubjectColumn seg = (SubjectColumn) children.get(groupPosition).get(childPosition);
            // A null column or empty item list leaves the pager as it was in the recycled view,
            // with whatever adapter and dots it had before.
            if (seg != null && seg.items != null && seg.items.size() > 0) {
                // bindPicPager returns the adapter's page count, or 0 when nothing was bound.
                int pagerIndex = bindPicPager(holder.viewPager, seg);
                if (pagerIndex > 0) {
                    ViewGroup.LayoutParams layoutParams = holder.viewPager.getLayoutParams();
                    // The pager height is taken from the newly set PicPagerAdapter, so the cast
                    // relies on bindPicPager having just set that adapter type.
                    layoutParams.height = ((PicPagerAdapter) holder.viewPager.getAdapter()).getImgHeight();
                    holder.viewPager.setLayoutParams(layoutParams);
                    holder.viewPager.setCurrentItem(0);
                    // A new listener is attached on each bind so the dots follow pagerIndex pages
                    // of the adapter just set.
                    holder.viewPager.setOnPageChangeListener(new IndicatorPageChangeListener(this, holder.indicator, pagerIndex));
                    // Dots start on page 0, matching setCurrentItem(0) above.
                    updateDots(holder.indicator, pagerIndex, 0);
                }
            }
        } else if ("z_text".equals(group.name)) {
            // z_text
            News newsText = (News) children.get(groupPosition).get(childPosition);
            // The child must be a News; its title is read for the log line before any view is
            // filled.
            AppLog.logDetail("Subject","z_text:" + newsText.title);
            isReaded = false;
            holder.root.setVisibility(View.VISIBLE);
            holder.itemLayout.setVisibility(View.GONE);
            holder.secondLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.bottomBar.setVisibility(View.GONE);
            holder.root.setOnClickListener(new SubjectItemClickListener(this, newsText, childPosition));
            holder.tagText.setText(newsText.title);
            // Long.parseLong throws NumberFormatException for a null or non-numeric timestamp,
            // which would stop this bind.
            holder.subTitle.setText(DateUtils.formatRelativeTime(Long.parseLong(newsText.timestamp)));
            // The small picture icon is shown only when the news has at least one image; images
            // must not be null.
            if (newsText.images != null && newsText.images.size() > 0) {
                holder.picture.setVisibility(View.VISIBLE);
            } else {
                holder.picture.setVisibility(View.GONE);
            }
        } else if ("z_textpic".equals(group.name)) {
            // Text-with-image row: only the single-image layout is shown, and its summary is cut
            // to fit instead of being hidden by line count.
            News news2 = (News) children.get(groupPosition).get(childPosition);
            isReaded = false;
            holder.root.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.GONE);
            holder.secondLayout.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
            holder.bottomBar.setVisibility(View.GONE);
            holder.secondLayout.setOnClickListener(new SubjectItemClickListener(this, news2, childPosition));
            // Passing null as the size loads the first image URL as it is, with no size parameter.
            loadNewsImage(null, news2, holder.secondPicture, listImageOptions);
            holder.secondTitle.setText(news2.title);
            // 按单个汉字宽度估算摘要最多约1.75行能显示的字数
            float charWidth = measureTextWidth(holder.secondTitle, "大");
            // Worked example: imageTitleWidth 720 and a measured width of 40 px for one wide
            // character give (int)(1.75 * 720 / 40) = 31, so a 50-character summary becomes its
            // first 31 characters plus "...". A width of 0 makes the quotient Infinity, which
            // casts to Integer.MAX_VALUE, so nothing is cut.
            int minimumChar = (int) (1.75 * imageTitleWidth / charWidth);
            String summary = news2.summary;
            // A null summary throws NullPointerException here.
            if (summary.length() > minimumChar) {
                summary = summary.substring(0, minimumChar);
                summary += "...";
            }
            holder.secondSource.setText(summary);
            holder.secondComment.setText(DateUtils.formatRelativeTime(Long.parseLong(news2.timestamp)));
        } else if ("z_video".equals(group.name)) {
            isReaded = false;
            holder.root.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.GONE);
            holder.secondLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.bottomBar.setVisibility(View.GONE);

            // Video row: unlike "z_pic", the column is handed straight to bindPicPager, which
            // reads seg.items, so the column itself must not be null.
            SubjectColumn seg = (SubjectColumn) children.get(groupPosition).get(childPosition);
            int pagerIndex = bindPicPager(holder.viewPager, seg);
            if (pagerIndex > 0) {
                ViewGroup.LayoutParams layoutParams = holder.viewPager.getLayoutParams();
                layoutParams.height = ((PicPagerAdapter) holder.viewPager.getAdapter()).getImgHeight();
                holder.viewPager.setLayoutParams(layoutParams);
                holder.viewPager.setCurrentItem(0);
                holder.viewPager.setOnPageChangeListener(new IndicatorPageChangeListener(this, holder.indicator, pagerIndex));
                updateDots(holder.indicator, pagerIndex, 0);
            }
        } else {
            // Default branch: the child may be a News or an Installment; any other type changes no
            // visibility and keeps whatever the recycled view showed.
            Object child = children.get(groupPosition).get(childPosition);
            if (child instanceof News) {
                item = (News) child;
                // Only rows in the default branch can use the read colors, taken from hasRead.
                // All other group types always use the unread colors.
                isReaded = item.hasRead;
                // Requires a non-null images list; no images selects the text-only layout, and one
                // or more selects the single-image layout.
                int pictureCount = item.images.size();
                holder.root.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
                holder.bottomBar.setVisibility(View.GONE);
                if (pictureCount == 0) {
                    holder.secondLayout.setVisibility(View.GONE);
                    holder.itemLayout.setVisibility(View.VISIBLE);
                    holder.itemLayout.setOnClickListener(new SubjectItemClickListener(this, item, childPosition));
                    holder.titleView.setText(item.title);
                    holder.sourceView.setText(item.summary);
                    // Measures the title at titleWidth; two or more lines hide the summary so the
                    // row keeps its height, and one line shows it again.
                    int lineCount = countLines(holder.titleView, titleWidth, item.title);

                    // 当显示两行， 则不设置summary
                    if (lineCount > 1) {
                        holder.sourceView.setVisibility(View.GONE);
                    } else {
                        holder.sourceView.setVisibility(View.VISIBLE);
                    }

                    holder.timeView.setText(item.site);
                    holder.commentView.setText(DateUtils.formatRelativeTime(Long.parseLong(item.timestamp)));
                } else {
                    holder.itemLayout.setVisibility(View.GONE);
                    holder.secondLayout.setVisibility(View.VISIBLE);
                    holder.secondLayout.setOnClickListener(new SubjectItemClickListener(this, item, childPosition));
                    holder.secondTitle.setText(item.title);
                    holder.secondSource.setText(item.summary);
                    // Same rule as the text-only layout, but measured at the narrower
                    // imageTitleWidth because the thumbnail takes part of the row.
                    int lineCount = countLines(holder.secondTitle, imageTitleWidth, item.title);

                    // 当显示两行， 则不设置summary
                    if (lineCount > 1) {
                        holder.secondSource.setVisibility(View.GONE);
                    } else {
                        holder.secondSource.setVisibility(View.VISIBLE);
                    }
                    holder.secondTime.setText(item.site);
                    holder.secondComment.setText(DateUtils.formatRelativeTime(Long.parseLong(item.timestamp)));
                    // 第二级只显示第一张图片
                    loadNewsImage(null, item, holder.secondPicture, listImageOptions);
                }
            } else {
                // An Installment becomes a history row showing its display name and date, and a
                // click on it goes through the listener built with this adapter.
                if (child instanceof Installment) {
                    Installment cate = (Installment) child;
                    holder.root.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.GONE);
                    holder.bottomBar.setVisibility(View.VISIBLE);
                    holder.secondLayout.setVisibility(View.GONE);
                    holder.itemLayout.setVisibility(View.GONE);

                    // 设置historyItem
                    holder.moreText.setText(cate.displayName);
                    // Date(long) takes milliseconds since the epoch, so installmentTime must be a
                    // millisecond count in decimal; other text throws NumberFormatException.
                    long createTime = Long.parseLong(cate.installmentTime);
                    // A fresh formatter per bind gives month and day as two digits each, joined by
                    // a dot, such as "03.05" for the fifth of March.
                    SimpleDateFormat formatter = new SimpleDateFormat("MM.dd", Locale.CHINA);
                    Date curDate = new Date(createTime);
                    String timeStr = formatter.format(curDate);
                    holder.moreLabel.setText(timeStr);
                    holder.bottomBar.setOnClickListener(new SubjectItemClickListener(this, cate, childPosition));
                }
                isReaded = false;
            }
        }

        // Theme styling runs after every branch and touches all variants, including hidden ones,
        // so a recycled view never keeps colors from the other mode.
        if (themeHelper.getViewMode() == Theme.LIGHT) {
            view.setBackgroundResource(R.drawable.info_news_list_selector);
            holder.root.setBackgroundResource(R.drawable.info_news_list_selector);
            holder.secondLayout.setBackgroundResource(R.drawable.info_news_list_selector);
            holder.divider.setBackgroundResource(R.drawable.info_news_list_selector);
            holder.tagText.setTextColor(titleColor);
            holder.picture.setImageResource(R.drawable.search_result_pic);
            holder.subTitle.setTextColor(absColor);
            // 255 is full opacity in day mode; night mode below sets 153, which dims the thumbnail
            // to about 60 percent.
            holder.secondPicture.setAlpha(255);
            // isReaded can only be true in the News path of the default branch; every other row
            // type is styled with unread colors.
            if (isReaded) {
                holder.secondTitle.setTextColor(readTitleColor);
                holder.secondSource.setTextColor(readAbsColor);
                holder.secondComment.setTextColor(readAbsColor);
                holder.secondTime.setTextColor(readAbsColor);
                holder.titleView.setTextColor(readTitleColor);
                holder.sourceView.setTextColor(readAbsColor);
                holder.commentView.setTextColor(readAbsColor);
                holder.timeView.setTextColor(readAbsColor);
            } else {
                holder.secondTitle.setTextColor(titleColor);
                holder.secondSource.setTextColor(absColor);
                holder.secondComment.setTextColor(absColor);
                holder.secondTime.setTextColor(absColor);
                holder.titleView.setTextColor(titleColor);
                holder.sourceView.setTextColor(absColor);
                holder.commentView.setTextColor(absColor);
                holder.timeView.setTextColor(absColor);
            }
            holder.moreText.setTextColor(titleColor);
            holder.moreLabel.setTextColor(absColor);
            // The footer divider color is reset here on each bind, so a switch between day and
            // night reaches recycled rows as well.
            holder.footer.setBackgroundColor(context.getResources().getColor(R.color.list_divider));
        } else {
            view.setBackgroundResource(R.drawable.info_news_list_selector_night);
            holder.root.setBackgroundResource(R.drawable.info_news_list_selector_night);
            holder.secondLayout.setBackgroundResource(R.drawable.info_news_list_selector_night);
            holder.divider.setBackgroundResource(R.drawable.info_news_list_selector_night);
            holder.tagText.setTextColor(nightTitleColor);
            holder.picture.setImageResource(R.drawable.night_mode_search_result_pic);
            holder.subTitle.setTextColor(nightAbsColor);
            holder.secondPicture.setAlpha(153);
            if (isReaded) {
                holder.secondTitle.setTextColor(nightReadTitleColor);
                holder.secondSource.setTextColor(nightReadAbsColor);
                holder.secondComment.setTextColor(nightReadAbsColor);
                holder.secondTime.setTextColor(nightReadAbsColor);
                holder.titleView.setTextColor(nightReadTitleColor);
                holder.sourceView.setTextColor(nightReadAbsColor);
                holder.commentView.setTextColor(nightReadAbsColor);
                holder.timeView.setTextColor(nightReadAbsColor);
            } else {
                holder.secondTitle.setTextColor(nightTitleColor);
                holder.secondSource.setTextColor(nightAbsColor);
                holder.secondComment.setTextColor(nightAbsColor);
                holder.secondTime.setTextColor(nightAbsColor);
                holder.titleView.setTextColor(nightTitleColor);
                holder.sourceView.setTextColor(nightAbsColor);
                holder.commentView.setTextColor(nightAbsColor);
                holder.timeView.setTextColor(nightAbsColor);
            }
            holder.moreText.setTextColor(nightTitleColor);
            holder.moreLabel.setTextColor(nightAbsColor);
            holder.footer.setBackgroundColor(context.getResources().getColor(R.color.list_diver_night_mode));
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable as list items; clicks are handled by the listeners set on each
		// inner layout.
		return false;
	}

	/**
	 * Uses the given view's own Paint, so the result follows that view's text size and typeface.
	 */
	private float measureTextWidth(TextView view, String text) {
		return view.getPaint().measureText(text);
	}

	/**
	 * Returns 0 and leaves the pager untouched when items is null or empty; otherwise it sets a
	 * new PicPagerAdapter and returns that adapter's getCount, which can differ from items.size().
	 * A null item throws NullPointerException.
	 */
	private int bindPicPager(ViewPager pager, com.baidu.news.model.SubjectColumn item) {
		int count = 0;
		if (item.items != null) {
			count = item.items.size(); 
			if (count > 0) {
				PicPagerAdapter adapter = new PicPagerAdapter(this, item);
				count = adapter.getCount();
				pager.setAdapter(adapter);
			} 
		}
		return count;
	}

	/**
	 * Rebuilds every dot on each call; the indicator is hidden when there is only one page or
	 * fewer, or when the index is out of range. Example: count 3 and index 1 add three 6 dp dots,
	 * each with a 5 dp left margin, and only the middle one uses the "now" drawable.
	 */
	void updateDots(LinearLayout indicator,	int count, int mCurrentIndex) {
		if (indicator != null) {
			indicator.removeAllViews();
			if (mCurrentIndex < 0 || mCurrentIndex >= count || count <= 1) {
				indicator.setVisibility(View.GONE);
			} else {
				indicator.setVisibility(View.VISIBLE);
				int resOn = R.drawable.news_tpoic_pic_circle_now;
				int resOff = R.drawable.news_tpoic_pic_circle;
				// The dot drawables switch only when the mode is exactly NIGHT; every other mode
				// keeps the day drawables.
				if (themeHelper.getViewMode() == Theme.NIGHT) {
					resOn = R.drawable.night_mode_news_tpoic_pic_circle_now;
					resOff = R.drawable.night_mode_news_tpoic_pic_circle;
				}
				for (int i = 0; i < count; i++) {
					View view = new View(context);
					if (i == mCurrentIndex) {
						view.setBackgroundResource(resOn);
					} else {
						view.setBackgroundResource(resOff);
					}
					LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
							Utils.dpToPxFromDpi(context, 6),
							Utils.dpToPxFromDpi(context, 6));
					layout.leftMargin = Utils.dpToPxFromDpi(context, 5);
					indicator.addView(view, layout);
				}
			}
		}
	}

	/**
	 * While the theme reports that a view mode switch is needed, the view gets the placeholder
	 * drawable and no image is requested. Otherwise only the first image is loaded, and a news
	 * item with no images leaves the view as it was.
	 */
	final void loadNewsImage(int[] imgSize, News news, ImageView img, DisplayImageOptions options) {
        if (themeHelper.needsViewModeSwitch()) {
            img.setImageResource(themeHelper.getViewMode() == Theme.LIGHT ? R.drawable.recommend_list_pic : R.drawable.night_mode_recommend_list_pic);
        } else if (news.images.size() > 0) {
            if (imgSize == null) {
                imageLoader.displayImage(news.images.get(0).url, img, options, null);
            } else {
                int imgWidth = imgSize[0];
                int imgHeight = imgSize[1];
                Image imgNews = news.images.get(0);
                int newsWidth = imgNews.width;
                int newsHeight = imgNews.height;
                // Worked example: imgSize {240, 180} gives "l240_u180"; a 400x300 image, wider
                // than tall, switches this to "c240_m180", while a portrait image or one with a
                // width or height of 0 keeps the first form.
                String imgParam = "l" + imgWidth + "_u" + imgHeight;
                if (newsHeight != 0 && newsWidth != 0) {
                    if (newsWidth > newsHeight) {
                        imgParam = "c" + imgWidth + "_m" + imgHeight;
                    }
                }
                imageLoader.displayImage(Utils.getImageUrl(imgParam, imgNews.url, -1, false), img, options, null);
            }
        }
    }

	/**
	 * Spaces the image using three times the subject list padding; a null view only gets a
	 * computed size from Utils, while an existing view is passed to setViewScale along with the
	 * same arguments.
	 */
	int[] computeImageSize(View convertView) {
		int padding = (int) context.getResources().getDimension(R.dimen.subject_list_padding); 
		if (convertView == null) {
			return Utils.getViewSize(context, 3 * padding, 2, 37, 24);
		} else {
			return Utils.setViewScale(context, convertView, 3 * padding, 2, 37, 24);
		}
	}

    /**
     * Opens the list screen for one history installment, marked with from_history, and passes the
     * adapter's sourceId along with the installment's name and id.
     */
    void openHistoryItem(Installment cate) {
        Intent intent = new Intent(context, SubsInfoListActivity.class);
        intent.putExtra("source_name", cate.displayName);
        intent.putExtra("source_id", this.sourceId);
        intent.putExtra("from_history", true);
        intent.putExtra("journal_id", cate.installmentId);
        if (this.activity == null) {
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.stay);
        }
    }

    void openNewsDetail(News item, int index) {
        // A null or empty newsId returns before any screen is started or any event is logged.
        if (TextUtils.isEmpty(item.newsId)) {
            return;
        }
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("nid", item.newsId);
        // The detail screen gets every News in the adapter, in group order and then child order,
        // and index tells it which position in that list to start from.
        ArrayList<News> list = collectNews();
        ArrayList<News> selected = new ArrayList<News>(list.size());
        for (News entity : list) {
            selected.add(entity);
        }
        intent.putExtra("news_list", selected);
        intent.putExtra("index_in_list", index);
        intent.putExtra("sid", sourceId);
        intent.putExtra("jid", journalId);
        intent.putExtra("news_from", 16);
        intent.putExtra("news_type", item.type);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.stay);
        }
        // The event is logged only after the detail activity has been started, using the same
        // index that was sent to the detail screen.
        this.statisticsTracker.recordDetailedEvent(11,
                this.sourceId, this.channelId, item.newsId, item.extra, index, item.type);
    }

    // 在这个地方收集页面所有的新闻
    private ArrayList<News> collectNews() {
        // Only direct News children are collected; Installment rows and SubjectColumn rows, along
        // with the items inside them, are skipped.
        ArrayList<News> items = new ArrayList<News>();
        for (List<Object> objs : children) {
            for (Object obj : objs) {
                if (obj instanceof News) {
                    items.add((News) obj);
                }
            }
        }
        return items;
    }

    /**
     * Once set, later launches go through this activity with a slide-in transition instead of
     * through context.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void notifyDataSetChanged() {
        // 应用状态
        Utils.applyNewsStatesList(collectNews());
        super.notifyDataSetChanged();
        // Rebuilt so that image stubs of rows bound after a theme change match the new mode.
        listImageOptions = createListImageOptions();
    }

    /**
     * Lays out text with the view's Paint at width minus the view's horizontal padding, with no
     * extra line spacing. For example, a width of 1020 and a padding of 20 give a 1000 px layout,
     * and a title longer than that at this paint wraps to two lines.
     */
    private static int countLines(TextView view, int width, String text) {
        int padding = view.getPaddingLeft() + view.getPaddingRight();
        StaticLayout layout = new StaticLayout(text, view.getPaint(), width - padding,
                Layout.Alignment.ALIGN_NORMAL, 0, 0, false);
        return layout.getLineCount();
    }
}
