/*
 * Lays out a subject's items two per page in a ViewPager: page p shows items 2p and 2p+1 in one
 * inflated two-cell layout. Each cell is styled for the light or dark theme, sized from the owning
 * SubjectAdapter's image size, filled through its loadNewsImage, and wired to an
 * ItemClickListener3. The size measured while building a page is cached in imageSizes so
 * getImgHeight can report the page height; before that it falls back to the adapter's default
 * size. Video subjects show video tags in place of the small picture icons.
 */
package com.baidu.news.ui;

import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.news.model.News;
import com.baidu.news.model.SubjectColumn;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;

/**
 * Subject pager adapter
 */
class SubjectPagerAdapter extends PagerAdapter {
    /**
     * Last width and height pair measured for a first cell; it stays null until a page whose first
     * item is a News has been built.
     */
    private int[] imageSizes = null;
    private SubjectColumn subjectData;
    final SubjectAdapter owner;
    
    SubjectPagerAdapter(SubjectAdapter adapter, SubjectColumn subjectData) {
        super();
        this.owner = adapter;
        
        this.subjectData = subjectData;
    }

    /**
     * Height is the image height plus the caption strip; for example a 200 px image and a 60 px
     * strip give 260. The cached size is used once set, otherwise the adapter's size for a null
     * view.
     */
    public int getImgHeight() {
        int textHeight = owner.context
                .getResources()
                .getDimensionPixelSize(
                        R.dimen.subject_list_pic_item_txt_height);

        int height = owner.getImageSize(null)[1] + textHeight;
        if (imageSizes != null && imageSizes.length > 1) {
            height = imageSizes[1] + textHeight;
        }
        AppLog.logDetail("Subject", "getImgHeight_height:" + height);
        return height;
    }

    @Override
    public int getCount() {
        // With no items the count is zero, so the pager requests no page and the null list is
        // never read.
        if (subjectData.items == null) {
            return 0;
        }

        int count = subjectData.items.size();
        // Pages round up: 4 items give 2 pages, 5 give 3, and the last of those holds a single
        // item.
        return count % 2 == 0 ? count / 2 : count / 2 + 1;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        ViewGroup pageView = (ViewGroup) owner.inflater.inflate(
                R.layout.subject_layout_list_pic_item, null);

        // The total is used only to bound the second cell's index.
        int totalSize = subjectData.items.size();
        String type = subjectData.type;

        // Default size, kept for the second cell when the first item is not a News.
        int[] imgSize = owner.getImageSize(null);
        // Page p starts at item 2p; with 5 items, page 2 starts at index 4.
        Object item = subjectData.items.get(position * 2);

        int padding = owner.context.getResources().getDimensionPixelSize(
                R.dimen.subject_list_pic_item_txt_pading);

        // Tags and icons of both cells are looked up here because the type check at the end sets
        // their visibility whichever cells were filled.
        View videoTag1 = pageView.findViewById(R.id.txtVideoTag1);
        View videoTag2 = pageView.findViewById(R.id.txtVideoTag2);
        ImageView imgIcon1 = (ImageView) pageView
                .findViewById(R.id.imgViewItem11);
        ImageView imgIcon2 = (ImageView) pageView
                .findViewById(R.id.imgViewItem22);

        View imageArea1 = pageView.findViewById(R.id.layoutImageArea);
        View imageArea2 = pageView.findViewById(R.id.layoutImageArea2);
        Resources resource = owner.context.getResources();

        // A non-News entry leaves the first cell with its inflated defaults and no click listener.
        if (item instanceof News) {
            News news = (News) item;
            //light begin->
            if (owner.themeManager.getViewMode() == Theme.LIGHT) {
                //first item of one line
                View layout1 = pageView.findViewById(R.id.layoutItem1);
                layout1.setBackgroundResource(R.drawable.subject_item_border_selector);
                // The listener is on the whole cell, so a tap anywhere on image or caption opens
                // the news.
                layout1.setOnClickListener(new ItemClickListener3(owner, news));
                //set image content
                ImageView imageView1 = (ImageView) pageView.findViewById(R.id.imgViewItem1);
                // Full opacity in the light theme; the dark branch uses 153 of 255, about 60
                // percent.
                imageView1.setAlpha(255);
                imgSize = owner.getImageSize(imageView1);
                // Caching here is what lets getImgHeight report the measured size; each page built
                // overwrites it.
                imageSizes = imgSize;
                owner.loadNewsImage(imgSize, news, imageView1, owner.transparentImageOptions);
                
                imgIcon1.setImageResource(R.drawable.news_tpoic_small_default_pic);
                videoTag1.setBackgroundResource(R.drawable.news_tpoic_video);
                
                //set title content
                TextView txtView1 = (TextView) pageView.findViewById(R.id.txtTitleItem1);
                txtView1.setText(news.title);
                // Caption colour and background follow the theme, and the image area below gets
                // the same background.
                txtView1.setTextColor(resource.getColor(R.color.info_list_title_normal_color));
                txtView1.setBackgroundColor(resource.getColor(R.color.color_white));
            
                //set layout content
                imageArea1.setBackgroundColor(resource.getColor(R.color.color_white));
                txtView1.setPadding(padding, 0, padding, 0);
                ViewGroup.LayoutParams params1 = layout1.getLayoutParams();
                // The cell is narrowed to the image width so its border and caption match the
                // picture.
                params1.width = imgSize[0];
                layout1.setLayoutParams(params1);
            } else {//dark begin->
                //first item of one line
                View layout1 = pageView.findViewById(R.id.layoutItem1);
                // Any view mode other than LIGHT takes this branch.
                layout1.setBackgroundResource(R.drawable.subject_item_border_night_selector);
                layout1.setOnClickListener(new ItemClickListener3(owner, news));
                
                //set image content
                ImageView imageView1 = (ImageView) pageView.findViewById(R.id.imgViewItem1);
                imageView1.setAlpha(153);
                imgSize = owner.getImageSize(imageView1);
                imageSizes = imgSize;
                owner.loadNewsImage(imgSize, news, imageView1, owner.transparentImageOptions);
                // Night drawables go on both the small icon and the video tag; the type check
                // after both cells decides which one shows.
                imgIcon1.setImageResource(R.drawable.night_mode_news_tpoic_small_default_pic);
                videoTag1.setBackgroundResource(R.drawable.night_mode_news_tpoic_video);
                
                //set title content
                TextView txtView1 = (TextView) pageView.findViewById(R.id.txtTitleItem1);
                txtView1.setText(news.title);
                txtView1.setTextColor(owner.context.getResources().getColor(
                        R.color.info_list_title_normal_color_night));
                txtView1.setBackgroundColor(resource.getColor(R.color.subject_video_item_bg_night_color));
                
                //set layout content
                imageArea1.setBackgroundColor(resource.getColor(R.color.subject_video_item_bg_night_color));
                txtView1.setPadding(padding, 0, padding, 0);
                ViewGroup.LayoutParams params1 = layout1.getLayoutParams();
                params1.width = imgSize[0];
                layout1.setLayoutParams(params1);
            }//dark end<-
        }

        // in case no data for the second item
        if (position * 2 + 1 < totalSize) {
            // Reached only when index 2p+1 exists; with 5 items, page 2 skips it because 5 is not
            // below 5.
            item = subjectData.items.get(position * 2 + 1);
            if (item instanceof News) {
                News news = (News) item;
                //second item of one line
                //light begin->
                if (owner.themeManager.getViewMode() == Theme.LIGHT) {
                    RelativeLayout layout2 = (RelativeLayout) pageView.findViewById(R.id.layoutItem2);
                    layout2.setBackgroundResource(R.drawable.subject_item_border_selector);
                    layout2.setVisibility(View.VISIBLE);
                    layout2.setOnClickListener(new ItemClickListener3(owner, news));
                    ImageView imageView2 = (ImageView) pageView.findViewById(R.id.imgViewItem2);
                    imageView2.setAlpha(255);
                    // The second image takes the width and height found for the first cell so both
                    // cells match. If the first item was not a News, this is the default size.
                    ViewGroup.LayoutParams params3 = imageView2.getLayoutParams();
                    params3.width = imgSize[0];
                    params3.height = imgSize[1];
                    imageView2.setLayoutParams(params3);
                    //set image
                    owner.loadNewsImage(imgSize, news, imageView2, owner.transparentImageOptions);
                    
                    ImageView imgView2 = (ImageView) pageView.findViewById(R.id.imgViewItem22);
                    imgView2.setImageResource(R.drawable.news_tpoic_small_default_pic);
                    // Both indicators get a drawable; only one is made visible by the z_video
                    // check below.
                    videoTag2.setBackgroundResource(R.drawable.news_tpoic_video);
                    
                    //set layout content
                    TextView txtView2 = (TextView) pageView
                            .findViewById(R.id.txtTitleItem2);
                    txtView2.setText(news.title);
                    txtView2.setTextColor(owner.context.getResources().getColor(
                            R.color.info_list_title_normal_color));
                    txtView2.setBackgroundColor(resource.getColor(R.color.color_white));
                    imageArea2.setBackgroundColor(resource.getColor(R.color.color_white));
                    txtView2.setPadding(padding, 0, padding, 0);
                    ViewGroup.LayoutParams params2 = layout2.getLayoutParams();
                    // As for the first cell, the cell width follows the image width.
                    params2.width = imgSize[0];
                    layout2.setLayoutParams(params2);
                } else {//dark begin->
                    View layout2 = pageView.findViewById(R.id.layoutItem2);
                    layout2.setBackgroundResource(R.drawable.subject_item_border_night_selector);
                    layout2.setVisibility(View.VISIBLE);
                    layout2.setOnClickListener(new ItemClickListener3(owner, news));
                    
                    //set image
                    ImageView imageView2 = (ImageView) pageView.findViewById(R.id.imgViewItem2);
                    imageView2.setAlpha(153);
                    ViewGroup.LayoutParams params3 = imageView2.getLayoutParams();
                    params3.width = imgSize[0];
                    params3.height = imgSize[1];
                    imageView2.setLayoutParams(params3);
                    owner.loadNewsImage(imgSize, news, imageView2, owner.transparentImageOptions);
                    
                    ImageView imgView2 = (ImageView) pageView.findViewById(R.id.imgViewItem22);
                    imgView2.setImageResource(R.drawable.night_mode_news_tpoic_small_default_pic);
                    videoTag2.setBackgroundResource(R.drawable.night_mode_news_tpoic_video);
                    
                  //set layout content
                    TextView txtView2 = (TextView) pageView
                            .findViewById(R.id.txtTitleItem2);
                    txtView2.setText(news.title);
                    txtView2.setTextColor(owner.context.getResources().getColor(
                            R.color.info_list_title_normal_color_night));
                    txtView2.setBackgroundColor(resource.getColor(R.color.subject_video_item_bg_night_color));
                    imageArea2.setBackgroundColor(resource.getColor(R.color.subject_video_item_bg_night_color));
                    txtView2.setPadding(padding, 0, padding, 0);
                    ViewGroup.LayoutParams params2 = layout2.getLayoutParams();
                    params2.width = imgSize[0];
                    layout2.setLayoutParams(params2);
                }//dark end<-
            }
        } else {
            // For an odd item count the last page has one item: its second cell is removed from
            // layout and loses any click listener.
            View layout2 = pageView.findViewById(R.id.layoutItem2);
            layout2.setVisibility(View.GONE);
            layout2.setOnClickListener(null);
        }

        // Only the exact type z_video swaps icons for video tags, and the swap is applied to both
        // cells even when the second is hidden.
        if ("z_video".equals(type)) {
            imgIcon1.setVisibility(View.GONE);
            imgIcon2.setVisibility(View.GONE);

            videoTag1.setVisibility(View.VISIBLE);
            videoTag2.setVisibility(View.VISIBLE);

        } else {
            imgIcon1.setVisibility(View.VISIBLE);
            imgIcon2.setVisibility(View.VISIBLE);

            videoTag1.setVisibility(View.GONE);
            videoTag2.setVisibility(View.GONE);
        }

        // The page view is inserted at index 0 and returned as its own key, which isViewFromObject
        // compares by equality.
        view.addView(pageView, 0);
        return pageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * Removes exactly the view instantiateItem added, since the key object is that view.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
