/*
 * Renders each News item as a picture row with one, three or four images, chosen by how many
 * images the item carries. getView asks getItemViewType for the row kind and hands off to a
 * binder. The binder inflates or reuses the row and requests sized image URLs through the shared
 * ImageLoader. getView then applies light or night styling to the title, count, divider and image
 * alpha. Image slot sizes come from the screen width, computed once in the constructor. The theme
 * and display options are read only at construction and in notifyDataSetChanged, so a theme switch
 * shows only after that call.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.news.model.Image;
import com.baidu.news.model.News;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ImageUrlBuilder;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class NewsPicAdapter extends ArrayAdapter<News> {
    
    private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * bigPicOptions serves the full-width first image; recommendPicOptions serves every half-size
	 * image. Both carry the current theme's stub drawable.
	 */
	private DisplayImageOptions bigPicOptions, recommendPicOptions;
	private AppPreferences themeSetting = AppPreferencesHolder.getInstance();
	/**
	 * Read at construction and on each notifyDataSetChanged; getView chooses light or night
	 * styling from it.
	 */
	private Theme themeMode;

	/**
	 * Pixel sizes are fixed in the constructor from the screen width and are not recomputed later.
	 */
	private int contentWidth, halfContentWidth;
	private int bigPicHeight,halfBigPicHeight;
	private Resources resources;
	private int titleReadColor, titleNormalColor;
	private int titleReadColorNight, titleNormalColorNight;
	private int titleBarColor, titleBarColorNight;
	
	public NewsPicAdapter(Context context, ArrayList<News> data) {
        super(context, 0, data);
        inflater = LayoutInflater.from(context);
        themeMode = themeSetting.getViewMode();
        imageLoader = ImageLoader.getInstance();
        // The constructor's big-picture options cache on disc only; the copy rebuilt in
        // notifyDataSetChanged also caches in memory, so full-width images change caching after
        // the first data change.
        bigPicOptions = new DisplayImageOptions.Builder()
            .showStubImage(themeMode == Theme.LIGHT ? R.drawable.picture_list_big_pic : R.drawable.night_mode_picture_list_big_pic)
            .cacheOnDisc()
            .displayer(new SimpleBitmapDisplayer())
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
        
        recommendPicOptions = new DisplayImageOptions.Builder()
            .showStubImage(themeMode == Theme.LIGHT ? R.drawable.recommend_list_pic : R.drawable.night_mode_recommend_list_pic)
            .cacheInMemory().cacheOnDisc()
            .displayer(new SimpleBitmapDisplayer())
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
        // Content width is the screen width minus the list margin on both sides. For a 1080 px
        // screen and a 30 px margin: 1080 - 60 = 1020, and half is 510.
        contentWidth = Utils.getScreenWidth(context)
        - context.getResources().getDimensionPixelSize(R.dimen.common_list_margin_10) * 2;
        halfContentWidth = contentWidth / 2;
        // Heights keep a 16:10 ratio and truncate toward zero: 1020 * 10 / 16.0 = 637.5 gives 637.
        // The half height starts from the unrounded float half, so a width of 1021 gives 510.5 *
        // 10 / 16 = 319.06, i.e. 319, while halfContentWidth is 510.
        bigPicHeight = (int)(contentWidth *10/16.0f);
        halfBigPicHeight = (int)(contentWidth/2.0f *10/16.0f);
        resources = getContext().getResources();
        titleReadColor = resources.getColor(R.color.info_list_title_read_color);
        titleNormalColor = resources.getColor(R.color.info_list_title_normal_color);
        titleReadColorNight = resources.getColor(R.color.info_list_title_read_color_night);
        titleNormalColorNight = resources.getColor(R.color.info_list_title_normal_color_night);
        
        titleBarColor = resources.getColor(R.color.title_bar_title_color);
        titleBarColorNight = resources.getColor(R.color.title_bar_title_night_color);
	}
	
	/**
	 * Re-reads the theme and rebuilds both option sets before calling super, so rows redrawn by
	 * the refresh already use the new stub drawables and the matching branch in getView.
	 */
	@Override
	public void notifyDataSetChanged() {
	    themeMode = themeSetting.getViewMode();
        bigPicOptions = new DisplayImageOptions.Builder()
            .showStubImage(themeMode == Theme.LIGHT ? R.drawable.picture_list_big_pic : R.drawable.night_mode_picture_list_big_pic)
            .cacheInMemory()
            .cacheOnDisc()
            .displayer(new SimpleBitmapDisplayer())
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
        
        recommendPicOptions = new DisplayImageOptions.Builder()
            .showStubImage(themeMode == Theme.LIGHT ? R.drawable.recommend_list_pic : R.drawable.night_mode_recommend_list_pic)
            .cacheInMemory().cacheOnDisc()
            .displayer(new SimpleBitmapDisplayer())
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
	    super.notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
	    return 4;
	}

	//0表示一张图，1表示3张图，2表示4张图
	@Override
	public int getItemViewType(int position) {
        // Counts above the thresholds collapse: five images give type 2 and only the first four
        // are shown; two images give type 0 and only the first is shown. A null or empty image
        // list gives -1.
        News news =  getItem(position);
        ArrayList<Image> arrList = news.images;
        if (news == null || arrList == null || arrList.size() <= 0)
        	return -1;
        	
        if(arrList.size() >= 4)
        	return 2;
        
        if(arrList.size() >= 3)
        	return 1;        
        
        return 0;
	}
	
	/**
	 * Each binder casts the recycled row's tag and reuses its layout unchanged, so this relies on
	 * the list passing back convertView only for rows of the same view type. Type -1 goes through
	 * the one-image binder.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    int viewType = getItemViewType(position);
	    View v = null;
	    News news = getItem(position);
	    if(viewType == 2)
	    	v = bindFourImages(convertView, news);
	    else
		if(viewType == 1)
			v = bindThreeImages(convertView, news);
		else
		if(viewType == 0)
			v = bindOneImage(convertView, news);
		else
			v = bindOneImage(convertView, news);//暂时-1状态也绑定为一张图
		
		// The tag is present here because each binder stores the holder on the row when it
		// inflates it.
		PicNewsViewHolder holder = (PicNewsViewHolder) v.getTag();
		holder.titleText.setText(news.title);
		holder.countText.setText(String.valueOf(news.imageCount));

        // Styling is reapplied on every bind because a recycled row may still carry the other
        // theme's colors and drawables. Night mode dims images to alpha 153 of 255, about 60
        // percent.
        if (themeMode == Theme.LIGHT) {
            v.setBackgroundResource(R.drawable.info_news_list_selector);
            
            holder.divider.setBackgroundResource(R.drawable.radio_main_list_line);
            holder.titleText.setTextColor(titleNormalColor);
            holder.countText.setTextColor(titleBarColor);
    				
            holder.countLogo.setImageResource(R.drawable.icon_picture_floatinglayer);
            applyImageAlpha(holder, 255);
        }
        else {
            v.setBackgroundResource(R.drawable.info_news_list_selector_night);
            
            holder.divider.setBackgroundResource(R.drawable.night_mode_list_line);
            holder.titleText.setTextColor(titleNormalColorNight);
            holder.countText.setTextColor(titleBarColorNight);
    				
            holder.countLogo.setImageResource(R.drawable.night_icon_picture_floatinglayer);
            applyImageAlpha(holder, 153);
        }
        return v;	
	}
	
	/**
	 * A holder has only the image views its own layout provides, so the null checks skip the rest;
	 * a one-image row touches imageOne alone.
	 */
	private void applyImageAlpha(PicNewsViewHolder holder, int alpha) {
	    if (holder.imageOne != null)
            Utils.setImageAlpha(holder.imageOne, alpha);
        if (holder.imageTwo != null)
            Utils.setImageAlpha(holder.imageTwo, alpha);
        if (holder.imageThree != null)
            Utils.setImageAlpha(holder.imageThree, alpha);
        if (holder.imageFour != null)
            Utils.setImageAlpha(holder.imageFour, alpha);
	}
	
	//绑定3张图
	private View bindThreeImages(View convertView, News news) {
		// The first image fills the content width at big-picture height, and the next two take
		// half width and half height. At least three images are needed, which type 1 guarantees.
		View v;
		PicNewsViewHolder holder;
		// A new row is inflated without a parent, and its child views are cached in a holder
		// stored as the tag, so recycled rows skip the lookups.
		if(convertView == null) {
			v = inflater.inflate(R.layout.layout_pic_news_three_img, null);
			holder = new PicNewsViewHolder(NewsPicAdapter.this);
			holder.titleText = (TextView)v.findViewById(R.id.txtPicNewsTitle);
			holder.imageOne = (ImageView)v.findViewById(R.id.imgPicNewsOne);
			holder.imageTwo = (ImageView)v.findViewById(R.id.imgPicNewsTwo);
			holder.imageThree = (ImageView)v.findViewById(R.id.imgPicNewsThree);
			holder.divider = v.findViewById(R.id.divider);
	        holder.countText = (TextView)v.findViewById(R.id.txtPicCount);
	        holder.countLogo = (ImageView)v.findViewById(R.id.imgPicCountLogo);
	        
			v.setTag(holder);
		}

		else {
			v = convertView;
			holder = (PicNewsViewHolder) v.getTag();
		}

		int firstImgWidth = contentWidth;
		int firstImgHeight = bigPicHeight; 
		Image big_img = news.images.get(0);
		// The source image's width and height, the target slot size and the image URL go to
		// buildCutUrl, and the loader fetches the URL it returns. With the earlier numbers the
		// first slot is 1020 by 637.
		String firstBuildedUrl = ImageUrlBuilder.buildCutUrl(big_img.width, big_img.height, firstImgWidth, firstImgHeight, big_img.url);
	    imageLoader.displayImage(firstBuildedUrl, holder.imageOne, bigPicOptions);
		
	    int secondImgWidth = halfContentWidth;
	    int secondImgHeight = halfBigPicHeight;
		Image small_img1 = news.images.get(1);
		String second1BuildedUrl = ImageUrlBuilder.buildCutUrl(small_img1.width, small_img1.height, secondImgWidth, secondImgHeight, small_img1.url);
		// Half-size images use recommendPicOptions, which cache both in memory and on disc.
		imageLoader.displayImage(second1BuildedUrl, holder.imageTwo, recommendPicOptions);
		
		
		Image small_img2 = news.images.get(2);
		String second12BuildedUrl = ImageUrlBuilder.buildCutUrl(small_img2.width, small_img2.height, secondImgWidth, secondImgHeight, small_img2.url);
		imageLoader.displayImage(second12BuildedUrl, holder.imageThree, recommendPicOptions);
		return v;
	}

	//绑定4张图
	private View bindFourImages(View convertView, News news) {
		// Every image gets the half-width, half-height slot and the recommend options. At least
		// four images are needed, which type 2 guarantees.
		View v;
		PicNewsViewHolder holder;
		if(convertView == null) {
			v = inflater.inflate(R.layout.layout_pic_news_four_img, null);
			holder = new PicNewsViewHolder(NewsPicAdapter.this);
			holder.titleText = (TextView)v.findViewById(R.id.txtPicNewsTitle);
			holder.imageOne = (ImageView)v.findViewById(R.id.imgPicNewsOne);
			holder.imageTwo = (ImageView)v.findViewById(R.id.imgPicNewsTwo);
			holder.imageThree = (ImageView)v.findViewById(R.id.imgPicNewsThree);
			// imageFour is assigned only in this layout, which is why applyImageAlpha null-checks
			// it.
			holder.imageFour = (ImageView)v.findViewById(R.id.imgPicNewsFour);
			holder.divider = v.findViewById(R.id.divider);
	        holder.countText = (TextView)v.findViewById(R.id.txtPicCount);
	        holder.countLogo = (ImageView)v.findViewById(R.id.imgPicCountLogo);
	        
			v.setTag(holder);
		} 
		else {
			v = convertView;
			holder = (PicNewsViewHolder) v.getTag();
		}

		int firstImgWidth = halfContentWidth;
	    int firstImgHeight = halfBigPicHeight;
		Image big_img = news.images.get(0);
		String firstBuildedUrl = ImageUrlBuilder.buildCutUrl(big_img.width, big_img.height, firstImgWidth, firstImgHeight, big_img.url);
	    imageLoader.displayImage(firstBuildedUrl, holder.imageOne, recommendPicOptions);
		
		int secondImgWidth = halfContentWidth;
	    int secondImgHeight = halfBigPicHeight;
		Image small_img1 = news.images.get(1);
		String second1BuildedUrl = ImageUrlBuilder.buildCutUrl(small_img1.width, small_img1.height, secondImgWidth, secondImgHeight, small_img1.url);
	    imageLoader.displayImage(second1BuildedUrl, holder.imageTwo, recommendPicOptions);
		
		Image small_img2 = news.images.get(2);
		String second12BuildedUrl = ImageUrlBuilder.buildCutUrl(small_img2.width, small_img2.height, secondImgWidth, secondImgHeight, small_img2.url);
	    imageLoader.displayImage(second12BuildedUrl, holder.imageThree, recommendPicOptions);

		Image small_img3 = news.images.get(3);
		String second1X3BuildedUrl = ImageUrlBuilder.buildCutUrl(small_img3.width, small_img3.height, secondImgWidth, secondImgHeight, small_img3.url);
	    imageLoader.displayImage(second1X3BuildedUrl, holder.imageFour, recommendPicOptions);
		return v;
	}

	
	//绑定一张图
	private View bindOneImage(View convertView, News news) {
		// Handles types 0 and -1, showing only the first image at full content width and
		// big-picture height.
		View v;
		PicNewsViewHolder holder;
		if(convertView == null) {
			v = inflater.inflate(R.layout.layout_pic_news_one_img, null);
			holder = new PicNewsViewHolder(NewsPicAdapter.this);
			holder.titleText = (TextView)v.findViewById(R.id.txtPicNewsTitle);
			holder.imageOne = (ImageView)v.findViewById(R.id.imgPicNewsOne);
			holder.divider = v.findViewById(R.id.divider);
	        holder.countText = (TextView)v.findViewById(R.id.txtPicCount);
	        holder.countLogo = (ImageView)v.findViewById(R.id.imgPicCountLogo);
	        
			v.setTag(holder);
		}

		else {
			v = convertView;
			holder = (PicNewsViewHolder)v.getTag();
		}
		
		// Type -1 rows arrive here with no images, so the list is checked first; such a row
		// requests no image and only logs its news id and title.
		if((news.images != null) && (news.images.size() != 0)) {
			int firstImgWidth = contentWidth;
		    int firstImgHeight = bigPicHeight;
			Image big_img = news.images.get(0);
			String firstBuildedUrl = ImageUrlBuilder.buildCutUrl(big_img.width, big_img.height, firstImgWidth, firstImgHeight, big_img.url);
		    imageLoader.displayImage(firstBuildedUrl, holder.imageOne, bigPicOptions);
		} else
			AppLog.logNewsError("Picture channel has no images!" + news.newsId + " title:" + news.title);
		return v;
	}
}
