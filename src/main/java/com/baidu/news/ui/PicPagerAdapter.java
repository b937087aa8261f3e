/*
 * Splits a subject column's items into ViewPager pages of two news tiles each, inflating one
 * picture layout per page. For page p, instantiateItem takes items 2p and 2p+1, styles them for
 * the light theme or the other mode, loads their images through the owning adapter, and shows
 * small-picture or video badges according to the column type. The image size computed for the
 * first tile is cached in imageSizes, and getImgHeight reads it to size the pager. getCount rounds
 * the item count up to whole pages.
 */
package com.baidu.news.ui;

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

class PicPagerAdapter extends PagerAdapter {

    final SubjectListAdapter2 owner;
    private SubjectColumn subject;
    /**
     * Last size pair returned by computeImageSize for a real image view; null until a page whose
     * first item is a News has been built.
     */
    private int[] imageSizes = null;

    PicPagerAdapter (SubjectListAdapter2 owner, SubjectColumn subject) {
        this.owner = owner;
        this.subject = subject;
    }

    /**
     * Height of one page is the image height plus the text strip dimension. It starts from
     * computeImageSize(null) and switches to the cached pair once a page has been built, so the
     * value can change after the first instantiateItem.
     */
    public int getImgHeight() {
        int txtHeight = owner.context.getResources().getDimensionPixelSize(
                R.dimen.subject_list_pic_item_txt_height);

        int[] imgs = owner.computeImageSize(null);
        int height = imgs[1] + txtHeight;
        // Index 1 holds the height; the length check guards against a shorter array.
        if(imageSizes != null && imageSizes.length > 1){
            height = imageSizes[1] + txtHeight;
        }

        AppLog.logDetail("Subject", "getImgHeight_height:" + height);
        return height;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh layout is inflated for every page; no view is recycled.
        ViewGroup layout = (ViewGroup) owner.inflater.inflate(
                R.layout.subject_layout_list_pic_item, null);

        int size = this.subject.items.size();
        String style = subject.type;
        // Page p starts at item 2p; for example, page 2 covers items 4 and 5.
        int indx = position * 2;
        // The second tile uses this default size when the first item is not a News.
        int[] imgs = owner.computeImageSize(null);
        // ViewPager only asks for positions below getCount, and for those 2p is below the item
        // count.
        Object item = this.subject.items.get(indx);
        int pading = owner.context.getResources().getDimensionPixelSize(
            R.dimen.subject_list_pic_item_txt_pading);

        View txtVideoTag1 = layout.findViewById(R.id.txtVideoTag1);
        View txtVideoTag2 = layout.findViewById(R.id.txtVideoTag2);
        ImageView imgViewItem11 = (ImageView) layout.findViewById(R.id.imgViewItem11);
        ImageView imgViewItem22 = (ImageView) layout.findViewById(R.id.imgViewItem22);

        // A non-News first item leaves the first tile unfilled and imgs at the default size.
        if (item instanceof News) {
            News news1 = (News) item;
            // LIGHT gets full opacity with the daytime drawables and colours. Any other mode gets
            // alpha 153 of 255, about 60%, with the night variants. Otherwise the two branches run
            // the same steps.
            if (owner.themeHelper.getViewMode() == Theme.LIGHT) {
                View layoutItem1 = layout.findViewById(R.id.layoutItem1);
                layoutItem1.setOnClickListener(new PicItemClickListener(owner, news1, position));

                ImageView imgViewItem1 = (ImageView) layout.findViewById(R.id.imgViewItem1);
                imgViewItem1.setAlpha(255);

                // Sizes measured against the real image view replace the default. They are cached
                // for getImgHeight and reused by the second tile.
                imgs = owner.computeImageSize(imgViewItem1);
                imageSizes = imgs;
                owner.loadNewsImage(imgs, news1, imgViewItem1,
                        owner.placeholderImageOptions);

                imgViewItem11.setImageResource(R.drawable.news_tpoic_small_default_pic);
                txtVideoTag1.setBackgroundResource(R.drawable.news_tpoic_video);

                TextView txtTitleItem1 = (TextView) layout.findViewById(R.id.txtTitleItem1);
                txtTitleItem1.setText(news1.title);
                txtTitleItem1.setTextColor(owner.context.getResources().getColor(
                    R.color.info_list_title_normal_color));
                txtTitleItem1.setBackgroundResource(R.drawable.news_tpoic_pic_background);
                txtTitleItem1.setPadding(pading, 0, pading, 0);

                ViewGroup.LayoutParams para = layoutItem1.getLayoutParams();
                para.width = imgs[0];
                layoutItem1.setLayoutParams(para);
            } else {
                View layoutItem1 = layout.findViewById(R.id.layoutItem1);
                layoutItem1.setOnClickListener(new PicItemClickListener(owner, news1, position));

                ImageView imgViewItem1 = (ImageView) layout.findViewById(R.id.imgViewItem1);
                imgViewItem1.setAlpha(153);

                imgs = owner.computeImageSize(imgViewItem1);
                imageSizes = imgs;

                owner.loadNewsImage(imgs, news1, imgViewItem1,
                        owner.placeholderImageOptions);

                imgViewItem11.setImageResource(R.drawable.night_mode_news_tpoic_small_default_pic);
                txtVideoTag1.setBackgroundResource(R.drawable.night_mode_news_tpoic_video);

                TextView txtTitleItem1 = (TextView) layout.findViewById(R.id.txtTitleItem1);
                txtTitleItem1.setText(news1.title);
                txtTitleItem1.setTextColor(owner.context.getResources().getColor(
                    R.color.info_list_title_normal_color_night));
                txtTitleItem1.setBackgroundResource(R.drawable.night_mode_news_tpoic_pic_background);
                txtTitleItem1.setPadding(pading, 0, pading, 0);

                ViewGroup.LayoutParams para = layoutItem1.getLayoutParams();
                para.width = imgs[0];
                layoutItem1.setLayoutParams(para);
            }
        }

        // The second slot is filled only when this page has a second item. On the last page of an
        // odd count it is hidden and its click listener cleared.
        if (indx + 1 < size) {
            item = this.subject.items.get(indx + 1);
            // A non-News second item leaves the slot as inflated, with no listener or data.
            if (item instanceof News) {
                News news2 = (News) item;
                if (owner.themeHelper.getViewMode() == Theme.LIGHT) {
                    RelativeLayout layoutItem2 = (RelativeLayout) layout.findViewById(R.id.layoutItem2);

                    layoutItem2.setVisibility(View.VISIBLE);

                    // Both tiles pass the page position to their listeners.
                    layoutItem2.setOnClickListener(new PicItemClickListener(owner, news2, position));

                    ImageView imgViewItem2 = (ImageView) layout.findViewById(R.id.imgViewItem2);
                    imgViewItem2.setAlpha(255);

                    // Unlike the first tile, the second image view's own layout params take both
                    // width and height from imgs, which holds the first tile's size or the
                    // default.
                    ViewGroup.LayoutParams para = imgViewItem2.getLayoutParams();
                    para.width = imgs[0];
                    para.height = imgs[1];
                    imgViewItem2.setLayoutParams(para);
                    owner.loadNewsImage(imgs, news2, imgViewItem2,
                            owner.placeholderImageOptions);

                    ((ImageView) layout.findViewById(R.id.imgViewItem22))
                            .setImageResource(R.drawable.news_tpoic_small_default_pic);
                    txtVideoTag2.setBackgroundResource(R.drawable.news_tpoic_video);

                    TextView txt2 = (TextView) layout.findViewById(R.id.txtTitleItem2);
                    txt2.setText(news2.title);
                    txt2.setTextColor(owner.context.getResources().getColor(
                        R.color.info_list_title_normal_color));
                    txt2.setBackgroundResource(R.drawable.news_tpoic_pic_background);
                    txt2.setPadding(pading, 0, pading, 0);

                    para = layoutItem2.getLayoutParams();
                    para.width = imgs[0];
                    layoutItem2.setLayoutParams(para);
                } else {
                    View layoutItem2 = layout.findViewById(R.id.layoutItem2);

                    layoutItem2.setVisibility(View.VISIBLE);

                    layoutItem2.setOnClickListener(new PicItemClickListener(owner, news2, position));

                    ImageView imgViewItem2 = (ImageView) layout.findViewById(R.id.imgViewItem2);
                    imgViewItem2.setAlpha(153);

                    ViewGroup.LayoutParams para = imgViewItem2.getLayoutParams();
                    para.width = imgs[0];
                    para.height = imgs[1];
                    imgViewItem2.setLayoutParams(para);
                    owner.loadNewsImage(imgs, news2, imgViewItem2,
                            owner.placeholderImageOptions);

                    ((ImageView) layout.findViewById(R.id.imgViewItem22))
                            .setImageResource(R.drawable.night_mode_news_tpoic_small_default_pic);
                    txtVideoTag2.setBackgroundResource(R.drawable.night_mode_news_tpoic_video);

                    TextView txt2 = (TextView) layout.findViewById(R.id.txtTitleItem2);
                    txt2.setText(news2.title);
                    txt2.setTextColor(owner.context.getResources().getColor(
                        R.color.info_list_title_normal_color_night));
                    txt2.setBackgroundResource(R.drawable.night_mode_news_tpoic_pic_background);
                    txt2.setPadding(pading, 0, pading, 0);

                    para = layoutItem2.getLayoutParams();
                    para.width = imgs[0];
                    layoutItem2.setLayoutParams(para);
                }
            }
        } else {
            View layoutItem2 = layout.findViewById(R.id.layoutItem2);
            layoutItem2.setVisibility(View.GONE);
            layoutItem2.setOnClickListener(null);
        }

        // Only the z_video column type shows the video badges and hides the small default
        // pictures; every other type does the reverse. Both slots are set, even when the second
        // one is hidden.
        if ("z_video".equals(style)) {
            imgViewItem11.setVisibility(View.GONE);
            imgViewItem22.setVisibility(View.GONE);
            txtVideoTag1.setVisibility(View.VISIBLE);
            txtVideoTag2.setVisibility(View.VISIBLE);
        } else {
            imgViewItem11.setVisibility(View.VISIBLE);
            imgViewItem22.setVisibility(View.VISIBLE);
            txtVideoTag1.setVisibility(View.GONE);
            txtVideoTag2.setVisibility(View.GONE);
        }
        // The layout is added at index 0 and returned, so it is the key object that
        // isViewFromObject compares and destroyItem removes.
        container.addView(layout, 0);
        return layout;
    }

    /**
     * Removes the page view; the container must be a ViewPager for the cast to succeed.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        int count = 0;
        if (this.subject.items != null) {
            int size = this.subject.items.size();
            // The page count is size/2 rounded up: 4 items give 2 pages, and 5 give 3, with the
            // last page holding one item. A null item list gives 0 pages.
            if (size % 2 == 0) {
                count = size / 2;
            } else {
                count = size / 2 + 1;
            }
        }

        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
