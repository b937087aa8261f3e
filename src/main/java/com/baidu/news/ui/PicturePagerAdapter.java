/*
 * Feeds the picture ViewPager with one page per ImagePart, plus one recommend page at the end once
 * setRecommendList has been called. Each image page loads its picture through the image loader,
 * with a PictureImageLoadListener managing its empty state. The recommend page hosts a grid backed
 * by RecommendGridAdapter. The theme is read at construction and on every notifyDataSetChanged.
 * getItemPosition returns POSITION_NONE so that all pages are rebuilt with it. Destroyed pages
 * have their bitmaps recycled.
 */
package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.news.model.ImagePart;
import com.baidu.news.model.RecommendPicList;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.polites.android.GestureImageView;

import java.util.HashMap;
import java.util.List;

/**
 * 图片Pager的Adapter
 * 
 */
public class PicturePagerAdapter extends PagerAdapter {

    /**
     * Supplies the shared click listeners, image loader, resources, theme manager and recommend
     * settings. It also receives the recommend grid reference.
     */
    final NewsPictureDetail loader;
    /**
     *图片对象集合 
     */
    List<ImagePart> imagePartList;
    
    /**
     * Image page layouts keyed by position. Entries are added in instantiateItem and cleared in
     * notifyDataSetChanged.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, ViewGroup> viewCache;

    /**
     * LayoutInflater
     */
    LayoutInflater inflater;
    
    private RecommendPicList recommendList;
    
    /**
     * Display options for the image loader, for light theme.
     */
    DisplayImageOptions lightDisplayOptions;
    
    /**
     * Display options for the image loader, for night theme.
     */
    DisplayImageOptions nightDisplayOptions;
    /**
     * 0 until setRecommendList is called, then 1 for the recommend page appended after the images.
     */
    private int extraItemCount;

    private Theme theme = Theme.LIGHT;

    /**
     * 构造函数
     * 
     * @param anImageSet
     *            图片对象集合
     */
    protected PicturePagerAdapter(NewsPictureDetail loader, Context context, List anImageSet) {
        this.viewCache = new HashMap<Integer, ViewGroup>();
        this.loader = loader;
        this.extraItemCount = 0;
        this.imagePartList = anImageSet;
        // The theme is captured here and refreshed only in notifyDataSetChanged, so pages built in
        // between use the captured value.
        theme = loader.themeManager.getViewMode();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Image pages use these options in both themes. They show a transparent stub, cache on
        // disc and do not call cacheInMemory.
        lightDisplayOptions = new DisplayImageOptions.Builder()
                .showStubImage(android.R.color.transparent)
                // 下载时的图片
                .showImageForEmptyUri(android.R.color.transparent)
                // 图片地址为空时的图片
                .cacheOnDisc()
                // 缓存于本地
                .displayer(new SimpleBitmapDisplayer())
                .build();

        // The recommend grid uses these options in both themes. They add memory caching and
        // downsampling by powers of two.
        nightDisplayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.night_mode_recommend_list_pic)
                .cacheInMemory().cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
    }

    /**
     * Adds the recommend page to getCount. Callers need notifyDataSetChanged for the pager to show
     * it.
     */
    public void setRecommendList(RecommendPicList picList) {
         this.recommendList = picList;
         extraItemCount = 1;
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing the cache and refreshing the theme here, together with POSITION_NONE, makes
        // every page rebuild in the current theme.
        theme = loader.themeManager.getViewMode();
        viewCache.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ViewGroup layout = null;
        // The recommend page is always the last position. For example, with 5 images and a
        // recommend list, getCount is 6 and position 5 is the recommend page.
        if (recommendList != null && position == getCount() - 1) {
            layout = (ViewGroup) inflater.inflate(R.layout.layout_picture_recommend, null);
            bindRecommendGrid(layout);
            bindRecommendHeader(layout);
        } else {

            final int key = position;
            // The part is fetched before the bounds check below, so the position must already be a
            // valid image index.
            ImagePart ip = imagePartList.get(position);
            
            layout = (ViewGroup) inflater.inflate(R.layout.picture_preview_item, null);
            viewCache.put(key, layout);

            final GestureImageView imageView = (GestureImageView) layout.findViewById(R.id.image);
            // The image carries its own page layout as its tag.
            imageView.setTag(layout);
            imageView.setOnClickListener(loader.clickListener);
            ViewGroup emptyContainer = (ViewGroup) layout.findViewById(R.id.empty_view);
            // The progress animation is posted rather than started directly, so it runs from the
            // container's queue after this page is built.
            emptyContainer.post(new EmptyProgressStarter(this, emptyContainer));
            if (position < this.imagePartList.size()) {
                // The image url passes through resolveImagePath, which keeps disc-cached urls
                // unchanged. A new PictureImageLoadListener is created for each page.
                loader.imageLoader.displayImage(loader.resolveImagePath(ip.mediumImage.url),
                        imageView, lightDisplayOptions,
                        new PictureImageLoadListener(this, imageView, emptyContainer, position));
            }
            setImageAlpha(imageView);
        }
        // Add the view to the container.
        ((ViewPager)container).addView(layout, 0);
        // The layout itself is the page key, which isViewFromObject relies on.
        return layout;
    }

    private void bindRecommendGrid(ViewGroup layout) {
        // Publishes the grid to NewsPictureDetail so openPictureDetail can read its items, and
        // wires the grid to the detail's item click listener.
        loader.recommendGridView = (GridView) layout.findViewById(R.id.girdViewRecommend);
        final RecommendGridAdapter adapter = new RecommendGridAdapter(this, 
                loader.context, recommendList.getData().getNews());
        loader.recommendGridView.setAdapter(adapter);
        loader.recommendGridView.setOnItemClickListener(loader.itemClickListener);
    }

    private void bindRecommendHeader(ViewGroup layout) {
        View viewRecommendTitleLine = layout.findViewById(R.id.viewRecommendLine);
        TextView txtNextGroup = (TextView) layout.findViewById(R.id.txtNextGroup);
        TextView txtPicRecommend = (TextView) layout.findViewById(R.id.txtPicRecommend);
        if (theme == Theme.LIGHT) {
            viewRecommendTitleLine.setBackgroundColor(
                    loader.resources.getColor(R.color.subject_list_title_line_color));
            txtNextGroup.setTextColor(loader.resources.getColor(android.R.color.white));
            txtPicRecommend.setTextColor(loader.resources.getColor(android.R.color.white));
        } else {
            viewRecommendTitleLine.setBackgroundColor(
                    loader.resources.getColor(R.color.subject_list_title_line_color_night));
            txtNextGroup.setTextColor(
                    loader.resources.getColor(R.color.info_list_title_normal_color_night));
            txtPicRecommend.setTextColor(
                    loader.resources.getColor(R.color.info_list_title_normal_color_night));
        }
        txtNextGroup.setOnClickListener(loader.clickListener);
    }
    
    private void setImageAlpha(ImageView imageView) {
        if (theme == Theme.LIGHT) {
            Utils.setImageAlpha(imageView, 255);
        } else {
            // Night mode draws the pictures at alpha 153, which is 60% of full opacity.
            Utils.setImageAlpha(imageView, 153);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as changed, so notifyDataSetChanged rebuilds all pages instead of
        // keeping existing views.
        return POSITION_NONE;
    }

    /* Removes a page from the pager and recycles its bitmap. */
    @Override
    public void destroyItem(View container, int position, Object object) {
        // Remove the view from the container.
        ((ViewPager)container).removeView((View) object);
        
        if (object instanceof ViewGroup) {
            GestureImageView mImageView = (GestureImageView) ((ViewGroup) object)
                    .findViewById(R.id.image);
            if (mImageView != null) {
                // The bitmap is recycled when the page leaves the pager, and the view is then
                // cleared so it keeps no reference to the recycled bitmap.
                recycleBitmap(mImageView);
                mImageView.setImageBitmap(null);
            }
        }
    }
    
    private void recycleBitmap(GestureImageView mImageView){
        if(mImageView != null &&  mImageView.getDrawable() instanceof BitmapDrawable){
            AppLog.logVerbose(NewsPictureDetail.TAG,"recycleBitmap mImageView.getBackground() instanceof BitmapDrawable!!");
            BitmapDrawable bd = (BitmapDrawable) mImageView.getDrawable();
            if(bd != null){
                Bitmap bitmap = bd.getBitmap();
                if(bitmap!=null && !bitmap.isRecycled()){
                    AppLog.logVerbose(NewsPictureDetail.TAG,"recycleBitmap drawable != null" 
                            + " && !drawable.getBitmap().isRecycled()!!");
                    bitmap.recycle();
                    
                    AppLog.logVerbose(NewsPictureDetail.TAG,"recycleBitmap ImageView recycle finished!!");
                }
            }
        }
    }


    @Override
    public int getCount() {
        // Image count plus the optional recommend page.
        return imagePartList.size() + extraItemCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
