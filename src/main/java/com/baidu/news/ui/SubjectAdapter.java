/*
 * Binds a two-level subject page list: each group row shows a themed title, and each child row
 * shows one of three sections of one shared item layout, chosen by the group's name. Text and
 * text-with-picture children become news rows whose clicks go to openNews, which opens either a
 * browser screen or a news detail screen. Picture and video children fill a ViewPager with a dot
 * indicator from drawDots, and each such pager is remembered in viewPagers. Colours, icons and
 * placeholders follow the theme manager's view mode, read again on every bind. Without
 * setActivity, openNews starts detail screens from the context with a new-task flag and skips the
 * slide transition.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.news.model.Image;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsRelatedTag;
import com.baidu.news.model.SubjectColumn;
import com.baidu.news.model.SubjectTheme;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.DateUtils;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * Adapter for a subject page. Groups are SubjectTheme entries, and childList.get(i) holds the
 * children of groupList.get(i). The runtime type of a child depends on group.name: SubjectColumn
 * for "z_pic" and "z_video", and News for "z_text" and "z_textpic". Both lists are kept by
 * reference, not copied.
 */
public class SubjectAdapter extends BaseExpandableListAdapter {

	/**
	 * Used for resources, for the dot views built in drawDots, and for starting detail screens
	 * when no Activity has been set.
	 */
	Context context = null;
	/**
	 * Null until setActivity is called; openNews checks it to choose how to start screens and
	 * whether to apply the transition.
	 */
	private Activity activity = null;
	LayoutInflater inflater = null;
	/**
	 * These empty lists are replaced in the constructor by the caller's lists.
	 */
	private List<SubjectTheme> groupList =new ArrayList<SubjectTheme>();
	private List<List<Object>> childList =new ArrayList<List<Object>>();
	private ImageLoader imageLoader = null;

	/**
	 * Placeholder is the transparent background; unlike listImageOptions these options are built
	 * once and never follow later view-mode changes.
	 */
	DisplayImageOptions transparentImageOptions;
	/**
	 * Rebuilt by notifyDataSetChanged so that its placeholder matches the current view mode.
	 */
	private DisplayImageOptions listImageOptions;
	/**
	 * When false, the first group row shows its top margin view.
	 */
	private boolean hasHeader = true;
	AppPreferences themeManager;

	/**
	 * Day colours, read once in the constructor and picked per child row by its read state.
	 */
	private int titleColor;
	private int titleReadColor;
	private int absNormalColor;
	private int absReadColor;

	/**
	 * Night counterparts of the four day colours, chosen when the view mode is not LIGHT.
	 */
	private int titleNightColor;
	private int titleReadNightColor;
	private int absNightColor;
	private int absReadNightColor;
	/**
	 * Width available to a title beside the list image, used to count title lines for "z_textpic"
	 * rows.
	 */
	private int titleWidth;
	/**
	 * sid goes to the detail screen and topicName to the browser screen in openNews.
	 */
	private String sid;
	private String topicName;
	/**
	 * Every pager bound for a picture or video row, each added once, exposed through
	 * getViewPagers.
	 */
	private ArrayList<ViewPager> viewPagers = new ArrayList<ViewPager>();
	
	public SubjectAdapter(Context context, String sid, String topicName,
			List<SubjectTheme> groupLst,List<List<Object>> childLst) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.sid = sid;
		this.topicName = topicName;
		groupList = groupLst;
		childList = childLst;
		imageLoader = ImageLoader.getInstance();
		themeManager = AppPreferencesHolder.getInstance();

		// Must run after themeManager is set, because createImageOptions reads the view mode from
		// it.
		listImageOptions = createImageOptions();

		transparentImageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.transparent_background).cacheInMemory().cacheOnDisc()
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY).build();

		Resources resources = context.getResources();
		// For example, a 1080 px screen minus a 300 px image and 30 px padding on each side leaves
		// a title width of 720 px.
		titleWidth = Utils.getScreenWidth(context)
				- resources.getDimensionPixelSize(R.dimen.info_list_img_width)
				- resources.getDimensionPixelSize(R.dimen.info_list_item_paddingleft)
				- resources.getDimensionPixelSize(R.dimen.info_list_item_paddingright);
		titleColor = context.getResources().getColor(
				R.color.info_list_title_normal_color);
		titleReadColor = context.getResources().getColor(
				R.color.info_list_title_read_color);
		absNormalColor = context.getResources().getColor(
				R.color.info_list_abs_normal_color);
		absReadColor = context.getResources().getColor(
				R.color.info_list_abs_normal_color);
		titleNightColor = context.getResources().getColor(
				R.color.info_list_title_normal_color_night);
		titleReadNightColor = context.getResources().getColor(
				R.color.info_list_title_read_color_night);
		absNightColor = context.getResources().getColor(
				R.color.info_list_abs_normal_color_night);
		absReadNightColor = context.getResources().getColor(
				R.color.info_list_abs_normal_color_night);

	}
	/**
	 * The placeholder is recommend_list_pic in LIGHT mode and the night variant otherwise; images
	 * are cached in memory and on disk and scaled exactly.
	 */
	private DisplayImageOptions createImageOptions() {
		return new DisplayImageOptions.Builder()
				.showStubImage(
						themeManager.getViewMode() == Theme.LIGHT ? R.drawable.recommend_list_pic
								: R.drawable.night_mode_recommend_list_pic)
				.cacheInMemory().cacheOnDisc().displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}

	/**
	 * Only affects browser screens opened after this call.
	 */
	public void setTopicName(String topicName){
		this.topicName = topicName;
	}

	/**
	 * Takes effect when group views are next bound.
	 */
	public void setHasHeader(boolean hasHeader){
		this.hasHeader = hasHeader;
	}

	/**
	 * Rows are never selectable; clicks are handled by the listeners set on each section in
	 * getChildView.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * A null or empty group list counts as zero groups.
	 */
	@Override
	public int getGroupCount() {
		if(groupList!=null&&groupList.size()!=0){
			return groupList.size();
		}
		return 0;
	}

	/**
	 * Returns 0 when the outer list or that group's sublist is null or empty; a position past the
	 * end of a non-empty outer list throws from List.get.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		if(childList!=null&&childList.size()!=0){
			List<Object> childSubList = childList.get(groupPosition);
			if(childSubList!=null&&childSubList.size()!=0){
				return childSubList.size();
			}
		}
		return 0;
	}

	/**
	 * Returns null only when the list is null or empty; an out-of-range position on a non-empty
	 * list still throws.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		if(groupList!=null&&groupList.size()!=0){
			return groupList.get(groupPosition);
		}
		return null;	
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {		
		if(childList!=null&&childList.size()!=0){
			return childList.get(groupPosition).get(childPosition);
		}
		return null;		
	}

	/**
	 * Every id is 0; hasStableIds returns false, so the list does not rely on these ids.
	 */
	@Override
	public long getGroupId(int groupPosition) {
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

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v = convertView;
		// Null is returned when there is no inflater or the position is past the end of the group
		// list.
		if (inflater == null) { 			
			return null;
		}
		if (groupPosition >= groupList.size()) {
			return null;
		}
		SubjectGroupHolder holder;
		SubjectTheme group = groupList.get(groupPosition);

		// A new row is inflated only when there is no recycled view; its views are looked up once
		// and kept in the holder set as the tag.
		if (convertView == null) {							
			holder = new SubjectGroupHolder(this);			
			v = inflater.inflate(R.layout.subject_layout_list_title, null);
			holder.marginView = v.findViewById(R.id.viewMarginTop);
			holder.layoutBackground = (LinearLayout)v.findViewById(R.id.layoutBackgroud);
			holder.leftLogo =(ImageView)v.findViewById(R.id.imgListTitleLeft);	
			holder.titleText = (TextView)v.findViewById(R.id.txtListTitle);
			v.setTag(holder);
		} else {
			holder = (SubjectGroupHolder)v.getTag();
		}
		AppLog.logDetail("Subject", "getGroupView_mHasHeader：" + hasHeader+" groupPosition:"+groupPosition);
		// The top margin shows only above the first group, and only when the page has no header.
		if(!hasHeader&&groupPosition==0){
			holder.marginView.setVisibility(View.VISIBLE);
		}else{
			holder.marginView.setVisibility(View.GONE);
		}			
		holder.titleText.setText(group.tag);		
		// In LIGHT mode the title uses the group's own titleColor; in night mode every group
		// shares titleNightColor.
		if (this.themeManager.getViewMode() == Theme.LIGHT) {
			v.setBackgroundColor(context.getResources().getColor(
					R.color.color_white));
			holder.leftLogo.setBackgroundColor(context.getResources().getColor(
						R.color.color_baijia_group_item_title_logo));
			holder.titleText.setTextColor(group.titleColor);
		}else{
			v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.baijia_news_list_selector_night));	
			holder.leftLogo.setBackgroundColor(context.getResources().getColor(
					R.color.color_baijia_group_item_title_logo_night));
			holder.titleText.setTextColor(titleNightColor);
		}		
		return v;
	}
		
	/**
	 * Returns the live list, so callers see pagers added later.
	 */
	public ArrayList<ViewPager> getViewPagers() {
		return viewPagers;
	}

	
	/**
	 * One layout carries all three sections: containerView for "z_text", dividerView for
	 * "z_textpic" and bottomBar for the pagers; each branch shows one section and hides the other
	 * two. The theme colours, icons and divider are then applied to every section.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {		
		AppLog.logDetail("Subject", "getChildView_groupPosition：" + groupPosition+" childPosition:"+childPosition);
		View v = convertView;	
		if (inflater == null) {
			return null;
		}
		int groupSize =  groupList.size();		
		int childSize = childList.get(groupPosition).size();
		AppLog.logDetail("Subject", "getChildView_groupSize：" + groupSize+" childSize:"+childSize);
		// Null is returned when either position is out of range.
		if (groupPosition >= groupSize) {
			return null;
		}
		if(childPosition >= childSize){
			return null;
		}
		// Read state comes from news.hasRead. It stays false for pager groups, so those rows
		// always use the unread colours.
		boolean isRead = false;
		SubjectHeaderHolder holder;
		// Every view of every section is found once at inflation and cached in the holder, so
		// recycled rows of any group type can switch sections.
		if (convertView == null) {			
			holder = new SubjectHeaderHolder(this);			
			v = inflater.inflate(R.layout.subject_layout_list_item, null);
			holder.containerView = v.findViewById(R.id.layoutTxtNews);
			holder.titleView = (TextView)v.findViewById(R.id.txtTxtItemTitle);
			holder.subtitleView = (TextView)v.findViewById(R.id.txtTxtItemTime);
			holder.coverImage = (ImageView)v.findViewById(R.id.imgTxtItemImg);


			holder.dividerView = v.findViewById(R.id.layoutSingleImgNews);
			holder.thumbImage = (ImageView)v.findViewById(R.id.imgViewSingle);
			holder.nameView = (TextView)v.findViewById(R.id.txtTitleSingle);
			holder.tagView = (TextView)v.findViewById(R.id.txtSummarySingle);
			holder.timeView = (TextView)v.findViewById(R.id.news_item_time);
			holder.countView = (TextView)v.findViewById(R.id.news_item_site);

			holder.bottomBar = v.findViewById(R.id.layoutScrollItem);
			holder.headerPager = (ViewPager)v.findViewById(R.id.viewPager);


			// Sets the gap between pages to the subject list padding dimension.
			holder.headerPager
					.setPageMargin(this.context.getResources()
							.getDimensionPixelSize(
									R.dimen.subject_list_padding));

			// The touch listener is set once per inflated pager and stays with it when the row is
			// recycled.
			holder.headerPager.setOnTouchListener(new PagerTouchListener(this,holder.headerPager)); 

			
			holder.dotLayout = (LinearLayout)v.findViewById(R.id.layoutDots);
			holder.leftPanel = v.findViewById(R.id.viewItemDivider);
			holder.rightPanel = v.findViewById(R.id.layoutNewsTypeOrTag);
			// Hidden at inflation; nothing later in this adapter makes it visible.
			holder.rightPanel.setVisibility(View.GONE);

			bindIconViews(holder,v);
			
			v.setTag(holder);
		} else {
			holder = (SubjectHeaderHolder)v.getTag();
		}		
		SubjectTheme group = groupList.get(groupPosition);
		AppLog.logDetail("Subject", "getChildView_group.mType：" + group.name);
		// The pager is filled only when the column has at least one item; only then is the pager
		// added to viewPagers.
		if("z_pic".equals(group.name)){
			holder.containerView.setVisibility(View.GONE);
			holder.dividerView.setVisibility(View.GONE);
			holder.bottomBar.setVisibility(View.VISIBLE);			
			SubjectColumn column = (SubjectColumn)childList.get(groupPosition).get(childPosition);				
			if(column!=null&&column.items!=null&&column.items.size()>0){
				// setupPager returns the pager adapter's page count, which is also the number of
				// dots.
				int dotNum =  setupPager(holder.headerPager,column);	
				if(dotNum>0){
					ViewGroup.LayoutParams params = holder.headerPager.getLayoutParams();
					// Sizes the pager to the image height reported by its adapter.
					params.height = ((SubjectPagerAdapter)holder.headerPager.getAdapter()).getImgHeight();
					holder.headerPager.setLayoutParams(params);												
					// A recycled pager may sit on another page, so each bind returns it to page 0
					// with the first dot current.
					holder.headerPager.setCurrentItem(0);
					holder.headerPager.setOnPageChangeListener(new PageChangeListener(this,holder.dotLayout,
							dotNum));
					drawDots(holder.dotLayout, dotNum, 0);									
				}	
				if(!viewPagers.contains(holder.headerPager)){
					viewPagers.add(holder.headerPager);
				}
			}
		}else if("z_text".equals(group.name)){
			News news = (News)childList.get(groupPosition).get(childPosition);
			// Feeds the read-state colours chosen further down.
			isRead = news.hasRead;
			AppLog.logDetail("Subject", "z_text:" + news.title);
			holder.containerView.setVisibility(View.VISIBLE);
			holder.dividerView.setVisibility(View.GONE);
			holder.bottomBar.setVisibility(View.GONE);
			holder.containerView.setOnClickListener(new NewsClickListener(this,news));
			holder.titleView.setText(news.title);
			
			// The timestamp is parsed only when it is non-empty, as in "z_textpic".
			if(!TextUtils.isEmpty(news.timestamp)){
				holder.subtitleView.setText(
						DateUtils.formatRelativeTime(Long.parseLong(news.timestamp)));
			}else{
				holder.subtitleView.setText("");
			}
			// The cover image's drawable is set by the theme branch below; this only shows or
			// hides it.
			if(news.images!=null&&news.images.size()>0){
				holder.coverImage.setVisibility(View.VISIBLE);
			}else{
				holder.coverImage.setVisibility(View.GONE);
			}
			showNewsTags(holder, news);
		}else if("z_textpic".equals(group.name)){
			News news = (News)childList.get(groupPosition).get(childPosition);
			isRead = news.hasRead;
			holder.containerView.setVisibility(View.GONE);
			holder.dividerView.setVisibility(View.VISIBLE);
			holder.bottomBar.setVisibility(View.GONE);
			holder.dividerView.setOnClickListener(new NewsClickListener(this,news));
			// A null size loads the first image's URL as it stands, with listImageOptions.
			loadNewsImage(null, news,holder.thumbImage,listImageOptions);
			holder.nameView.setText(news.title);
			holder.tagView.setText(news.summary);
			// For example, a title that needs 3 lines in large-font mode gets 3 title lines and 1
			// summary line; otherwise any multi-line title gets 2 and 2, and a one-line title gets
			// 1 title line and 3 summary lines.
			int num = Utils.getTextLines(holder.nameView,
						titleWidth,news.title);
			if (num > 1) {
				holder.nameView.setSingleLine(false);
				if (isLargeFontMode()&&num>2) {
					holder.nameView.setMaxLines(3);
					holder.tagView.setMaxLines(1);
				} else {
					holder.nameView.setMaxLines(2);
					holder.tagView.setMaxLines(2);
				}
				holder.tagView.setVisibility(View.VISIBLE);
			} else {
				holder.nameView.setSingleLine(true);
				holder.nameView.setMaxLines(1);
				holder.tagView.setMaxLines(3);
				holder.tagView.setVisibility(View.VISIBLE);
			}
			if(!TextUtils.isEmpty(news.timestamp)){
				holder.timeView.setText(DateUtils.formatRelativeTime(Long
						.parseLong(news.timestamp)));
			}else{
				holder.timeView.setText("");
			}
			showNewsTags(holder, news);
		}else if("z_video".equals(group.name)){
			holder.containerView.setVisibility(View.GONE);
			holder.dividerView.setVisibility(View.GONE);
			holder.bottomBar.setVisibility(View.VISIBLE);			
			SubjectColumn column = (SubjectColumn)childList.get(groupPosition).get(childPosition);				
			int dotNum =  setupPager(holder.headerPager,column);
			if(dotNum>0){
				ViewGroup.LayoutParams params = holder.headerPager.getLayoutParams();
				params.height = ((SubjectPagerAdapter)holder.headerPager.getAdapter()).getImgHeight();
				holder.headerPager.setLayoutParams(params);												
				holder.headerPager.setCurrentItem(0);
				holder.headerPager.setOnPageChangeListener(new PageChangeListener(this,holder.dotLayout,
						dotNum));
				drawDots(holder.dotLayout, dotNum, 0);									
			}	
			if(!viewPagers.contains(holder.headerPager)){
				viewPagers.add(holder.headerPager);
			}
		}
		AppLog.logDetail("Subject", "getChildView_viewPagerList.size：" + viewPagers.size());
		// Every section is coloured, not only the visible one, so a recycled row that changes type
		// keeps the current theme.
		if (this.themeManager.getViewMode() == Theme.LIGHT) {
			v.setBackgroundResource(R.drawable.info_news_list_selector);
			holder.containerView.setBackgroundResource(R.drawable.info_news_list_selector);
			holder.dividerView.setBackgroundResource(R.drawable.info_news_list_selector);
			holder.bottomBar.setBackgroundResource(R.drawable.info_news_list_selector);
			holder.coverImage.setImageResource(R.drawable.search_result_pic);
			// Full opacity by day; 153 of 255, about 60 percent, dims the thumbnail at night.
			holder.thumbImage.setAlpha(255);
			holder.leftPanel
					.setBackgroundColor(this.context.getResources().getColor(
							R.color.list_divider));
			if (isRead) {
				holder.titleView.setTextColor(titleReadColor);
				holder.subtitleView.setTextColor(absReadColor);
				holder.nameView.setTextColor(titleReadColor);
				holder.tagView.setTextColor(absReadColor);
				holder.timeView.setTextColor(absReadColor);
			} else {
				holder.titleView.setTextColor(titleColor);
				holder.subtitleView.setTextColor(absNormalColor);
				holder.nameView.setTextColor(titleColor);
				holder.tagView.setTextColor(absNormalColor);
				holder.timeView.setTextColor(absNormalColor);
			}
		}else{
			v.setBackgroundResource(R.drawable.info_news_list_selector_night);
			holder.containerView.setBackgroundResource(R.drawable.info_news_list_selector_night);
			holder.dividerView.setBackgroundResource(R.drawable.info_news_list_selector_night);
			holder.bottomBar.setBackgroundResource(R.drawable.info_news_list_selector_night);
			holder.coverImage.setImageResource(R.drawable.night_mode_search_result_pic);
			holder.thumbImage.setAlpha(153);
			holder.leftPanel
					.setBackgroundColor(this.context.getResources().getColor(
							R.color.list_diver_night_mode));
			if (isRead) {
				holder.titleView
						.setTextColor(titleReadNightColor);
				holder.subtitleView.setTextColor(
						absReadNightColor);
				holder.nameView
						.setTextColor(titleReadNightColor);
				holder.tagView.setTextColor(
						absReadNightColor);
				holder.timeView.setTextColor(
						absReadNightColor);
			} else {
				holder.titleView.setTextColor(
						titleNightColor);
				holder.subtitleView.setTextColor(
						absNightColor);
				holder.nameView
						.setTextColor(titleNightColor);
				holder.tagView.setTextColor(
						absNightColor);
				holder.timeView.setTextColor(
						absNightColor);
			}
		}
		
		// Applied on every bind because a recycled row may come from a bind made under the other
		// view mode.
		setIconsByTheme(holder,themeManager.getViewMode());							

		// The last child's divider is painted transparent; other children make the divider visible
		// and keep the colour set by the theme branch.
		if(childPosition == childList.get(groupPosition).size()-1){
			holder.leftPanel
					.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
		}else{
			holder.leftPanel.setVisibility(View.VISIBLE);
		}	
		return v;
	}

	/**
	 * Only a title font-size flag of 0 counts as large-font mode.
	 */
	private boolean isLargeFontMode() {
		switch(themeManager.getTitleFontSizeFlag()){
		case 0:
			return true;
		}
		return false;
	}

	/**
	 * Finds the eight icon views of the item layout once, at inflation; nothing is done when
	 * either argument is null.
	 */
	private void bindIconViews(SubjectHeaderHolder holder, View v) {
		if (holder == null || v == null) {
			return;
		}

		holder.shareIcon = (ImageView) v
				.findViewById(R.id.news_list_item_icon_news_id);
		holder.commentIcon = (ImageView) v
				.findViewById(R.id.news_list_item_icon_pic_id);
		holder.likeIcon = (ImageView) v
				.findViewById(R.id.news_list_item_icon_video_id);
		holder.favoriteIcon = (ImageView) v
				.findViewById(R.id.news_list_item_icon_music_id);
		holder.moreIcon = (ImageView) v
				.findViewById(R.id.news_list_item_icon_tag_id);
		holder.playIcon = (ImageView) v
				.findViewById(R.id.news_list_item_icon_media_id);
		holder.closeIcon = (ImageView) v
				.findViewById(R.id.news_list_item_icon_dav_id);
		holder.refreshIcon = (ImageView) v
				.findViewById(R.id.news_list_item_icon_location_id);
	}

	/**
	 * Each of the eight icons gets its day drawable in LIGHT mode and its night drawable in any
	 * other mode.
	 */
	private void setIconsByTheme(SubjectHeaderHolder holder, Theme theme) {
		if (holder == null || theme == null) {
			return;
		}

		if (theme == Theme.LIGHT) {
			holder.shareIcon.setImageResource(R.drawable.icon_new_list_aboutnews);
			holder.commentIcon
					.setImageResource(R.drawable.icon_new_list_pic);
			holder.likeIcon
					.setImageResource(R.drawable.icon_new_list_video);
			holder.favoriteIcon
					.setImageResource(R.drawable.icon_new_list_music);
			holder.moreIcon
					.setImageResource(R.drawable.icon_new_list_tag);
			holder.playIcon
					.setImageResource(R.drawable.icon_new_list_media);
			holder.closeIcon
					.setImageResource(R.drawable.icon_new_list_dav);
			holder.refreshIcon
					.setImageResource(R.drawable.icon_new_list_location);
		} else {
			holder.shareIcon
					.setImageResource(R.drawable.night_icon_new_list_aboutnews);
			holder.commentIcon
					.setImageResource(R.drawable.night_icon_new_list_pic);
			holder.likeIcon
					.setImageResource(R.drawable.night_icon_new_list_video);
			holder.favoriteIcon
					.setImageResource(R.drawable.night_icon_new_list_music);
			holder.moreIcon
					.setImageResource(R.drawable.night_icon_new_list_tag);
			holder.playIcon
					.setImageResource(R.drawable.night_icon_new_list_media);
			holder.closeIcon
					.setImageResource(R.drawable.night_icon_new_list_dav);
			holder.refreshIcon
					.setImageResource(R.drawable.night_icon_new_list_location);
		}
	}

	/**
	 * Tag i is shown on the i-th of five icons: shareIcon, commentIcon, moreIcon, playIcon,
	 * closeIcon. For example, tags with counts 1, 2, 1 leave shareIcon and moreIcon visible and
	 * commentIcon gone; tags past the fifth are ignored, and likeIcon, favoriteIcon and
	 * refreshIcon are not touched.
	 */
	private void showNewsTags(SubjectHeaderHolder holder, News news) {
		if (holder == null || news == null) {
			return;
		}
		ArrayList<NewsRelatedTag> tags = news.relatedTags;
		if (tags == null || tags.isEmpty()) {
			hideTagIcons(holder);
			return;
		}

		int tagCount = tags.size();
		// All five are hidden first so icons left by the previous news of a recycled row do not
		// show.
		hideTagIcons(holder);
		ImageView icon = null;
		for (int i = 0; i < tagCount; i++) {
			NewsRelatedTag tag = tags.get(i);
			switch (i) {
			case 0:
				icon = holder.shareIcon;
				break;
			case 1:
				icon = holder.commentIcon;
				break;
			case 2:
				icon = holder.moreIcon;
				break;
			case 3:
				icon = holder.playIcon;
				break;
			case 4:
				icon = holder.closeIcon;
				break;
			default:
				icon = null;
				break;
			}
			// An icon is visible only when its tag is non-null and its count is exactly 1.
			if (tag != null && tag.count == 1) {
				if (icon != null) {
					icon.setVisibility(View.VISIBLE);
				}
			} else {
				if (icon != null) {
					icon.setVisibility(View.GONE);
				}
			}
		}
	}
	/**
	 * Hides the five icons that showNewsTags can show.
	 */
	private void hideTagIcons(SubjectHeaderHolder holder) {
		holder.shareIcon.setVisibility(View.GONE);
		holder.commentIcon.setVisibility(View.GONE);
		holder.moreIcon.setVisibility(View.GONE);
		holder.playIcon.setVisibility(View.GONE);
		holder.closeIcon.setVisibility(View.GONE);
	}

	/**
	 * Returns 0 and leaves the pager's adapter as it was when the column has null or empty items;
	 * otherwise sets a new adapter and returns its page count, which may differ from the item
	 * count.
	 */
	private int setupPager(ViewPager pager, SubjectColumn column) {
		int len = 0;
		if (column.items != null) {
			len = column.items.size();
			if(len > 0){
				SubjectPagerAdapter mAdapter = new SubjectPagerAdapter(this, column);	
				len = mAdapter.getCount();
				pager.setAdapter(mAdapter);
			}
			
		}
		return len;
	}
		
	/**
	 * Rebuilds the dots from scratch each call. For example, len 3 and id 0 gives three 6 dp dots,
	 * the first drawn as current and each later one 5 dp from its neighbour; the layout is hidden
	 * when len is 1 or less or id is outside 0 to len - 1.
	 */
	final void drawDots(LinearLayout layout, int len, int id) {
		if (layout != null) {
			layout.removeAllViews();
			if (id >= 0 && id < len && len>1) {
				layout.setVisibility(View.VISIBLE);
				int imgNow = R.drawable.news_tpoic_pic_circle_now;
				int imgNormal = R.drawable.news_tpoic_pic_circle;
				// Drawables default to the day pair and switch only in NIGHT mode.
				if (this.themeManager.getViewMode() == Theme.NIGHT) {
					imgNow = R.drawable.night_mode_news_tpoic_pic_circle_now;
					imgNormal = R.drawable.night_mode_news_tpoic_pic_circle;
				}
				for (int i = 0; i < len; i++) {
					View view = new View(context);
					if (i == id) {
						view.setBackgroundResource(imgNow);
					} else {
						view.setBackgroundResource(imgNormal);
					}
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							Utils.dpToPxFromDpi(context, 6),
							Utils.dpToPxFromDpi(context, 6));
					if (i != 0) {
						lp.leftMargin = Utils.dpToPxFromDpi(context, 5);
					}
					layout.addView(view, lp);
				}
			} else {
				layout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * While the theme manager reports a pending view-mode switch, only the placeholder is shown
	 * and nothing is loaded; with no images nothing is done.
	 */
	final void loadNewsImage(int size[], News news,
			ImageView imageView, DisplayImageOptions options) {
		if(themeManager.needsViewModeSwitch()){
			imageView
			.setImageResource(themeManager.getViewMode() == Theme.LIGHT ? R.drawable.recommend_list_pic
					: R.drawable.night_mode_recommend_list_pic);
		}else if (news.images.size() > 0) {
			// With a size, the first image's width and height pick the URL prefix: for a 200 by
			// 150 size, a 400 by 300 image is wider than tall and gives "c200_m150", while a
			// taller one or one with a zero side gives "l200_u150".
			if (size == null) {
				imageLoader.displayImage(
						news.images.get(0).url,
						imageView, options, null);
			} else {
				int dw = size[0];
				int dh = size[1];
				Image img = news.images.get(0);
				String url;
				int w = img.width;
				int h = img.height;
				String prefix = "l";
				url = prefix + dw + "_u" + dh;
				if (h != 0 && w != 0 && w > h) {
					prefix = "c";
					url = prefix + dw + "_m" + dh;
				}
				imageLoader
						.displayImage(Utils.getImageUrl(
								url, img.url,
								-1, false),
								imageView,
								options, null);
			}
		} 
	}
	
	
	
	
	/**
	 * Both branches pass three times the subject list padding and the same ratio arguments; a null
	 * anchor uses getViewSize, otherwise setViewScale with the anchor view.
	 */
	int[] getImageSize(View anchor) {
		int padding = (int) context.getResources().getDimension(
				R.dimen.subject_list_padding);
		return anchor == null ? Utils.getViewSize(context, padding * 3, 2, 37, 24) : Utils
				.setViewScale(context, anchor, padding * 3, 2, 37, 24);
	}


	/**
	 * News with an empty id is ignored. A valid display URL opens the browser screen and posts the
	 * read state; otherwise the detail screen opens with the subject id.
	 */
	void openNews(News news) {
		if (TextUtils.isEmpty(news.newsId)) {
			return;
		}
		if (news.isDisplayUrlValid()) {
			Intent intent = new Intent(context, BrowserActivity.class);
			intent.putExtra("column_id", 2);
			
			intent.putExtra("topic_name", this.topicName);
			intent.putExtra("url", news.displayUrl);			
			intent.putExtra("news", news);
			
			Utils.startActivitySafely(activity, intent);
			Utils.postNewsRead(news);
		} else {
			Intent intent = new Intent(context, NewsDetailActivity.class);
			intent.putExtra("news", news);
			intent.putExtra("sid", this.sid);
			intent.putExtra("news_from", 10);
			intent.putExtra("news_type", news.type);
			if (activity == null) {
				// Starting an activity from a context that is not an Activity needs the new-task
				// flag.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}else{
				activity.startActivity(intent);
			}
		}
		// The slide-in transition is applied only when an Activity has been set.
		if (activity != null) {
			activity.overridePendingTransition(R.anim.in_from_right, R.anim.stay);
		}
	}
	/**
	 * Gathers News children of every group in order; SubjectColumn children are skipped.
	 */
	private ArrayList<News>  collectNews(){
		ArrayList<News> newsList =new ArrayList<News>();
		for(List<Object> obList : childList){
			for(Object o:obList){
				if(o instanceof  News){
					newsList.add((News) o);
				}
			}
		}
		return newsList;
	}
	public void setActivity(Activity activity){
		this.activity = activity;
	}

	/**
	 * Every News child is passed to Utils.applyNewsStatesList before the list redraws; the list
	 * image options are then rebuilt for the current view mode.
	 */
	@Override
	public void notifyDataSetChanged() {
		ArrayList<News> newsList = collectNews();
		Utils.applyNewsStatesList(newsList);
		super.notifyDataSetChanged();
		listImageOptions = createImageOptions();
	}
}
