/*
 * Supplies grid cells for a list of SubjectItem entries in TagNewsFragment, each showing a cover
 * image and a name in colours that follow the day or night theme. The theme read at construction
 * picks the stub image shown while covers load, whereas getView reads the theme again for each
 * cell's colours. Cells are inflated once and then reused through a GridItemHolder stored in the
 * view tag. A cover with a URL goes through the shared ImageLoader with memory and disk caching;
 * otherwise the subject's rank is used as a drawable resource id.
 */
package com.baidu.news.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.news.model.SubjectItem;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

class InternetPlusGridAdapter extends BaseAdapter {
	final TagNewsFragment owner;

	/**
	 * The list may be null, in which case getCount reports 0; it is stored as given.
	 */
	private ArrayList<SubjectItem> items;

	private Theme theme;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions displayOptions;

	public InternetPlusGridAdapter(TagNewsFragment self,
			ArrayList mayLikeItems) {
		owner = self;
		items = mayLikeItems;
		imageLoader = ImageLoader.getInstance();
        theme = owner.tagManager.getUserInfo();
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(
                        theme == Theme.LIGHT ? R.drawable.recommend_list_pic
                                : R.drawable.night_mode_recommend_list_pic)
                .cacheInMemory().cacheOnDisc().displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is made on every call but is kept only when a cell is inflated; a reused
		// cell swaps it for the holder in its tag.
		GridItemHolder holder = new GridItemHolder(owner);
		SubjectItem subject = items.get(position);
		if (convertView == null) {
			convertView = (ViewGroup) owner.inflater().inflate(
					R.layout.internet_plus_grid_item, null);

			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.frame = (ImageView) convertView.findViewById(R.id.frame);
			holder.image.setImageResource(subject.rank);

			holder.title = (TextView) convertView.findViewById(R.id.text);
			holder.title.setText(subject.name);
			convertView.setTag(holder);
		} else {
			holder = (GridItemHolder) convertView.getTag();
		}

		// An empty or null coverUrl shows the subject's local drawable instead of a network image.
		if (TextUtils.isEmpty(subject.coverUrl)) {
			holder.image.setImageResource(subject.rank);
		} else {
			loadImage(subject.coverUrl, holder.image);
		}
		holder.title.setText(subject.name);
        // Colours are chosen each time a cell is bound, so reused cells follow a theme change made
        // after the adapter was built.
        if (owner.tagManager.getUserInfo() == Theme.LIGHT) {
			holder.title.setTextColor(owner.getResources().getColor(
					R.color.internet_plus_header_grid_item_tx));
			holder.frame.setBackgroundColor(owner.getResources().getColor(
					R.color.internet_plus_header_grid_item_frame));
		} else {
			holder.title.setTextColor(owner.getResources().getColor(
					R.color.internet_plus_header_grid_item_tx_night));
			holder.frame.setBackgroundColor(owner.getResources().getColor(
					R.color.internet_plus_header_grid_item_frame_night));
		}
		return convertView;
	}
	
    private void loadImage(String url, ImageView image) {
        imageLoader.displayImage(url, image, displayOptions, null);
    }
	
}
