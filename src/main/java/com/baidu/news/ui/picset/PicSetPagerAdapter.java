/*
 * Supplies the viewer's ViewPager with one zoomable page per image URL. instantiateItem inflates a
 * page, starts its spinner animation and asks the activity's imageLoader to fill it, with a
 * PicImageLoadingListener handling the result; every created page is also kept in viewList.
 * destroyItem removes single pages and releaseViews removes all of them from viewList, recycling
 * their bitmaps; releaseViews runs when a new picture set replaces the URLs. The page view itself
 * is the key object handed back to the pager.
 */
package com.baidu.news.ui.picset;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.polites.android.GestureImageView;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

class PicSetPagerAdapter extends PagerAdapter {
    /**
     * Source of both getCount and the URL loaded at each position, so it must be non-null. setUrls
     * only swaps the reference, so the caller must refresh the pager itself.
     */
    List<String> urls;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Only logged in instantiateItem; releaseViews sets it back to 2.
     */
    private int loadType = 2;
    DisplayImageOptions options;
    /**
     * Pages created and not yet destroyed or released; these are the pages whose bitmaps get
     * recycled.
     */
    private ArrayList<View> viewList;
    final PicSetImgPreActivity activity;

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public PicSetPagerAdapter(PicSetImgPreActivity activity, Context context,
            List list) {
        viewList = new ArrayList();
        this.activity = activity;
        this.urls = list;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Pages show a transparent stub while loading, images are cached on disc, and a
        // SimpleBitmapDisplayer puts the finished bitmap in place.
        options = (new DisplayImageOptions.Builder()).showStubImage(android.R.color.transparent).cacheOnDisc().displayer(new SimpleBitmapDisplayer()).build();
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    @Override
    public Object instantiateItem(View view, int position) {
        AppLog.logVerbose("PicSetImgPreActivity", (new StringBuilder("instantiateItem_position:")).append(position).append("  mLoadType:")
                .append(loadType).toString());

        // Inflated with no parent; the page is added to the pager further down.
        android.view.ViewGroup viewGroup = (android.view.ViewGroup) inflater.inflate(R.layout.picset_gesture_image, null);

        GestureImageView gestureView = (GestureImageView) viewGroup.findViewById(R.id.image);

        // The activity must be an OnTouchListener; it receives the touches of every page image.
        gestureView.setOnTouchListener(activity);

        ViewGroup emptyView = (ViewGroup) viewGroup.findViewById(R.id.empty_view);

        // Posted rather than run now, so the spinner's animation starts on a later UI pass.
        emptyView.post(new LoadingAnimationRunnable(this, emptyView));

        activity.imageLoader.displayImage(urls.get(position), gestureView, options,
                new PicImageLoadingListener(this, gestureView, emptyView, position));
        ((ViewPager) view).addView(viewGroup, 0);
        viewList.add(viewGroup);
        return viewGroup;
    }

    public void releaseViews() {
        GestureImageView gestureImageView;
        AppLog.logVerbose("PicSetImgPreActivity", (new StringBuilder("viewList.size():")).append(viewList.size()).toString());
        if (viewList != null && viewList.size() > 0) {
            // Walking backwards lets each index be removed without shifting the entries still to
            // visit.
            for (int i = viewList.size() - 1; i >= 0; i--) {
                View view = viewList.remove(i);
                ImageView imageView = (ImageView) view.findViewById(R.id.image);
                gestureImageView = (GestureImageView) imageView;
                recycleBitmap(gestureImageView);
                // A recycled bitmap must not be drawn again, so the image is cleared right after
                // recycling.
                imageView.setImageBitmap(null);
            }

            viewList.clear();
        }
        setLoadType(2);
        System.gc();
    }

    /**
     * 回收Bitmap
     * 
     * @param imageView
     */
    private void recycleBitmap(GestureImageView imageView) {
        // Only a BitmapDrawable image is recycled; any other drawable, or none, is left alone.
        if (imageView == null || !(imageView.getDrawable() instanceof BitmapDrawable)) {
            return;
        }
        AppLog.logVerbose("PicSetImgPreActivity", "recycleBitmap mImageView.getBackground() instanceof BitmapDrawable!!");
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        if (drawable != null) {
            Bitmap bitmap = drawable.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                AppLog.logVerbose("PicSetImgPreActivity", "recycleBitmap drawable != null && !drawable.getBitmap().isRecycled()!!");
                // After recycle() the bitmap can no longer be drawn, which is why both callers
                // then clear the image view.
                bitmap.recycle();
                AppLog.logVerbose("PicSetImgPreActivity", "recycleBitmap ImageView recycle finished!!");
            }
        }
    }

    /**
     * Remove the page at the given position from the container and release its bitmap.
     */
    @Override
    public void destroyItem(View viewpager, int position, Object view) {
        AppLog.logVerbose("PicSetImgPreActivity", (new StringBuilder("destroyItem at position:")).append(position).toString());
        ((ViewPager) viewpager).removeView((View) view);
        if (view instanceof ViewGroup) {
            AppLog.logVerbose("PicSetImgPreActivity", "destroyItem view instanceof ViewGroup");
            int index = viewList.indexOf(view);
            ViewGroup viewGroup;
            ImageView image = null;
            GestureImageView galleryImageView = null;
            // 如果不在viewList中，则说明没有把该view添加到viewList中，需要单独处理图片回收的问题，如果已经添加到了viewList中，则在viewList中处理图片回收的问题
            if (index == -1) {
                viewGroup = (ViewGroup) view;
                image = (ImageView) viewGroup.findViewById(R.id.image);
                galleryImageView = (GestureImageView) image;
            } else {
                viewGroup = (ViewGroup) viewList.remove(index);
                image = (ImageView) viewGroup.findViewById(R.id.image);
                galleryImageView = (GestureImageView) image;
            }
            // Either way the page's bitmap is recycled and its image cleared, so a destroyed page
            // gives up its memory at once.
            recycleBitmap(galleryImageView);
            image.setImageBitmap(null);
        }
    }

    /**
     * Determines whether a page View is associated with a specific key object
     * as returned by instantiateItem(ViewGroup, int). This method is required
     * for a PagerAdapter to function properly.
     * 
     * @param view
     *            Page View to check for association with object
     * @param object
     *            Object to check for association with view
     * @return
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys, so the view and the key object match only when they are equal.
        return view.equals(object);
    }

    public void finishUpdate(View viewpager) {
    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        return urls.size();
    }

    public void startUpdate(View viewpager) {
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, so the pager restores nothing for this adapter.
        return null;
    }
}
