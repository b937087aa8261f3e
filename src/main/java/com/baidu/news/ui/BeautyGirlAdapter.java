/*
 * Feeds a list of picture items to an adapter view, followed by one footer row. The caller appends
 * or clears the items. notifyDataSetChanged then reads the current theme, picks the placeholder
 * image, footer spinner and image alpha, and rebuilds the image options before the views are
 * redrawn. Each picture row is sized from the item width and the picture's own aspect ratio. Its
 * image is either set to the placeholder or fetched through the shared image loader with memory
 * and disk caching. The footer switches between a load-more prompt and a loading state.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.news.model.ImageInfo2;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.ImageUrlBuilder;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BeautyGirlAdapter extends BaseAdapter {
    /**
     * Only the application context is kept; the inflater below is still built from the context
     * passed in.
     */
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ImageInfo2> pictures;
    private int defaultImageRes;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private View footerView;
    private ImageView footerProgress;
    private TextView footerText;
    private int itemWidth;
    private Theme themeMode;
    /**
     * When true, every picture row shows defaultImageRes instead of loading its URL; it is
     * refreshed from the preferences on each notifyDataSetChanged.
     */
    private boolean useDefaultImage;
    private AppPreferences themeManager = null;
    /**
     * Alpha applied to each picture view: 255 in the light theme, 153 otherwise.
     */
    private int imageAlpha = 255;
    private MemoryCacheAware<String, Bitmap> imageCache;




    public BeautyGirlAdapter(Context context) {
        this.context = context.getApplicationContext();

        inflater = LayoutInflater.from(context);

        pictures = new ArrayList<ImageInfo2>();

        themeManager = AppPreferencesHolder.getInstance();

        imageLoader = ImageLoader.getInstance();
        imageCache = imageLoader.getMemoryCache();
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(themeMode == Theme.LIGHT
                        ? R.drawable.pic_list_default_pic
                        : R.drawable.night_mode_pic_list_default_pic)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.NONE)
                .build();
        // Half the screen width less three item margins; for example, a 1080-pixel screen and a
        // 10-pixel margin give 540 - 30 = 510.
        itemWidth = (int) (Utils.getScreenWidth(context)
                / 2 - context.getResources().getDimension(R.dimen.beauty_item_margin) * 3);
        // The footer view is inflated once and reused for every footer position, so
        // setFooterLoading can update its text and progress views at any time.
        footerView = inflater.inflate(R.layout.news_list_footer, null);
        footerView.setBackgroundDrawable(null);
        footerText = (TextView) footerView.findViewById(R.id.footer_text);
        footerProgress = (ImageView) footerView.findViewById(R.id.footer_progress_bar);
        footerText.setVisibility(View.VISIBLE);

        // Starts in the idle state; this call must come after footerText and footerProgress are
        // looked up.
        setFooterLoading(false);
    }


    public void setFooterClickListener(View.OnClickListener listener) {
        if (null != this.footerView) {
            this.footerView.setOnClickListener(listener);
        }
    }


    /**
     * Loading shows the refreshing label with the spinner; otherwise the load-more prompt shows
     * and the spinner is removed from layout.
     */
    public void setFooterLoading(boolean loading) {
        if (loading) {
            footerText.setText(R.string.refreshing_label);
            footerProgress.setVisibility(View.VISIBLE);
        } else {
            footerText.setText(R.string.pull_up_load_more);
            footerProgress.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The last position is the footer (type 0); every other position is a picture (type 1).
        return position == getCount() - 1 ? 0 : 1;
    }


    @Override
    public int getViewTypeCount() {
        return 1 + 1;
    }


    @Override
    public int getCount() {
        // An empty list yields no rows at all, not even the footer; otherwise one footer follows
        // the pictures, so 20 pictures give 21 rows.
        return pictures == null || pictures.isEmpty() ? 0 : pictures.size() + 1;
    }


    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Footer rows ignore convertView and return the single footerView with fresh layout
        // params: list_footer_height tall, and the screen width less two item margins wide.
        if (getItemViewType(position) == 0) {
            view = this.footerView;
            com.origamilabs.library.views.j layoutParams = new com.origamilabs.library.views.j(0);
            layoutParams.height = (int) this.context.getResources().getDimension(R.dimen.list_footer_height);
            int margin = (int) context.getResources().getDimension(R.dimen.beauty_item_margin);
            layoutParams.width = Utils.getScreenWidth(context) - margin * 2;
            view.setLayoutParams(layoutParams);
        } else {


            ImageInfo2 picture = pictures.get(position);
            view = convertView;

            BeautyGirlViewHolder holder = null;
            // Because there are two view types, a recycled convertView here is a picture row, so
            // its tag holds a BeautyGirlViewHolder.
            if (view == null) {
                view = inflater.inflate(R.layout.beauty_tab_item_layout, null);


                holder = new BeautyGirlViewHolder(this);
                holder.imageView = (ImageView) view.findViewById(R.id.news_pic);


                view.setTag(holder);
            } else {
                holder = (BeautyGirlViewHolder) view.getTag();
            }

            // Height keeps the picture's aspect ratio at itemWidth: a picture 600 wide and 800
            // tall at itemWidth 510 gives 800 / 600 * 510 = 680.
            int hh = (int) (((float) picture.height / (float) picture.width) * itemWidth);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, hh);
            lp.gravity = Gravity.CENTER;
            holder.imageView.setLayoutParams(lp);
            Utils.setImageAlpha(holder.imageView, imageAlpha);
            loadPicture(picture, holder.imageView);
        }
        return view;
    }


    private void loadPicture(final ImageInfo2 picture, final ImageView imageView) {

        if (useDefaultImage) {
            imageView.setImageResource(defaultImageRes);
        } else {
            String url = ImageUrlBuilder.buildBeautyUrl(picture.objUrl);
            imageLoader.displayImage(url, imageView, displayOptions);
        }
    }


    @Override
    public void notifyDataSetChanged() {
        // Theme values are read here rather than per row, so a theme change takes effect only
        // after the next notifyDataSetChanged.
        useDefaultImage = themeManager.needsViewModeSwitch();
        themeMode = themeManager.getViewMode();
        if (themeMode == Theme.LIGHT) {
            defaultImageRes = R.drawable.pic_list_default_pic;
            footerProgress.setBackgroundResource(R.drawable.refresh_loading);
            imageAlpha = 255;
        } else {
            defaultImageRes = R.drawable.night_mode_pic_list_default_pic;
            footerProgress.setBackgroundResource(R.drawable.refresh_loading_night);
            imageAlpha = 153;
        }
        // Options are rebuilt so that the stub image shown while loading matches the theme just
        // read.
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(themeMode == Theme.LIGHT
                        ? R.drawable.pic_list_default_pic
                        : R.drawable.night_mode_pic_list_default_pic)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.NONE)
                .build();
        super.notifyDataSetChanged();
    }


    /**
     * Neither addPictures nor clearPictures notifies the view; the change shows only after
     * notifyDataSetChanged.
     */
    public void addPictures(List<ImageInfo2> items) {
        pictures.addAll(items);
    }


    public void clearPictures() {
        pictures.clear();
    }

}
