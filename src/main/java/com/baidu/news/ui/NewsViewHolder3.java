package com.baidu.news.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.EllipsizingTextView;
import com.baidu.news.ui.widget.ItemToolBar;

/**
 * Caches one news row's views so NewsListAdapter2 binds without looking them up again. Any view the
 * row's layout lacks stays null, so each field must be checked before use.
 */
final class NewsViewHolder3 {

	public View container;

	/**
	 * 正文展示区域
	 */
	public View bodyLayout;

	/**
	 * 正文展示区域-无图模式
	 */
	public View noPicView;

	/**
	 * 单图展示样式视图
	 */
	public ViewGroup imageGroup;

	/**
	 * 三图展示样式视图
	 */
	public ViewGroup threePicGroup;

	/**
	 * 大图展示样式视图
	 */
	public ViewGroup bigPicGroup;

	/**
	 * 视图缓存之标题；
	 */
	public EllipsizingTextView titleView;

	/**
	 * 视图缓存之标题(2)；
	 */
	public EllipsizingTextView secondTitleView;

	/**
	 * Title, time and source views whose names mark them for the big-picture style.
	 */
	public EllipsizingTextView bigTitleView;

	/**
	 * 副标题视图缓存对象；
	 */
	public TextView subtitleText;

	/**
	 * 第三标题视图缓存对象；
	 */
	public EllipsizingTextView thirdTitleView;

	/**
	 * 时间信息视图缓存对象；
	 */
	public TextView dateText;

	public TextView bigTimeText;

	/**
	 * 新闻来源彩色logo
	 */
	public ImageView sourceLogo;

	/**
	 * 视图缓存之新闻来源；
	 */
	public TextView sourceText;

	public TextView bigSourceText;

	/**
	 * 自媒体作者；
	 */
	public TextView authorText;

	/**
	 * 图片视图缓存对象；
	 */
	public ImageView thumbImage;

	/**
	 * 播放图标；
	 */
	public ImageView playIcon;

	/**
	 * 持续时间；
	 */
	public TextView durationText;

	/**
	 * 工具栏容器；
	 */
	public ItemToolBar toolBar;

	public View spacerView;

	/**
	 * 夜间模式的蒙板
	 */
	public View nightMask;

	/**
	 * 标签
	 */
	public ImageView labelText;

	public TextView tagText;

	public ImageView topLeftImage;

	public ImageView topRightImage;

	public ImageView bottomCenterImage;

	public View dividerLine;

	public View contentView;

	public View bottomBar;

	public TextView sizeText;

	public TextView commentCountText;

	/**
	 * 用户行为 : 阅读次数
	 */
	public TextView viewCountText;

	public View actionBar;

	public View bottomDivider;

	/**
	 * 展开工具栏按钮；
	 */
	public ImageView toggleButton;

	public TextView commentText;

	/**
	 * 视图缓存之自媒体作者；
	 */
	public TextView pubText;

	/**
	 * 视图缓存之来源logo；
	 */
	public ImageView mediaSourceIcon;

	public ImageView storyLogoIcon;

	public TextView readText;

	public TextView likeText;

	public TextView replyText;

	public ImageView shareIcon;

	public ImageView dislikeIcon;

	public ImageView commentIcon;

	public ImageView moreIcon;

	public ImageView closeIcon;

	public ImageView videoIcon;

	/**
	 * 当前主题模式
	 */
	public Theme themeMode = null;

	/**
	 * Image containers and image views for the picture styles. Only those in the row's layout are
	 * set.
	 */
	public LinearLayout imageContainer;

	public ImageView bigImage;

	public ImageView picOne;
	public ImageView picTwo;
	public ImageView picThree;

	public ImageView bigTag;

	/**
	 * Subject rows: the subject title and its "more" arrow.
	 */
	public TextView zhuantiTitle;

	public ImageView checkIcon;

	/**
	 * No-picture rows: the small icon shown when the news has pictures.
	 */
	public ImageView thumbnailImage;

	/**
	 * Tag icons (dav and location) bound by bindIconViews.
	 */
	public ImageView tagIcon;

	public ImageView liveIcon;
}
