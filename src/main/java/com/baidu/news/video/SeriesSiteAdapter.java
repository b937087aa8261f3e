/*
 * Adapts a list of Site objects into rows that show each site's logo and name, capped at nine
 * rows. Logos load through Universal Image Loader with memory and disk caching. Text color and
 * shadow follow the current theme, and setViewMode redraws the rows by notifying observers. The
 * constructor keeps the caller's list by reference.
 */
package com.baidu.news.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;
import com.baidu.video.model.Site;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class SeriesSiteAdapter extends BaseAdapter {
    private static final String TAG = SeriesSiteAdapter.class.getSimpleName();

    private Context context;

    /**
     * Upper bound on rows; sites past the ninth are never shown.
     */
    private final int maxCount = 9;

    private ArrayList<Site> sites = new ArrayList<Site>();


    private LayoutInflater inflater;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions imageOptions;

    private Theme viewMode = Theme.LIGHT;


    public SeriesSiteAdapter(Context context, ArrayList<Site> sites) {
        super();
        AppLog.logDetail(TAG, "sitesAdapter....");
        this.context = context;
        // The list must be non-null, since getCount calls size on it.
        this.sites = sites;

        initResources();
    }

    private void initResources() {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
        // IN_SAMPLE_INT decodes images at a reduced integer sample size, which saves memory for
        // small icons.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    @Override
    public int getCount() {
        int count = sites.size();
        AppLog.logDetail(TAG, "size of videosite = " + count);
        // For example, 12 sites yield 9 rows and 5 sites yield 5.
        return count <= maxCount ? count : maxCount;
    }

    @Override
    public Object getItem(int position) {
        // Positions come from the capped getCount, so they stay within the first nine sites.
        return sites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused; only new rows are inflated, and they are inflated without
            // a parent.
            convertView = (LinearLayout) inflater.inflate(
                    R.layout.video_site_item, null);
        }

        ImageView iconView = (ImageView) convertView.findViewById(R.id.icon);
        TextView textView = (TextView) convertView.findViewById(R.id.title);

        // The logo URL is handed to the image loader with the shared options and no listener.
        imageLoader.displayImage(
                sites.get(position).getLogo(), iconView,
                imageOptions, null);

        textView.setText(sites.get(position).getName());

        // Colors are set on every bind, so after setViewMode even recycled rows switch theme.
        if (viewMode == Theme.LIGHT) {
            textView.setTextColor(context.getResources().getColor(R.color.site_item_text_color));
            textView.setShadowLayer(1, 0, 1, context.getResources().getColor(R.color.site_item_text_shadow_color));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.site_item_text_color_night));
            textView.setShadowLayer(1, 0, 1, context.getResources().getColor(R.color.site_item_text_shadow_color_night));
        }


        return convertView;
    }

    public void setViewMode(Theme m) {
        viewMode = m;
        notifyDataSetChanged();
    }
}
