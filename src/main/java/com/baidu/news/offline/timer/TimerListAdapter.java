/*
 * Array adapter over the fragment's timer strings that draws each row as its time text plus a
 * delete button, in the light or night palette. Rows use a view holder: a recycled row carries its
 * ViewHolder as its tag. Theme and enabled flag are plain fields read on each getView, so setTheme
 * and setEnabled take effect only after notifyDataSetChanged. The delete button always, and the
 * whole row when enabled, sends its position and view id to the listener.
 */
package com.baidu.news.offline.timer;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

import java.util.ArrayList;

public class TimerListAdapter extends ArrayAdapter<String> {
	/**
	 * Package-visible so the click handlers can reach it; it stays null until setListener is
	 * called.
	 */
	TimeListener listener = null;
	
	private Context context;
	/**
	 * Rows start in the light palette and disabled until setTheme and setEnabled are called.
	 */
	private Theme theme = Theme.LIGHT;
	private boolean enabled = false;

	private LayoutInflater inflater;

	public TimerListAdapter(Context context, ArrayList<String> items) {
		// The resource id is 0 because getView inflates its own layout. The list passed here is
		// the one the adapter displays, so changes to it appear on notify.
		super(context, 0, items);
		this.context = context;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setListener(TimeListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Only a new row is inflated and looked up; a recycled row takes its holder from the tag,
		// so findViewById runs once per created row.
		if (convertView == null) {
			// Inflating against the parent without attaching keeps the root's layout params, and
			// the ListView attaches the row itself.
			convertView = inflater.inflate(R.layout.offline_timer_item,
					parent, false);

			holder = new ViewHolder(this);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.txtTimerTime);
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.btnDelTimer);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String item = getItem(position);
		holder.timeView.setText(item);

		Resources resources = context.getResources();
		if (theme == Theme.LIGHT) {
			convertView.setBackgroundColor(resources
					.getColor(R.color.list_bg_color));

			holder.deleteButton
					.setBackgroundResource(R.drawable.share_unbind_btn_selector);
		} else {
			convertView.setBackgroundColor(resources
					.getColor(R.color.list_bg_color_night));

			holder.deleteButton
					.setBackgroundResource(R.drawable.share_unbind_btn_night_selector);
		}

		// Listeners are rebound on every call because a recycled row may now show a different
		// position. The delete listener is set even when disabled, but updateItemStyle then
		// disables the button.
		holder.deleteButton.setOnClickListener(new ItemDeleteListener(this, position));

		updateItemStyle(holder);

		// When disabled, the row listener is cleared, so row taps do nothing.
		if (this.enabled) {
			convertView.setOnClickListener(new ItemClickListener(this, position));
		} else {
			convertView.setOnClickListener(null);
		}

		return convertView;
	}

	/**
	 * Covers four cases by theme and enabled flag. Enabled rows get label colors and an active
	 * delete button; disabled rows get the disabled colors and an inactive button. Any non-LIGHT
	 * theme uses the night colors.
	 */
	private void updateItemStyle(ViewHolder holder) {
		Resources resources = context.getResources();

		if (theme == Theme.LIGHT) {
			if (this.enabled) {
				holder.deleteButton.setEnabled(true);
				holder.timeView.setTextColor(resources
						.getColor(R.color.offline_item_label_color));
				holder.deleteButton.setTextColor(resources
						.getColor(R.color.share_unbind_btn_txt_color));
			} else {
				holder.deleteButton.setEnabled(false);
				holder.timeView
						.setTextColor(resources
								.getColor(R.color.offline_timer_item_disabled_color));
				holder.deleteButton
						.setTextColor(resources
								.getColor(R.color.offline_timer_item_btn_disabled_color));
			}
		} else {
			if (this.enabled) {
				holder.deleteButton.setEnabled(true);
				holder.timeView
						.setTextColor(resources
								.getColor(R.color.offline_item_label_color_night));
				holder.deleteButton
						.setTextColor(resources
								.getColor(R.color.share_unbind_btn_txt_night_color));
			} else {
				holder.deleteButton.setEnabled(false);
				holder.timeView
						.setTextColor(resources
								.getColor(R.color.offline_timer_item_disabled_color_night));
				holder.deleteButton
						.setTextColor(resources
								.getColor(R.color.offline_timer_item_btn_disabled_color_night));
			}
		}
	}

	public void setTheme(Theme theme) {
		this.theme = theme;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
