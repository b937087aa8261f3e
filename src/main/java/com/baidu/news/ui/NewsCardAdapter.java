/*
 * Turns a list of News into card rows showing title, a summary joined from the item's text parts,
 * site, relative time and one image, coloured for a light or night theme. Image URLs come from the
 * last image part's medium size, clamped to the card width and cached by source URL; the
 * constructor and every notifyDataSetChanged fill that cache for all items, and
 * notifyDataSetChanged also re-reads the theme and rebuilds the display options before rows
 * redraw. getView reuses rows through the NewsCardViewHolder stored in each row's tag.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.news.model.ImagePart;
import com.baidu.news.model.News;
import com.baidu.news.model.TextPart;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.EllipsizingTextView;
import com.baidu.news.util.DateUtils;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewsCardAdapter extends ArrayAdapter<News> {
    private ImageLoader imageLoader = null;
    /**
     * The stub image follows the theme: built from the saved view mode here, and rebuilt with the
     * recommend-list stubs on each notifyDataSetChanged.
     */
    private DisplayImageOptions Options = null;

    private AppPreferences settings;
    /**
     * Image alpha out of 255: full in light mode, 153 (60%) in night mode.
     */
    private int lightImageAlpha = 255;
    private int nightImageAlpha = 153;
    private int titleReadColor;
    private int titleReadColorNight;
    private int titleNormalColor;
    private int titleNormalColorNight;
    private int siteColor;
    private int siteColorNight;
    private int dividerColor;
    private int dividerColorNight;
    private int listBgColor;
    private int listBgColorNight;
    /**
     * Read at construction and again only in notifyDataSetChanged, so a mode switch shows in rows
     * after the next notify.
     */
    private Theme theme = Theme.LIGHT;
    /**
     * Maps an image part's source URL to the sized URL built from it; a hit returns the stored URL
     * without recomputing.
     */
    private HashMap<String, String> imageUrlCache = new HashMap<String, String>();
    /**
     * Usable image width in pixels for one card, the upper limit for the requested image width.
     */
    private int imageMaxWidth;
    private LayoutInflater inflater;
    private Context context;

    public NewsCardAdapter(Context context, ArrayList<News> newsList) {
        super(context, 0, 0, newsList);
        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        settings = AppPreferencesHolder.getInstance();

        imageLoader = ImageLoader.getInstance();
        Options = new DisplayImageOptions.Builder()
                .showStubImage(settings.getViewMode() == Theme.LIGHT ? R.drawable.default_pic : R.drawable.night_mode_default_pic).cacheInMemory()
                .cacheOnDisc().displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY)
                .build();
        titleReadColor = getContext().getResources().getColor(R.color.info_list_title_read_color);
        titleNormalColor = getContext().getResources().getColor(R.color.info_list_title_normal_color);
        titleReadColorNight = getContext().getResources().getColor(R.color.info_list_title_read_color_night);
        titleNormalColorNight = getContext().getResources().getColor(R.color.info_list_title_normal_color_night);
        siteColor = getContext().getResources().getColor(R.color.fun_list_site_color);
        siteColorNight = getContext().getResources().getColor(R.color.fun_list_site_color_night);
        dividerColor = getContext().getResources().getColor(R.color.fun_divider_color);
        dividerColorNight = getContext().getResources().getColor(R.color.fun_divider_color_night);
        listBgColor = getContext().getResources().getColor(R.color.fun_list_bg_color);
        listBgColorNight = getContext().getResources().getColor(R.color.fun_list_bg_color_night);

        theme = settings.getViewMode();
        // Screen width minus the left card margin twice and the image padding twice; e.g. 720
        // wide, margin 20, padding 10 gives 720 - 20 - 20 - 20 = 660.
        imageMaxWidth = Utils.getScreenWidth(this.context)
                - getContext().getResources().getDimensionPixelSize(R.dimen.fun_card_margin_left)
                - getContext().getResources().getDimensionPixelSize(R.dimen.fun_card_margin_left)
                - getContext().getResources().getDimensionPixelSize(R.dimen.fun_card_image_padding) * 2;

        // Must come after imageMaxWidth is set: with it still 0, Math.min would clamp every width
        // to 0 and the cache would keep those URLs.
        preloadImages();
    }

    private void preloadImages() {
        // Only computes and caches URLs for each item; no image is fetched here.
        for (int i = 0; i < this.getCount(); i++) {
            resolveImageUrl(getItem(i));
        }

    }

    
    /*
     * (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        News news = getItem(position);
        // The image slot's visibility depends on news.images, while the loaded URL comes from the
        // image parts.
        int imageNum = news.images.size();
        boolean isRead = news.hasRead;
        NewsCardViewHolder holder;

        // Recycled rows already carry their holder as tag; only new rows are inflated and looked
        // up.
        if (convertView != null) {
            holder = (NewsCardViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.card_list_item, parent, false);
            holder = new NewsCardViewHolder();

            holder.rootLayout = (ViewGroup) convertView.findViewById(R.id.layout);
            holder.titleLayout = (ViewGroup) convertView.findViewById(R.id.title_layout);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);

            holder.contentLayout = (ViewGroup) convertView.findViewById(R.id.content_layout);
            holder.textView = (EllipsizingTextView) convertView.findViewById(R.id.text);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.imageDivider = convertView.findViewById(R.id.img_divider);

            holder.siteLayout = (ViewGroup) convertView.findViewById(R.id.site_layout);
            holder.siteView = (TextView) convertView.findViewById(R.id.site);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);

            holder.coverView = convertView.findViewById(R.id.cover);

            // Caps the summary at ten lines.
            holder.textView.setMaxLines(10);
            convertView.setTag(holder);
        }

        // Without images the divider takes the image's place, and GONE also frees the image's
        // layout space.
        if (imageNum == 0) {
            holder.imageDivider.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageDivider.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
        }
        holder.titleView.setText(news.title);
        String summary = buildSummary(news);
        // A null or empty summary hides the text view; visibility is set on every bind because
        // rows are recycled.
        if (TextUtils.isEmpty(summary)) {
            holder.textView.setVisibility(View.GONE);
        } else {
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setText(summary);
        }

        holder.siteView.setText(news.site);
        // timestamp must parse as a long, otherwise Long.parseLong throws NumberFormatException
        // out of getView.
        holder.timeView.setText(DateUtils.formatRelativeTime(Long.parseLong(news.timestamp)));
        // --------------- resolve the image resource
        String normalImgUrl = resolveImageUrl(news);

        // --------------- load the image
        loadImage(normalImgUrl, holder.imageView);

        // --------------- set theme
        if (theme == Theme.LIGHT) {
            holder.titleLayout.setBackgroundResource(R.drawable.joke_title);
            holder.contentLayout.setBackgroundResource(R.drawable.joke_background);
            // Read items use the read colour for both title and summary.
            if (isRead) {
                holder.titleView.setTextColor(titleReadColor);
                holder.textView.setTextColor(titleReadColor);
            } else {
                holder.titleView.setTextColor(titleNormalColor);
                holder.textView.setTextColor(titleNormalColor);
            }
            holder.siteView.setTextColor(siteColor);
            holder.timeView.setTextColor(siteColor);
            holder.imageDivider.setBackgroundColor(dividerColor);
            holder.imageView.setAlpha(lightImageAlpha);
            holder.rootLayout.setBackgroundColor(listBgColor);
            holder.coverView.setBackgroundResource(R.drawable.joke_selector);
        } else {
            // Any theme other than LIGHT gets the night resources and the dimmer image alpha.
            holder.titleLayout.setBackgroundResource(R.drawable.night_mode_joke_title);
            holder.contentLayout.setBackgroundResource(R.drawable.night_mode_joke_background);
            if (isRead) {
                holder.titleView.setTextColor(titleReadColorNight);
                holder.textView.setTextColor(titleReadColorNight);
            } else {
                holder.titleView.setTextColor(titleNormalColorNight);
                holder.textView.setTextColor(titleNormalColorNight);
            }
            holder.siteView.setTextColor(siteColorNight);
            holder.timeView.setTextColor(siteColorNight);
            holder.imageDivider.setBackgroundColor(dividerColorNight);
            holder.imageView.setAlpha(nightImageAlpha);
            holder.rootLayout.setBackgroundColor(listBgColorNight);
            holder.coverView.setBackgroundResource(R.drawable.joke_selector_night);
        }

        return convertView;
    }

    private void loadImage(String url, ImageView imageView) {
        // When needsViewModeSwitch reports true, the theme's default picture is set directly and
        // no load starts, so the row keeps that placeholder until a later bind.
        if (settings.needsViewModeSwitch()) {
            imageView.setImageResource(theme == Theme.LIGHT ? R.drawable.default_pic
                    : R.drawable.night_mode_default_pic);
        } else {
            imageLoader.displayImage(url, imageView, Options, new EmptyImageLoadingListener(this));
        }
    }

    /**
     * Joins the text of type 1 parts with <b> and </b> removed, one line per part; e.g. parts
     * [text "a<b>b</b>", image] give "ab" plus a line break, trimmed below to "ab". With no text
     * parts the result is "".
     */
    private String buildSummary(News news) {
        String summary = "";
        StringBuilder sb = new StringBuilder();
        TextPart part = null;
        for (int i = 0; i < news.parts.size(); i++) {
            if (news.parts.get(i).type == 1) {
                part = (TextPart) news.parts.get(i);
                sb.append(part.text.replace("<b>", "").replace("</b>", ""));
                // A break follows every text part that is not the list's last part, so a non-text
                // last part leaves exactly one break at the end.
                if (i < news.parts.size() - 1) {
                    sb.append("\n");
                }
            }
        }
        summary = sb.toString();

        // drop the trailing line break
        if (summary.endsWith("\n")) {
            summary = summary.substring(0, summary.length() - 1);
        }

        return summary;
    }

    /**
     * Uses the last type 2 part, since each match overwrites src, width and height; url stays null
     * when Utils.isEmpty(src) holds.
     */
    private String resolveImageUrl(News news) {
        int width = 0;
        int height = 0;
        String src = null;
        ImagePart part = null;
        String url = null;
        for (int i = 0; i < news.parts.size(); i++) {
            if (news.parts.get(i).type == 2) {
                part = (ImagePart) news.parts.get(i);
                src = part.mediumImage.url;
                width = part.mediumImage.width;
                height = part.mediumImage.height;
            }
        }
        if (!Utils.isEmpty(src)) {
            // Keyed by source URL alone, so the sized URL from the first call is reused for every
            // later row.
            if (imageUrlCache.containsKey(src)) {
                url = imageUrlCache.get(src);
            } else {
                // Width is capped at imageMaxWidth and height at 4/3 of that width; with
                // imageMaxWidth 660, an 800x1200 image gives 660 and min(880, 1200) = 880, key
                // "l660_u880".
                width = Math.min(imageMaxWidth, width);
                height = Math.min((int) (width * 4f / 3f), height);
                String sizeKey = "l" + width + "_u" + height;
                if (height != 0 && width != 0) {
                    // Wider-than-tall sizes switch to the c/m key: 800x400 gives 660 and min(880,
                    // 400) = 400, key "c660_m400"; a zero side keeps the l/u form.
                    if (width > height) {
                        sizeKey = "c" + width + "_m" + height;
                    }
                }
                url = Utils.getImageUrl(sizeKey, src, -1, false);
                imageUrlCache.put(src, url);
            }
        }
        return url;
    }

    /**
     * 功能：刷新主题及图片显示选项后通知数据变化
     */
    @Override
    public void notifyDataSetChanged() {
        // Theme is re-read first so the rebuilt stub image matches it.
        theme = settings.getViewMode();
        Options = new DisplayImageOptions.Builder()
                .showStubImage(theme == Theme.LIGHT ? R.drawable.recommend_list_pic
                        : R.drawable.night_mode_recommend_list_pic).cacheInMemory().cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // The cache fills for new items before the superclass tells the list view to redraw rows.
        preloadImages();
        super.notifyDataSetChanged();
    }
}
