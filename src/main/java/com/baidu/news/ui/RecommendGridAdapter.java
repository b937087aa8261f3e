/*
 * Fills the recommend page grid. Each cell shows a recommended picture's title in the configured
 * text size and a thumbnail cut to the cell size computed by NewsPictureDetail. The thumbnail
 * loads with the pager's nightDisplayOptions, and RecommendImageLoadListener fades it in. Text
 * color and image alpha follow the theme, which is read at construction and again on each
 * notifyDataSetChanged.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.news.model.RecommendPicList.Image;
import com.baidu.news.model.RecommendPicList.RecommendPic;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.ImageUrlBuilder;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.List;

/**
 * 
 *         相关图片适配器
 * 
 */
class RecommendGridAdapter extends ArrayAdapter<RecommendPic> {

    final PicturePagerAdapter loader;
    /**
     * text theme
     */
    private Theme theme;

    /**
     * 构造方法
     * 
     */
    public RecommendGridAdapter(PicturePagerAdapter loader, Context context,  List objects) {
        super(context, 0, objects);
        theme = Theme.LIGHT;
        this.loader = loader;
        // The view mode from the theme manager replaces the LIGHT default set just above.
        theme = loader.loader.themeManager.getViewMode();
    }

    /**
     * 获取View
     * 
     * @param position
     *            当前对应位置
     * @param convertView
     *            当前视图
     * @param parent
     *            父容器
     * @return view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh item view; the passed convertView is not reused.
        convertView = loader.inflater.inflate(R.layout.layout_picture_recommend_item, null);
        RecommendPic mSubImageSet = getItem(position);
        // The cell's tag holds the recommended picture's site string.
        convertView.setTag(mSubImageSet.site);

        TextView txtRecommendTitle = (TextView) convertView.findViewById(R.id.txtRecommendTitle);
        ImageView imgRecommendPic = (ImageView) convertView.findViewById(R.id.imgRecommendPic);
        txtRecommendTitle.setText(mSubImageSet.title);
        txtRecommendTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, loader.loader.recommendTextSize);
        // Only the first image of each item is used, so an item with an empty image_url list
        // throws IndexOutOfBoundsException.
        Image fi = mSubImageSet.image_url.get(0);

        // The source width and height and the target cell size go to buildCutUrl, so the server
        // returns a thumbnail cut to the cell.
        loader.loader.imageLoader.displayImage(
                ImageUrlBuilder.buildCutUrl(fi.width, fi.height, loader.loader.recommendItemWidth,
                        loader.loader.recommendItemHeight, fi.url),
                imgRecommendPic, loader.nightDisplayOptions,
                new RecommendImageLoadListener(this));

        applyItemTheme(txtRecommendTitle, imgRecommendPic);
        return convertView;
    }
    
    @Override
    public void notifyDataSetChanged(){
        // Re-reads the theme so cells redrawn after a mode change use the new colors.
        theme = loader.loader.themeManager.getViewMode();
        super.notifyDataSetChanged();
    }

    private void applyItemTheme(TextView txtRecommendTitle, ImageView imgRecommendPic) {
        if (theme == Theme.LIGHT) {
            txtRecommendTitle.setTextColor(loader.loader.resources.getColor(android.R.color.white));
            Utils.setImageAlpha(imgRecommendPic, 255);
        } else {
            txtRecommendTitle.setTextColor(loader.loader.resources
                    .getColor(R.color.info_list_title_normal_color_night));
            Utils.setImageAlpha(imgRecommendPic, 153);
        }
    }

}
