/*
 * Supplies the cells for a grid of NavigateItem channels, and each cell uses one of two layouts: a
 * channel title cell, or a topic input cell for items whose id is -2. getView binds every cell
 * from shared adapter state: the selected position, the animated position, the theme and whether
 * fade-in is on. setSelected and setAnimatingPosition change that state and redraw through
 * notifyDataSetChanged. moveItem reorders the list, passes it to the NavigateManager and selects
 * the destination cell. Text submitted in the input cell reaches inputListener through the
 * DoneClickListener and EditorActionHandler created at each bind.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;

public class ChannelGridAdapter2 extends BaseAdapter {
	/**
	 * Receives the text submitted from the input cell; it is package-visible so that the click and
	 * editor-action handlers can call it, and while it is null, submissions are dropped.
	 */
	InputSubmitListener inputListener;
	/**
	 * The constructor and setItems store the caller's list reference itself, so moveItem's reorder
	 * also changes the caller's list; getCount and getItemAt treat a null list as empty.
	 */
	protected ArrayList<NavigateItem> items = new ArrayList<NavigateItem>();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Cell that shows only its dotted-line icon in place of its title; -1 matches no cell.
	 */
	protected int selectedPosition = -1;
	private boolean editable = false;
	/**
	 * LIGHT selects the light drawables and colours; any other value gets the night resources.
	 */
	private Theme theme = Theme.LIGHT;
	@SuppressWarnings("unused")
	private boolean enabled = true;
	/**
	 * Gates the one-time fade-in of items from the manager's hidden list.
	 */
	private boolean hasAnimation = false;
	/**
	 * When true, the selected cell shows the "from" variant of the dotted-line image.
	 */
	protected boolean useFromLine = true;

	private int animatedPosition = -1;
	/**
	 * Loaded once and reused; getView starts this same instance on each cell that fades in.
	 */
	private Animation fadeInAnimation;

	LogService statisticsRecorder;
	/**
	 * Supplies the hidden items that getView fades in, and receives the reordered list from
	 * moveItem.
	 */
	protected NavigateManager channelCache;

	public ChannelGridAdapter2(Context context, ArrayList<NavigateItem> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		statisticsRecorder = LogServiceHolder.getInstance();
		channelCache = (NavigateManager) NavigateManagerProvider.getInstance();

		this.items = items;

		fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.item_fade_in);
	}

	public void setEditable(boolean edit) {
		editable = edit;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	/**
	 * Returns null instead of throwing when the list is null or the position is outside 0..size-1
	 * (for example -1 or size); getItemType relies on this to fall back to type 0.
	 */
	public NavigateItem getItemAt(int position) {
		return (items != null && position >= 0 && position < items.size() ) ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so after moveItem the same item reports a different id.
		return position;
	}
	
	// a recommended item at animatedPosition is shown disabled
	private boolean isSelectable(int position, NavigateItem item) {
		// Example: with animatedPosition 3, a recommended item at 3 gives false, while a plain
		// item at 3 or any item at 2 gives true; -1 matches no cell, so every cell stays
		// selectable.
		return position != animatedPosition || ! ChannelUtils.isRecommended(item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Must agree with getItemViewType so that a recycled convertView already has the matching
		// layout and holder tag.
		int type = getItemType(position);

		switch (type) {
		case 0:
			ChannelViewHolder5 holder;
			// Child views are looked up once per new cell and cached in the tag, so rebinding
			// skips findViewById.
			if (convertView == null) {
				holder = new ChannelViewHolder5(this);
				convertView = inflater.inflate(R.layout.news_channel_griditem, null);
				holder.iconView = (ImageView) convertView.findViewById(R.id.channel_grid_item_bottom_image);
				holder.titleView = (TextView) convertView.findViewById(R.id.channel_textview);
				convertView.setTag(holder);
			} else {
				holder = (ChannelViewHolder5) convertView.getTag();
			}

			// A recycled view without a usable holder is returned as it is, unbound.
			if (holder == null || holder.titleView == null || holder.iconView == null) {
				return convertView;
			}

			if (position < items.size()) {
				NavigateItem item = items.get(position);
				String text = item.getName();

				// The enabled flag set here later picks the normal or disabled text colour, so it
				// has to be set before the theme block.
				if (isSelectable(position, item)) {
					holder.titleView.setEnabled(true);
				} else {
					holder.titleView.setEnabled(false);
				}

				// Names whose Utils.getDisplayLength exceeds 6 drop to 12sp; for example, a length
				// of 8 gets 12 and a length of 6 keeps 16.
				if (Utils.getDisplayLength(text) > 6) {
					holder.titleView.setTextSize(12);
				} else {
					holder.titleView.setTextSize(16);
				}
				holder.titleView.setText(text);

				Resources res = context.getResources();
				if (theme == Theme.LIGHT) {
					holder.titleView.setBackgroundResource(R.drawable.allchannel_item_selector);
					if (holder.titleView.isEnabled()) {
						holder.titleView.setTextColor(res.getColor(R.color.content_custom_gridview_item_textcolor));
					} else {
						holder.titleView.setTextColor(res.getColor(R.color.content_custom_gridview_item_textcolor_disable));
					}
					if (useFromLine) {
						holder.iconView.setImageResource(R.drawable.topic_dotted_line_from);
					} else {
						holder.iconView.setImageResource(R.drawable.topic_dotted_line);
					}
				} else {
					holder.titleView.setBackgroundResource(R.drawable.allchannel_item_night_selector);
					if (holder.titleView.isEnabled()) {
						holder.titleView.setTextColor(res.getColor(R.color.content_custom_gridview_item_night_textcolor));
					} else {
						holder.titleView.setTextColor(res.getColor(R.color.content_custom_gridview_item_night_textcolor_disable));
					}
					if (useFromLine) {
						holder.iconView.setImageResource(R.drawable.night_mode_topic_dotted_line_from);
					} else {
						holder.iconView.setImageResource(R.drawable.night_mode_topic_dotted_line);
					}
				}
				// Both branches set both visibilities because a recycled view can carry the
				// opposite state from its last position.
				if (selectedPosition == position) {
					convertView.clearFocus();
					holder.titleView.setVisibility(View.GONE);
					holder.iconView.setVisibility(View.VISIBLE);
				} else {
					convertView.clearFocus();
					holder.titleView.setVisibility(View.VISIBLE);
					holder.iconView.setVisibility(View.GONE);
				}
				// Clears any pressed highlight left on a recycled view.
				holder.titleView.setPressed(false);

				// A hidden item fades in only while hasAnimation is true, and it is then removed
				// from the list getHiddenItems returned, so later binds of the same item don't
				// replay the animation.
				ArrayList<NavigateItem> hiddenItems = channelCache.getHiddenItems();
				if (hiddenItems != null && hiddenItems.size() > 0) {
					if (hiddenItems.contains(item) && hasAnimation) {
						convertView.startAnimation(fadeInAnimation);
						hiddenItems.remove(item);
					}
				}

			}
			break;
		case 1:
			ChannelViewHolder5 holder5;
			// Recorded before convertView is replaced, because the text watcher must be attached
			// only to a newly built cell.
			boolean newHolder5 = convertView == null;
			if (convertView == null) {
				holder5 = new ChannelViewHolder5(this);
				convertView = inflater.inflate(R.layout.news_channel_griditem_edit, null);
				holder5.inputView = (EditText) convertView.findViewById(R.id.input_topic_edit);
				holder5.doneButton = (ImageButton) convertView.findViewById(R.id.input_done);
				convertView.setTag(holder5);
			} else {
				holder5 = (ChannelViewHolder5) convertView.getTag();
			}
			if (holder5 == null || holder5.inputView == null || holder5.doneButton == null) {
				return convertView;
			}

			// Hint colour, text colour, button background and cell background all switch together
			// between the light and night resources.
			if (theme == Theme.LIGHT) {
				holder5.inputView.setHintTextColor(context.getResources().getColor(R.color.input_topic_edithitcolor));
				holder5.inputView.setTextColor(context.getResources().getColor(R.color.content_custom_gridview_item_textcolor));
				holder5.doneButton.setBackgroundResource(R.drawable.topic_input_finish);
				convertView.setBackgroundResource(R.drawable.input_topic_dotted_line);
			} else {
				holder5.inputView.setHintTextColor(context.getResources().getColor(R.color.input_topic_edithitcolor_night));
				holder5.inputView.setTextColor(context.getResources().getColor(R.color.content_custom_gridview_item_night_textcolor));
				holder5.doneButton.setBackgroundResource(R.drawable.night_mode_topic_input_finish);
				convertView.setBackgroundResource(R.drawable.night_mode_input_topic_dotted_line);
			}

			// Any typed text is cleared whenever this cell is rebound, for example by the
			// notifyDataSetChanged in setSelected.
			holder5.inputView.setText("");

			// The editor-action and click listeners replace earlier ones. The text watcher is
			// added once, when the view is created.
			holder5.inputView.setOnEditorActionListener(new EditorActionHandler(this));

			// DoneClickListener reads the text through this tag, so the tag must hold the cell's
			// EditText.
			holder5.doneButton.setTag(holder5.inputView);
			holder5.doneButton.setOnClickListener(new DoneClickListener(this));
			if (newHolder5) {
				holder5.inputView.addTextChangedListener(new InputTextWatcher(this,holder5));
			}
			break;
		default:
			break;
		}
		return convertView;
	}

	public String getInputText(ChannelViewHolder5 holder) {
		// Returns "" for a null holder; InputTextWatcher uses the result to toggle the done
		// button.
		return (holder == null) ? "" : holder.inputView.getText().toString();
	}

	/**
	 * Does not call notifyDataSetChanged; the caller must trigger the redraw.
	 */
	public void setItems(ArrayList<NavigateItem> items) {
		this.items = items;
	}

	public ArrayList<NavigateItem> getItems() {
		return items;
	}

	/**
	 * Takes effect only at the next bind, since it doesn't notify.
	 */
	public void setTheme(Theme t) {
		theme = t;
	}

	public void setSelected(int position, boolean fromLine) {
		selectedPosition = position;
		useFromLine = fromLine;
		notifyDataSetChanged();
	}

	/**
	 * Marks the cell at position while an item flies out of it, -1 for none. The fade-in of newly
	 * added items plays only while animating is true.
	 */
	public void setAnimatingPosition(int position, boolean animating) {
		animatedPosition = position;
		hasAnimation = animating;
		notifyDataSetChanged();
	}

	/**
	 * Example: with [A,B,C,D,E], moveItem(1,3) removes B to give [A,C,D,E], then inserts it at 3
	 * to give [A,C,D,B,E]. The list is passed to the manager, cell 3 is selected with the plain
	 * dotted line, and an event is logged with B's name and both indices.
	 */
	public void moveItem(int from, int to) {
		NavigateItem item = items.get(from);

		items.remove(from);
		items.add(to, item);

		channelCache.setDefaultItems(items);

		setSelected(to, false);
		setEditable(true);

		statisticsRecorder.recordEventCounts(2, item.name, from, to);
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is the channel cell and type 1 is the input cell, as chosen by getItemType.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItemType(position);
	}

	private int getItemType(int position) {
		int type = 0;
		NavigateItem item = getItemAt(position);
		if (item != null) {
			// id -2 marks the topic input cell
			if (item.id == -2) {
				type = 1;
			}
		}
		return type;
	}
}
