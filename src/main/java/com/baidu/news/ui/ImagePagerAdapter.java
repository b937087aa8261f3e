/*
 * Builds the pages of the image preview pager. Each page is inflated from a gesture image layout,
 * uses the activity as its touch listener, starts its progress animation after being posted, and
 * asks the activity's image loader for its picture with an ImageLoadListener that manages that
 * page's placeholder. The page count comes from the activity's preview data rather than the url
 * list, so a position past the end of the list loads a null uri. Removed pages have their bitmap
 * recycled, and setPrimaryItem hands the current page's image view to the gallery pager.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.newsgov.R;
import com.baidu.news.util.AppLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.polites.android.GestureImageView;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

class ImagePagerAdapter extends PagerAdapter {

    /**
     * Set by the constructor or setUrls; RetryClickListener2 also reads it by page position.
     */
    List<String>                  urls          = null;

    private LayoutInflater         inflater      = null;

    /**
     * Shared by every page and by retries, so all loads use the same stub, cache and display
     * settings.
     */
    DisplayImageOptions           displayOptions;

    /**
     * Supplies the touch listener, image loader, path resolution and page count.
     */
    final ImagePreviewActivity                 activity;

    /**
     * @param urls
     *            the urls to set
     */
    public void setUrls(ArrayList<String> urls) {
        this.urls = urls;
    }

    public ImagePagerAdapter(ImagePreviewActivity activity,
                             Context context, List images) {
        super();
        this.activity = activity;
        this.urls = images;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Transparent stub and empty-uri images keep the page blank while the placeholder view
        // shows progress. Bitmaps are cached on disc and shown by SimpleBitmapDisplayer without an
        // animation of their own.
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(android.R.color.transparent)
                .showImageForEmptyUri(android.R.color.transparent)
                .cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer()).build();
    }

    @Override
    public int getCount() {
        // The total count can be one more than the url count while more pages may still load,
        // which is why instantiateItem handles positions past the list.
        return activity.previewData.getTotalCount();
    }

    @Override
    public Object instantiateItem(View view, int position) {
        ViewGroup imageLayout = (ViewGroup) inflater.inflate(
                R.layout.gesture_image, null);
        final GestureImageView mImageView = (GestureImageView) imageLayout
                .findViewById(R.id.image);
        mImageView.setOnTouchListener(activity);

        final ViewGroup mEmptyView = (ViewGroup) imageLayout
                .findViewById(R.id.empty_view);
        // View.post queues the start until the view is attached, then ProgressAnimationStarter
        // starts the progress bar's animated background.
        mEmptyView.post(new ProgressAnimationStarter(this, mEmptyView));

        if (position < urls.size()) {
            final String url = activity.resolveImagePath(urls.get(position));
            activity.imageLoader.displayImage(url, mImageView,
                    displayOptions, new ImageLoadListener(this,mImageView,
                            mEmptyView,position));
        } else {
            // With a null uri the loader falls back to the options' empty-uri image, which is
            // transparent here.
            activity.imageLoader.displayImage(null, mImageView,
                    displayOptions, new ImageLoadListener(this,mImageView,
                            mEmptyView,position));
        }

        ((ViewPager) view).addView(imageLayout, 0);
        return imageLayout;
    }

    /**
     * Because of this, notifyDataSetChanged makes the pager destroy and re-instantiate every page,
     * so each page's bitmap is recycled and loaded again.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: pages are always rebuilt
        return -2;
    }

    @Override
    public void startUpdate(View view) {
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) object);
        // Recycling frees the page's bitmap memory right away; clearing the image afterwards keeps
        // the view from drawing the recycled bitmap.
        if (object instanceof ViewGroup) {
            final GestureImageView mImageView = (GestureImageView) ((ViewGroup) object)
                    .findViewById(R.id.image);
            recycleBitmap(mImageView);
            mImageView.setImageBitmap(null);
        }
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's key object is its own root view, because instantiateItem returns the inflated
        // layout.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, so after a restore the pager rebuilds its pages from the adapter.
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object obj) {
        // Runs for the page the pager shows; the gallery pager receives that page's image view.
        super.setPrimaryItem(container, position, obj);
        ((GalleryViewPager) container).b = (GestureImageView) ((ViewGroup) obj)
                .findViewById(R.id.image);
    }

    /**
     * Only a bitmap shown as a BitmapDrawable is recycled, and an already recycled bitmap is
     * skipped, so a second call on the same view does nothing.
     */
    private void recycleBitmap(GestureImageView mImageView) {

        if (mImageView != null
                && mImageView.getDrawable() instanceof BitmapDrawable) {
            AppLog.logVerbose("ImagePreviewActivity", "recycleBitmap mImageView.getBackground() instanceof BitmapDrawable!!");
            BitmapDrawable bmd = (BitmapDrawable) mImageView.getDrawable();
            if (bmd != null) {
                Bitmap bm = bmd.getBitmap();
                if (bm != null && !bm.isRecycled()) {
                    AppLog.logVerbose("ImagePreviewActivity", "recycleBitmap drawable != null && !drawable.getBitmap().isRecycled()!!");
                    bm.recycle();
                    AppLog.logVerbose("ImagePreviewActivity", "recycleBitmap ImageView recycle finished!!");
                }
            }
        }
    }
}
