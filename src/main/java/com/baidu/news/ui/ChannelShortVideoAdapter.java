/*
 * Lays out short videos as a grid inside a list. Each list row is a horizontal LinearLayout
 * holding columnCount cells, so getCount returns rows and getView maps a row position plus a
 * column index to an item index. Cell and poster sizes are computed once, from the screen width
 * and dimension resources, when the adapter is built. Posters come straight from the image
 * loader's memory cache when present; otherwise they load asynchronously, and
 * PosterImageLoadListener calls back into applyImageAlpha. The theme field, changed by setTheme,
 * picks light or night resources and poster alpha for every view bound afterwards.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.newsgov.R;
import com.baidu.news.model.VideoItem;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.ScreenUtils;
import com.baidu.news.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class ChannelShortVideoAdapter extends BaseAdapter{
	private Context context;
	private List<VideoItem> items;
	private LayoutInflater inflater;
	/**
	 * Cells per row. It must be positive, because both the width split in initLayout and getCount
	 * divide by it.
	 */
	private int columnCount;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader = null;
	private int paddingLeft;
	private int paddingTop;
	private int paddingRight;
	private int paddingBottom;
	private int horizontalSpacing;
	private int itemWidth;
	private int itemHeight;
	private int posterWidth;
	private int posterHeight;
	private int availableWidth;
	/**
	 * The image loader's shared memory cache, read directly by loadImage so a cached poster skips
	 * the asynchronous path.
	 */
	private MemoryCacheAware<String, Bitmap> bitmapCache;
	/**
	 * Starts as light; every check compares against LIGHT only, so any other value is treated as
	 * night mode.
	 */
	private  Theme theme = Theme.LIGHT;
	
	public ChannelShortVideoAdapter(Context context, List<VideoItem> items, int columnCount) {
		super();
		this.context = context;
		this.columnCount = columnCount;
		this.items = items;
		initLayout();
	}
	
	private void initLayout() {
		Resources resources = context.getResources();
		paddingLeft = (int)resources.getDimension(R.dimen.videos_list_padding_left);
		paddingTop = (int)resources.getDimension(R.dimen.videos_list_padding_top);
		paddingRight = (int)resources.getDimension(R.dimen.videos_list_padding_right);
		paddingBottom = (int)resources.getDimension(R.dimen.videos_list_padding_bottom);
		horizontalSpacing = (int)resources.getDimension(R.dimen.videos_list_horizontal_spacing);
		// Worked example: a 720 px screen with 20 px side padding, 10 px spacing and two columns
		// gives availableWidth 680, itemWidth (680 - 10) / 2 = 335 and itemHeight 335 * 3 / 5 =
		// 201, all in truncated integer pixels.
		availableWidth = ScreenUtils.getScreenWidth(context) - paddingLeft - paddingRight;
		itemWidth = (availableWidth - (columnCount - 1) * horizontalSpacing) / columnCount;
		itemHeight = itemWidth * 3 /5;
		// The poster is inset by 8 dp, converted to pixels, from the cell's image area in both
		// width and height.
		posterWidth = itemWidth - Utils.dipToPx(context, 8);
		posterHeight = itemHeight - Utils.dipToPx(context, 8);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		bitmapCache = imageLoader.getMemoryCache();
		// setTheme rebuilds these same options with a theme-dependent stub image, so a change here
		// belongs in both builders.
		displayOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.video_default_pic)
			.cacheInMemory()
			.cacheOnDisc()
			.displayer(new SimpleBitmapDisplayer())
			.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public int getCount() {
		// Ceiling division of items by columns: 7 items in 3 columns gives 7 / 3 = 2, plus 1 for
		// the remainder, so 3 rows.
		return (items.size() / columnCount + (items.size() % columnCount != 0? 1 : 0));
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index, not an item index.
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder2 holder;
		List<ViewHolder2> holders;
		LinearLayout layout;
		// A new row builds exactly columnCount cells. Reuse in the else branch assumes convertView
		// is a row this adapter built, with its holder list as the tag.
		if (convertView == null) {
			holders = new ArrayList<ViewHolder2>();
			layout = new LinearLayout(context);
			layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			layout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			// The loop index only tells the first cell from the rest; every later cell gets a left
			// margin of horizontalSpacing.
			for (int i = position * columnCount; i < position * columnCount + columnCount; i++) {
				holder = new ViewHolder2(this);
				View childView = inflater.inflate(R.layout.channel_short_video_item, null);
				holder.rootView = childView;
				holder.imageArea = (RelativeLayout)childView.findViewById(R.id.channel_short_video_img_area);
				holder.posterImage = (ImageView)childView.findViewById(R.id.channel_short_video_poster_image);
				holder.titleView = (TextView)childView.findViewById(R.id.channel_short_video_title);
				holder.rateView = (TextView)childView.findViewById(R.id.channel_short_video_rate);
				
				holder.imageArea.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
				holder.posterImage.setLayoutParams(new RelativeLayout.LayoutParams(posterWidth, posterHeight));
				// The fixed size plus equal min and max bounds pin the poster to posterWidth by
				// posterHeight, whatever the bitmap's size.
				holder.posterImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.posterImage.setMinimumWidth(posterWidth);
				holder.posterImage.setMinimumHeight(posterHeight);
				holder.posterImage.setMaxWidth(posterWidth);
				holder.posterImage.setMaxHeight(posterHeight);
				holder.titleView.setMaxWidth(posterWidth);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				if (i != position * columnCount) {
					params.setMargins(horizontalSpacing, 0, 0, 0);
				}
				holders.add(holder);
				layout.addView(childView, params);
			}
			// The holder list is stored as the row's tag, so a recycled row is rebound without
			// looking up its child views again.
			layout.setTag(holders);
		} else {
			layout = (LinearLayout)convertView;
			holders = (List<ViewHolder2>)layout.getTag();
		}

		// Binding runs for new and recycled rows alike, so every cell is set from the current data
		// here.
		int i = 0;
		while (i < holders.size()) {
			holder = holders.get(i);
			// Flat item index: row 2 with 3 columns covers items 6, 7 and 8.
			final int currentPosition = position * columnCount + i;
			// Cells past the end, as in a last row when the item count is not a multiple of
			// columnCount, get the placeholder image and the theme's background and are hidden
			// with GONE.
			if (currentPosition >= items.size()) {
				if (theme == Theme.LIGHT) {
					holder.posterImage.setImageResource(R.drawable.video_pic_default);
					holder.rootView.setBackgroundResource(R.drawable.info_news_list_selector);
				}
				else {
					holder.posterImage.setImageResource(R.drawable.night_mode_video_default_pic);
					holder.rootView.setBackgroundResource(R.drawable.info_news_list_selector_night);
				}
				holder.rootView.setVisibility(View.GONE);
			} else {
				// A recycled row may have had this cell hidden as a short last row, so visibility
				// is restored here.
				if (holder.rootView.getVisibility() != View.VISIBLE) {
					holder.rootView.setVisibility(View.VISIBLE);
				}
				// A new listener is made on each bind and captures the current item index, so a
				// recycled cell reports the item it now shows.
				holder.rootView.setOnClickListener(new VideoItemClickListener(this, parent, holder, currentPosition));
				if (theme == Theme.LIGHT) {
					holder.rootView.setBackgroundResource(R.drawable.info_news_list_selector);
					holder.imageArea.setBackgroundResource(R.drawable.video_pic_background);
				}
				else {
					holder.rootView.setBackgroundResource(R.drawable.info_news_list_selector_night);
					holder.imageArea.setBackgroundResource(R.drawable.night_mode_video_pic_background);
				}
				VideoItem item = items.get(currentPosition);
				if (item != null) {
					holder.posterImage.setTag(position);
					holder.posterImage.setTag(item.getImgUrl());
					if (theme == Theme.LIGHT) {
						holder.titleView.setTextColor(context.getResources().getColor(R.color.shortvideo_title_color));
						holder.titleView.setText(item.getTitle());
					}
					else {
						holder.titleView.setTextColor(context.getResources().getColor(R.color.shortvideo_title_night_color));
						holder.titleView.setText(item.getTitle());
					}
					// Duration and poster are bound on every pass, so a recycled cell shows this
					// item's values.
					bindTime(holder.rateView,item.getDuration());
					loadImage(holder.posterImage, item.getImgUrl());
				}
			}
			i++;
		}
		return layout;
	}
	private void bindTime(TextView mTvTime,String time) {
		// An empty duration hides the time view instead of leaving a recycled cell's old text
		// visible.
		if(!Utils.isEmpty(time)){
			mTvTime.setVisibility(View.VISIBLE);
			if (theme == Theme.LIGHT) {
				mTvTime.setTextColor(context.getResources().getColor(R.color.shortvideo_time_color));
				mTvTime.setText(time);
			}
			else {
				mTvTime.setTextColor(context.getResources().getColor(R.color.shortvideo_time_night_color));
				mTvTime.setText(time);
			}
		}else{
			mTvTime.setVisibility(View.GONE);
		}
	}
	private void loadImage(final ImageView imageView, String url) {
		Bitmap cachedBitmap = bitmapCache.get(url);
		// A recycled bitmap cannot be drawn, so it falls through to the loader as if it were not
		// cached.
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
			imageView.setImageBitmap(cachedBitmap);
			// This path sets the bitmap synchronously, so alpha is applied right away; the loader
			// path applies it in PosterImageLoadListener once loading completes.
			applyImageAlpha(imageView);
		} else {
			imageLoader.displayImage(url, imageView, displayOptions, new PosterImageLoadListener(this));
		}
	}
	
	/**
	 * Dims image drawables in night mode: 255 * 0.6 cast to int is 153, against full 255 in light
	 * mode. Non-image views and image views without a drawable are left unchanged.
	 */
	void applyImageAlpha(View v) {
		if (v != null && v instanceof ImageView) {
			ImageView iv = (ImageView)v;
			if (iv.getDrawable() != null) {
				if (theme == Theme.LIGHT) {
					iv.getDrawable().setAlpha(255);
				} else {
					iv.getDrawable().setAlpha((int)(255 * 0.6));
				}
			}
		}
	}
	
	/**
	 * Only views bound after this call pick up the new theme; rows already on screen keep their
	 * colors until getView binds them again.
	 */
	public void setTheme(Theme theme) {
		this.theme = theme;
		displayOptions = new DisplayImageOptions.Builder()
			.showStubImage(theme == Theme.LIGHT? R.drawable.video_default_pic : 
				R.drawable.night_mode_video_default_pic)
			.cacheInMemory()
			.cacheOnDisc()
			.displayer(new SimpleBitmapDisplayer())
			.imageScaleType(ImageScaleType.EXACTLY).build();
	}
}
