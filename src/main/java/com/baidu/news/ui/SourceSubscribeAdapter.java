/*
 * Shows a list of ColumnInfo sources as rows with a logo, title, user count, star rating and
 * add/remove subscription buttons, each row inflated from a light or night layout. A tap on a
 * button area goes to onClick, which sends the request through SubscribeManager with that area as
 * the view and logs it. The manager's callbacks post codes 3–6, which SubscribeHandler2 turns into
 * toasts and a swap between the two buttons, using the tags getView left on the area. A tap on the
 * row goes to openSource, which picks the detail screen from listType, isPage and listStyle, and
 * needs setActivity to have been called first.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.news.model.ColumnInfo;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.fragactivity.BeautyGirlActivity;
import com.baidu.news.ui.fragactivity.PicSetActivity;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SourceSubscribeAdapter extends BaseAdapter implements
        View.OnClickListener {

    /**
     * Package-visible because SubscribeHandler2 reads adapter.context to build its toast strings.
     */
    Context context = null;

    /**
     * Built in the constructor with this adapter's SubscribeHandler2, so subscription results come
     * back as handler messages.
     */
    private SubscribeManager subscribeManager = null;

    /**
     * Null until setActivity is called; openSource starts the detail screens through it.
     */
    private Activity activity = null;

    private LayoutInflater inflater = null;

    /**
     * Replaced by reference in the constructor and setSources; getCount, getItem and onClick each
     * tolerate a null list.
     */
    private List<ColumnInfo> sources = new ArrayList<ColumnInfo>();

    private ImageLoader imageLoader = null;

    /**
     * The stub logo is chosen from the theme active when the options are built;
     * refreshDisplayOptions rebuilds them for the current theme.
     */
    private DisplayImageOptions displayOptions;

    private AppPreferences settings;

    /**
     * Title and user-count colours for each theme, read once in the constructor and reused on
     * every bind.
     */
    private int subTitleColor;
    private int subTitleColorNight;
    private int userColor;
    private int userColorNight;

    /**
     * Alpha values for ImageView's 0–255 setAlpha: 0xFF (255) keeps logos fully opaque in light
     * mode, and 0x99 (153, about 60%) dims them at night.
     */
    private int lightAlpha = 0xFF;
    private int nightAlpha = 0x99;

    // 是否订阅或取消订阅过
    private boolean changed = false;

    /**
     * cateName and sourceName are not stored. The handler has to be assigned before
     * SubscribeManager is constructed, because the manager is built with it.
     */
    public SourceSubscribeAdapter(Context context, String cateName,
            String sourceName, List<ColumnInfo> sources) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        handler = new SubscribeHandler2(this);
        subscribeManager = new SubscribeManager(context, handler);
        this.sources = sources;

        imageLoader = ImageLoader.getInstance();
        settings = AppPreferencesHolder.getInstance();
        // Logos are cached in memory and on disc and scaled EXACTLY to the view, with the theme's
        // logo mask shown while they load.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .showStubImage(
                        settings.getViewMode() == Theme.LIGHT ? R.drawable.logo_mask
                                : R.drawable.night_mode_logo_mask)
                .imageScaleType(ImageScaleType.EXACTLY).build();

        subTitleColor = context.getResources().getColor(
                R.color.sub_source_title_color);
        subTitleColorNight = context.getResources().getColor(
                R.color.sub_source_title_color_night);
        userColor = context.getResources().getColor(
                R.color.sub_source_user_color);
        userColorNight = context.getResources().getColor(
                R.color.sub_source_user_color_night);
    }

    // 是否已订阅或取消订阅过
    public boolean isChanged() {
        // Becomes true as soon as any subscribe or unsubscribe request is sent, whatever its
        // result, and nothing here resets it.
        return changed;
    }

    /**
     * Swaps the list without notifying observers, so callers refresh the view themselves.
     */
    public void setSources(List<ColumnInfo> sources) {
        this.sources = sources;
    }

    /**
     * Although it is declared after the constructor, this null initializer runs before the
     * constructor body, so the handler assigned there is kept.
     */
    private Handler handler = null;

    @Override
    public int getCount() {
        return sources != null ? sources.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list, or for a position outside 0..size-1.
        return sources != null && sources.size() > 0 && position >= 0
                && position < sources.size() ? sources.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = null;
        SubscribeViewHolder holder = null;

        // A recycled row is reused only if the theme stored under R.id.sub_view_mode matches the
        // current one; otherwise the theme's own layout is inflated, so after a theme switch old
        // rows are replaced rather than recoloured.
        if (convertView != null
                && ((Theme) convertView.getTag(R.id.sub_view_mode))
                        .equals(settings.getViewMode())) {
            v = convertView;
            holder = (SubscribeViewHolder) v.getTag();
        } else {

            if (settings.getViewMode() == Theme.LIGHT) {
                v = inflater.inflate(R.layout.subscribe_source_list_item, parent,
                        false);
                v.setTag(R.id.sub_view_mode, Theme.LIGHT);
            } else {
                v = inflater.inflate(R.layout.subscribe_source_list_item_night,
                        parent, false);
                v.setTag(R.id.sub_view_mode, Theme.NIGHT);
            }

            holder = new SubscribeViewHolder(this);
            holder.root = (LinearLayout) v;
            holder.addArea = v.findViewById(R.id.layoutAddSubscribeArea);
            holder.addLayout = v.findViewById(R.id.layoutAddSubscribe);
            holder.addIcon = (ImageView) v
                    .findViewById(R.id.plus_add_subscribe);
            holder.addLabel = (TextView) v
                    .findViewById(R.id.label_add_subscribe);
            // Both button areas route to this adapter's onClick, which tells them apart by view
            // id.
            holder.addArea.setOnClickListener(this);

            holder.delArea = v.findViewById(R.id.layoutDelSubscribeArea);
            holder.delLayout = v.findViewById(R.id.layoutDelSubscribe);
            holder.delLabel = (TextView) v
                    .findViewById(R.id.label_del_subscribe);
            holder.delArea.setOnClickListener(this);

            holder.logoImg = (ImageView) v.findViewById(R.id.logo_img);
            holder.logoMaskImg = (ImageView) v.findViewById(R.id.logo_mask_img);
            holder.titleView = (TextView) v.findViewById(R.id.title);
            holder.userView = (TextView) v.findViewById(R.id.user);
            holder.ratingBar = (RatingBar) v.findViewById(R.id.star);
            holder.divider = v.findViewById(R.id.divider);

            v.setTag(holder);
        }

        // Unlike getItem this is unchecked, since the list only asks for positions below getCount.
        ColumnInfo source = sources.get(position);
        // A new listener on each bind, so a recycled row opens the source it now shows.
        v.setOnClickListener(new SourceClickListener(this, source));

        // For a null entry the row's logo, texts and buttons are left untouched, and only the
        // theme styling below is applied.
        if (source != null) {
            loadLogo(holder.logoImg, source.logoUrl, displayOptions);
            holder.titleView.setText(source.columnName);
            // The count is joined to a localized suffix, for example 120 followed by the
            // sub_source_user string.
            holder.userView.setText(source.userCount
                    + context.getString(R.string.sub_source_user));
            holder.ratingBar.setRating(source.stars);

            // Each area is tagged with the row position, the opposite area and the opposite area's
            // label. SubscribeHandler2 reads these from the clicked view: after a tap on row 4's
            // add area it hides that area, shows delArea and sets delLabel's text.
            holder.addArea.setTag(R.id.sub_source_pos, position);
            holder.addArea.setTag(R.id.sub_source_view, holder.delArea);
            holder.addArea.setTag(R.id.second_common_view_tag_id,
                    holder.delLabel);

            holder.delArea.setTag(R.id.sub_source_pos, position);
            holder.delArea.setTag(R.id.sub_source_view, holder.addArea);
            holder.delArea.setTag(R.id.second_common_view_tag_id,
                    holder.addLabel);

            // Only one of the two areas is visible at a time; INVISIBLE keeps the hidden one's
            // space, so the row does not reflow.
            if (subscribeManager.isSubscribed(source.columnId)) {
                holder.delArea.setVisibility(View.VISIBLE);
                holder.delLabel.setText(R.string.cancelFromSubscribe);
                holder.addArea.setVisibility(View.INVISIBLE);
            } else {
                holder.delArea.setVisibility(View.INVISIBLE);
                holder.addArea.setVisibility(View.VISIBLE);
                holder.addArea.setVisibility(View.VISIBLE);
            }
        }

        Resources res = context.getResources();
        // Styling runs on every bind, for new and recycled rows alike, so each row matches the
        // current theme.
        if (settings.getViewMode() == Theme.LIGHT) {
            v.setBackgroundResource(R.drawable.info_news_list_selector);
            holder.logoMaskImg.setBackgroundResource(R.drawable.logo_mask);
            holder.titleView.setTextColor(subTitleColor);
            holder.userView.setTextColor(userColor);

            holder.addLayout.setBackgroundResource(R.drawable.btn_subscribe_selector);
            holder.addIcon.setImageResource(R.drawable.subscribe_title_btn_plus);
            holder.addLabel.setTextColor(res
                    .getColor(R.color.title_bar_title_color));

            holder.delLayout.setBackgroundResource(R.drawable.btn_del_subscribe_selector);
            holder.delLabel
                    .setTextColor(res
                            .getColor(R.color.subscribe_center_label_del_subscribe_color));

            holder.divider.setBackgroundColor(res
                    .getColor(R.color.list_divider));
            holder.logoImg.setAlpha(lightAlpha);
        } else {
            v.setBackgroundResource(R.drawable.info_news_list_selector_night);
            holder.titleView.setTextColor(subTitleColorNight);
            holder.userView.setTextColor(userColorNight);

            holder.addLayout
                    .setBackgroundResource(R.drawable.btn_subscribe_night_selector);
            holder.addIcon
                    .setImageResource(R.drawable.night_mode_subscribe_title_btn_plus);
            holder.addLabel.setTextColor(res
                    .getColor(R.color.title_bar_title_night_color));

            holder.delLayout.setBackgroundResource(R.drawable.btn_del_subscribe_night_selector);
            holder.delLabel
                    .setTextColor(res
                            .getColor(R.color.subscribe_center_label_del_subscribe_night_color));

            holder.logoMaskImg
                    .setBackgroundResource(R.drawable.night_mode_logo_mask);
            holder.divider.setBackgroundColor(res
                    .getColor(R.color.list_diver_night_mode));
            holder.logoImg.setAlpha(nightAlpha);
        }

        return v;
    }

    /**
     * Skips the request while settings.needsViewModeSwitch() is true or the URL is null, and in
     * that case the ImageView keeps whatever it showed before.
     */
    private void loadLogo(final ImageView logoImg, String logoUrl,
            DisplayImageOptions displayOptions2) {
        if (!settings.needsViewModeSwitch() && logoUrl != null) {
            imageLoader.displayImage(logoUrl, logoImg, displayOptions2,
                    new LogoLoadListener(this));
        }
    }

    /**
     * Rebuilds the options with the current theme's stub; unlike the constructor's options these
     * decode with IN_SAMPLE_POWER_OF_2 instead of EXACTLY. Only rows bound afterwards use them.
     */
    public void refreshDisplayOptions() {
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .showStubImage(
                        settings.getViewMode() == Theme.LIGHT ? R.drawable.logo_mask
                                : R.drawable.night_mode_logo_mask)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
    }

    /**
     * Does nothing for an empty columnId. For listType "3", isPage "0" opens BeautyGirlActivity
     * and "1" opens PicSetActivity; any other isPage builds no intent. Otherwise listStyle "1"
     * opens SubsSimplyInfoListActivity and "2" opens SubsInfoListActivity, and any other value
     * starts nothing.
     */
    void openSource(ColumnInfo source) {
        if (!TextUtils.isEmpty(source.columnId)) {

            if ("3".equals(source.listType)) {
                Intent intent = null;
                if ("0".equals(source.isPage)) {
                    intent = new Intent(context, BeautyGirlActivity.class);
                    intent.putExtra("source_id", source.columnId);
                    intent.putExtra("source_name", source.columnName);
                } else if ("1".equals(source.isPage)) {
                    intent = new Intent(context, PicSetActivity.class);
                    intent.putExtra("source_id", source.columnId);
                    intent.putExtra("source_name", source.columnName);
                }
                // Without an activity or an intent, no picture screen is opened.
                if (activity != null && intent != null) {
                    intent.putExtra("topic", source.columnName);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.in_from_right,
                            R.anim.out_staying);
                }
            } else {
                // This path needs a non-null listStyle, because equals is called on it, and needs
                // setActivity to have been called.
                if (source.listStyle.equals("1")) {
                    Intent intent = new Intent(context,
                            SubsSimplyInfoListActivity.class);

                    // Both list screens get FLAG_ACTIVITY_NEW_TASK and the same two extras, and
                    // slide in from the right.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("source_id", source.columnId);
                    intent.putExtra("source_name", source.columnName);

                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.in_from_right,
                            R.anim.stay);

                } else if (source.listStyle.equals("2")) {
                    Intent intent = new Intent(context,
                            SubsInfoListActivity.class);

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("source_id", source.columnId);
                    intent.putExtra("source_name", source.columnName);

                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.in_from_right,
                            R.anim.stay);
                }
            }
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layoutAddSubscribeArea: {
            // The position comes from the tag getView set on the area, and the size check skips a
            // position recorded before the list shrank.
            int pos = (Integer) v.getTag(R.id.sub_source_pos);

            if (sources != null && pos < sources.size()) {
                ColumnInfo source = sources.get(pos);
                // The clicked area travels with the request so that its callback can hand it to
                // SubscribeHandler2, which swaps the buttons.
                subscribeManager.subscribe(source, v);
                // Logged right after the request is sent, before its result is known.
                subscribeManager.reportSubscribe(source.columnId,
                        source.columnName, true);

                // Set when the request is sent, not when it succeeds.
                changed = true;
            }
        }
            break;
        case R.id.layoutDelSubscribeArea: {
            int pos = (Integer) v.getTag(R.id.sub_source_pos);

            if (sources != null && pos < sources.size()) {
                ColumnInfo source = sources.get(pos);
                subscribeManager.unsubscribe(source, v);
                subscribeManager.reportSubscribe(source.columnId,
                        source.columnName, false);

                changed = true;
            }
        }
            break;
        }
    }

}
