/*
 * Lists picture-set covers followed by one footer cell that shows a load-more or loading label.
 * Items accumulate through addItems and clear, neither of which refreshes the view, so callers
 * follow them with notifyDataSetChanged. That call reads the theme and view-mode preferences into
 * the count color, count background, default picture, footer spinner, image alpha and display
 * options. getView then applies those values to each cell. Each cover's height is scaled from the
 * item's aspect ratio to a width fixed at construction.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.news.model.ImageInfo;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.ImageUrlBuilder;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class PicSetsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    private MemoryCacheAware<String, Bitmap> bitmapCache;

    private ArrayList<ImageInfo> items;
	private DisplayImageOptions displayOptions;
	private AppPreferences themeSetting = null;
	private Context appContext;
	private int defaultPicRes;
	/**
	 * When true, covers show only defaultPicRes and no image is loaded; set from isAutoViewMode in
	 * notifyDataSetChanged.
	 */
	private boolean showImages;
	private View footerView;
	private TextView footerText;
	private ImageView footerProgress;
	private int countTextColor;
	private int countBackground;
	private Theme themeMode;
	private int coverWidth;
	/**
	 * 255 in light mode and 153 in night mode, applied to every cover.
	 */
	private int imageAlpha = 255;

	public PicSetsAdapter(Context context) {
		super();
		appContext = context.getApplicationContext();
		inflater = LayoutInflater.from(context);
		items = new ArrayList<ImageInfo>();

		themeSetting = AppPreferencesHolder.getInstance();
        imageLoader = ImageLoader.getInstance();
        bitmapCache = imageLoader.getMemoryCache();

		// Rebuilt in notifyDataSetChanged once the theme is read. ImageScaleType.NONE keeps images
		// at their full decoded size.
		displayOptions = new DisplayImageOptions.Builder()
		        .showStubImage(themeMode == Theme.LIGHT ? R.drawable.pic_list_default_pic : R.drawable.night_mode_pic_list_default_pic)
		        .cacheInMemory().cacheOnDisc()
		        .displayer(new SimpleBitmapDisplayer())
		        .imageScaleType(ImageScaleType.NONE).build();
		
		// Half the screen width minus three item margins, truncated. A 1080 px screen with a 12 px
		// margin gives 540 - 36 = 504.
		coverWidth = (int) (Utils.getScreenWidth(context) / 2 - 3 * context.getResources().getDimension(R.dimen.beauty_item_margin));

		// The footer is inflated once and returned for the last position on every call rather than
		// recycled through convertView.
		footerView = inflater.inflate(R.layout.news_list_footer, null);
		footerView.setBackgroundDrawable(null);
		footerText = (TextView) footerView.findViewById(R.id.footer_text);
		footerProgress = (ImageView) footerView.findViewById(R.id.footer_progress_bar);
		footerText.setVisibility(View.VISIBLE);
		setLoading(false);
	}
	
	public void setFooterClickListener(View.OnClickListener listener) {
	    if (footerView != null)
	        footerView.setOnClickListener(listener);
	}

	/**
	 * Pass true while a page loads to show the refreshing label and spinner, and false to show the
	 * pull-up prompt and hide the spinner.
	 */
	public void setLoading(boolean isLoading) {
		if (isLoading) {
			footerText.setText(R.string.refreshing_label);
			footerProgress.setVisibility(View.VISIBLE);
		} else {
			footerText.setText(R.string.pull_up_load_more);
			footerProgress.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The last position is the footer (type 0) and all others are covers. With 5 items the
		// count is 6 and position 5 is the footer.
		return (position == getCount() - 1) ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		// An empty list yields 0, so the footer never appears on its own.
		return (items != null && !items.isEmpty()) ? items.size() + 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		// Indexes items directly, so it holds only for positions below items.size(), not for the
		// footer.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (type == 0) {
			convertView = footerView;
			// Footer height comes from list_footer_height, and its width is the screen width minus
			// two item margins, e.g. 1080 - 2 * 12 = 1056.
			com.origamilabs.library.views.j lp = new com.origamilabs.library.views.j(0);
			lp.height = (int) appContext.getResources().getDimension(R.dimen.list_footer_height);
			int footMargin = (int) appContext.getResources().getDimension(R.dimen.beauty_item_margin);
            lp.width = Utils.getScreenWidth(appContext) - footMargin * 2;
			convertView.setLayoutParams(lp);
		} else {
			ImageInfo item = items.get(position);
			PicSetsViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pic_sets_tab_item_layout, null);
				viewHolder = new PicSetsViewHolder(PicSetsAdapter.this);
				viewHolder.coverImage = (ImageView) convertView.findViewById(R.id.news_pic);
				viewHolder.countText = (TextView) convertView.findViewById(R.id.picsetsCount);
				convertView.setTag(viewHolder);
			} else
				viewHolder = (PicSetsViewHolder) convertView.getTag();

			int count = item.picNum;
			viewHolder.countText.setTextColor(countTextColor);
			// Counts above 99 display as 99, so 150 shows "99".
			viewHolder.countText.setText(String.valueOf(count > 99 ? 99 : count));
			viewHolder.countText.setBackgroundResource(countBackground);

			int width = item.width;
			int height = item.height;
			// Height follows the item's aspect ratio at coverWidth: an 800 by 1200 item with
			// coverWidth 504 gives 1200 / 800 * 504 = 756.
			int calculatedHeight = (int) ((float) height / width * coverWidth);
			RelativeLayout.LayoutParams relativeLp = 
			        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, calculatedHeight);
			viewHolder.coverImage.setLayoutParams(relativeLp);
			
			Utils.setImageAlpha(viewHolder.coverImage, imageAlpha);
			loadPicSetCover(item, viewHolder.coverImage);
		}

		return convertView;
	}

	/**
	 * With showImages set, the themed default drawable is shown; otherwise the cover URL is built
	 * from objUrl by buildBeautyUrl and loaded through the ImageLoader.
	 */
	private void loadPicSetCover(ImageInfo item, ImageView imageView) {
		if (showImages)
		    imageView.setImageResource(defaultPicRes);
		else {
			String url = ImageUrlBuilder.buildBeautyUrl(item.objUrl);
			imageLoader.displayImage(url, imageView, displayOptions);
		}
	}

	@Override
	public void notifyDataSetChanged() {
	    // Light and night differ in count color, default picture, spinner drawable and alpha;
	    // countBackground is the same drawable in both.
	    int defaultPic = R.drawable.pic_list_default_pic;
		showImages = themeSetting.isAutoViewMode();
		themeMode = themeSetting.getViewMode();
		if (themeMode == Theme.LIGHT) {
			countTextColor = appContext.getResources().getColor(R.color.beauty_item_txt_color);
			countBackground = R.drawable.pic_list_number_background;
			defaultPicRes = R.drawable.pic_list_default_pic;
			footerProgress.setBackgroundResource(R.drawable.refresh_loading);
			imageAlpha = 255;
		} else {
			countTextColor = appContext.getResources().getColor(R.color.beauty_item_txt_color_night);
			countBackground = R.drawable.pic_list_number_background;
			defaultPicRes = R.drawable.night_mode_pic_list_default_pic;
			footerProgress.setBackgroundResource(R.drawable.refresh_loading_night);
			imageAlpha = 153;
		}
		 displayOptions = new DisplayImageOptions.Builder()
		        .showStubImage(themeMode == Theme.LIGHT ? defaultPic : R.drawable.night_mode_pic_list_default_pic)
                .cacheInMemory().cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.NONE).build();
		super.notifyDataSetChanged();
	}

	/**
	 * Appends without refreshing; call notifyDataSetChanged afterwards.
	 */
	public void addItems(ArrayList<ImageInfo> infos) {
	    items.addAll(infos);
	}
	
	/**
	 * Empties the list without refreshing; after the next notify getCount returns 0 and the footer
	 * disappears.
	 */
	public void clear() {
	    items.clear();
	}
}
