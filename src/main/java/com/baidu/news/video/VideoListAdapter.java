/*
 * Shows a list of VideoInfo as a grid: each list row is a horizontal LinearLayout of columns
 * cells, and a cell's index in the flat video list is columns times the data row plus its column.
 * Cell sizes are worked out once from the screen width in initSizes; rows are built on first use
 * and then recycled through a holder list stored as a view tag, and each bind fills the cells from
 * the videos and the current theme. Posters are loaded by the Universal Image Loader with options
 * that setTheme replaces.
 */
package com.baidu.news.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class VideoListAdapter extends VideoBaseAdapter { // NOPMD

    private static final String TAG = VideoListAdapter.class.getSimpleName();

    @Override
    public Object getItem(int position) {
        // Returns the first video of the row, e.g. data row 2 with 3 columns gives video 6.
        return getVideo(columns * toDataPosition(position));
    }

    /**
     * The caller's list itself, not a copy; getCount and getView read its current size.
     */
    private List<VideoInfo> videos;
    /**
     * Cells per row; must be above zero, since getCount and initSizes divide by it.
     */
    private int columns;
    /**
     * Null until setTheme is called; any value other than Theme.LIGHT, null included, selects the
     * night resources.
     */
    private Theme theme;

    public VideoListAdapter(Context context, List<VideoInfo> items, int cols) {
        AppLog.logDetail(TAG, "item size = " + items.size());

        this.context = context;
        this.columns = cols;
        this.videos = items;
        this.name = null;
        initSizes();
    }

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

    private void initSizes() { // NOPMD
        Resources resources = context.getResources();
        paddingLeft = (int) resources
                .getDimension(R.dimen.videos_list_padding_left);
        paddingTop = (int) resources
                .getDimension(R.dimen.videos_list_padding_top);
        paddingRight = (int) resources
                .getDimension(R.dimen.videos_list_padding_right);
        paddingBottom = (int) resources
                .getDimension(R.dimen.videos_list_padding_bottom);
        horizontalSpacing = (int) resources
                .getDimension(R.dimen.videos_list_horizontal_spacing);
        int screenWidth = DeviceUtils.getScreenWidth(context);
        // Example: screen 720 px, paddings 20 and 20, spacing 10 and 3 columns give available 680,
        // itemWidth (680 - 20) / 3 = 220 and itemHeight 220 * 7 / 5 = 308; integer division drops
        // remainders.
        availableWidth = screenWidth - paddingLeft - paddingRight;
        itemWidth = (availableWidth - (columns - 1) * horizontalSpacing)
                / columns;
        itemHeight = itemWidth * 7 / 5;
        // The poster is 8 dp smaller than its cell in each dimension.
        posterWidth = itemWidth - Utils.dipToPx(context, 8f);
        posterHeight = itemHeight - Utils.dipToPx(context, 8f);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
        bitmapCache = imageLoader.getMemoryCache();

        // These first options use the generic stub image and IN_SAMPLE_INT scaling until setTheme
        // replaces them.
        imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.video_pic_default)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    @Override
    public int getCount() {
        // Rows are the video count divided by columns, rounded up: 7 videos in 3 columns give 3
        // rows.
        int count = videos.size() / columns
                + (videos.size() % columns != 0 ? 1 : 0);
        // The header row is added only when there is at least one row, so an empty list shows
        // nothing.
        if (count > 0) {
            count += hasHeaderView() ? 1 : 0;
        }
        return count;
    }

    public VideoInfo getVideo(int pos) {
        return videos.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) { // NOPMD
        ArrayList<VideoItemViewHolder> holders;
        LinearLayout linearLayout = null;
        // A row is rebuilt unless convertView carries the holder list under the channel_video_item
        // tag key.
        if (convertView == null
                || convertView.getTag(R.layout.channel_video_item) == null
                || convertView.getTag(R.layout.channel_video_item) instanceof ArrayList == false) {
            holders = new ArrayList<VideoItemViewHolder>();
            linearLayout = new LinearLayout(context);
            android.widget.AbsListView.LayoutParams layoutParams = new android.widget.AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

            // 处理padding
            if (toDataPosition(pos) == 0) {
                // The first data row gets half the top padding.
                linearLayout.setPadding(paddingLeft, paddingTop / 2,
                        paddingRight, paddingBottom);

            } else {
                linearLayout.setPadding(paddingLeft, paddingTop, paddingRight,
                        paddingBottom);
            }
            for (int i = columns * pos; i < columns * pos + columns; i++) { // NOPMD
                VideoItemViewHolder holder = new VideoItemViewHolder(this);
                LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                View itemView = inflater.inflate(R.layout.channel_video_item,
                        null);
                holder.itemView = itemView;

                holder.imageArea = (RelativeLayout) itemView
                        .findViewById(R.id.img_area);
                holder.posterImage = (ImageView) itemView
                        .findViewById(R.id.poster_image);
                holder.badgeImage = (ImageView) itemView
                        .findViewById(R.id.yingyin_img);
                holder.titleView = (TextView) itemView
                        .findViewById(R.id.title);
                holder.rateView = (TextView) itemView.findViewById(R.id.rate);
                // The image area takes the full cell size, and the poster is fixed to its smaller
                // size by layout params and by min and max sizes alike.
                holder.imageArea.setLayoutParams(
                        new LinearLayout.LayoutParams(itemWidth, itemHeight));
                holder.posterImage.setLayoutParams(
                        new RelativeLayout.LayoutParams(posterWidth,
                                posterHeight));

                holder.posterImage.setScaleType(
                        android.widget.ImageView.ScaleType.CENTER_CROP);

                holder.posterImage.setMinimumWidth(posterWidth);
                holder.posterImage.setMinimumHeight(posterHeight);
                holder.posterImage.setMaxWidth(posterWidth);
                holder.posterImage.setMaxHeight(posterHeight);
                holder.titleView.setMaxWidth(posterWidth);
                // Every cell but the first gets a left margin, so cells sit horizontalSpacing
                // apart.
                if (i != columns * pos) {
                    itemLayoutParams.setMargins(horizontalSpacing, 0, 0, 0);
                }
                holders.add(holder);
                linearLayout.addView(itemView, itemLayoutParams);
            }

            linearLayout.setTag(R.layout.channel_video_item, holders);
            linearLayout.setClickable(true);
        } else {
            linearLayout = (LinearLayout) convertView;
            holders = (ArrayList<VideoItemViewHolder>) convertView.getTag(R.layout.channel_video_item);
        }

        for (int i = 0; i < holders.size(); i++) {

            VideoItemViewHolder holder = holders.get(i);
            // Maps cell i of the row to the flat video index, e.g. 7 videos, 3 columns and data
            // row 2 give indices 6, 7 and 8.
            int index = columns * toDataPosition(pos) + i;
            // Cells past the end, in the last partial row, get the theme's default picture and are
            // hidden; indices 7 and 8 above are hidden.
            if (index >= videos.size()) { // NOPMD
                if (theme == Theme.LIGHT) {
                    holder.posterImage.setImageResource(
                            R.drawable.video_list_default_pic);
                } else {
                    holder.posterImage.setImageResource(
                            R.drawable.night_mode_video_list_default_pic);
                }

                holder.itemView.setVisibility(View.GONE);

            } else {
                // A recycled row may hold cells hidden by an earlier short row, so they are shown
                // again here.
                if (holder.itemView.getVisibility() != View.VISIBLE) {
                    holder.itemView.setVisibility(View.VISIBLE);
                }
                // The listener is replaced on each bind so it carries this cell's current index.
                holder.itemView.setOnClickListener(new VideoItemClickListener(
                        this, holder, index));
                VideoInfo video = videos.get(index);
                holder.badgeImage.setVisibility(video.isYingyin() ? View.VISIBLE : View.GONE);
                // The poster tag holds the video's page URL, while the image itself loads from
                // getImgUrl.
                holder.posterImage.setTag(video.getUrl());
                holder.titleView.setText(video.getTitle());

                if (theme == Theme.LIGHT) {
                    holder.titleView.setTextColor(
                            context.getResources().getColor(
                                    R.color.videolist_title_color));
                    holder.itemView
                            .setBackgroundResource(R.drawable.info_news_list_selector);
                    holder.rateView.setTextColor(
                            context.getResources().getColor(
                                    R.color.videolist_rate_color));
                    holder.imageArea.setBackgroundResource(
                            R.drawable.video_pic_bg);

                } else {
                    holder.titleView.setTextColor(
                            context.getResources().getColor(
                                    R.color.videolist_title_night_color));
                    holder.itemView
                            .setBackgroundResource(R.drawable.info_news_list_selector_night);
                    holder.rateView.setTextColor(
                            context.getResources().getColor(
                                    R.color.videolist_rate_night_color));
                    holder.imageArea.setBackgroundResource(
                            R.drawable.night_mode_video_pic_bg);
                }
                bindRateText(holder.rateView, video); // 评分
                loadPoster(holder.posterImage, video.getImgUrl());
            }

        }
        return linearLayout;
    }

    @SuppressLint("DefaultLocale")
    private void bindRateText(TextView rateView, VideoInfo video) { // NOPMD
        String newText = "";
        // Work type 1 shows the rating, 2 and 4 the update text, 3 the update text after the
        // update_to marker, and any other type an empty string.
        switch (video.getWorksTypeId()) {
        case 1:
            if (video.getRating() > 0) {
                newText = String.format(context.getString(R.string.rating_format), video.getRating());
            } else {
                newText = context.getString(R.string.no_rate); // NOPMD
            }
            break;

        case 2:
        case 4:
            newText = video.getUpdate();
            break;
        case 3:
            newText = video.getUpdate();
            String mark = context.getString(R.string.update_to);
            // When the marker is found, everything up to and including it is removed, e.g. a
            // marker at index 4 with length 3 keeps the text from index 7; without it the whole
            // text stays.
            int markIndex = newText.indexOf(mark);
            if (markIndex != -1) {
                newText = newText.substring(markIndex + mark.length());
            }
            break;

        default:
            break;
        }

        rateView.setText(newText);
    }

    private void loadPoster(ImageView posterImage, String posterUrl) {
        // The null listener means load results are not observed here.
        imageLoader.displayImage(posterUrl, posterImage, imageOptions, null);
    }

    public void setTheme(Theme theme) {
        // Affects only cells bound after this call; the new options use a theme-specific stub,
        // EXACTLY scaling and SimpleBitmapDisplayer.
        this.theme = theme;
        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(theme == Theme.LIGHT ? R.drawable.video_list_default_pic
                        : R.drawable.night_mode_video_list_default_pic)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

    }

}
