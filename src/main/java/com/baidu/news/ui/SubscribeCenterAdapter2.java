/*
 * Backs an expandable list of subscription sources: each group is a SourceItem, and its children
 * are that group's ColumnInfo rows plus one trailing footer row that opens the group's full source
 * list. Views are recycled through holders stored as view tags. Further tags link each row's add
 * and delete areas, so SubscribeHandler, created here and given to SubscribeManager, can swap them
 * when a result message arrives. Every clickable view routes to onClick, which dispatches by view
 * id. Theme colors and drawables are reapplied on each bind from the current view mode.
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
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.news.model.ColumnInfo;
import com.baidu.news.model.SourceItem;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.fragactivity.BeautyGirlActivity;
import com.baidu.news.ui.fragactivity.PicSetActivity;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class SubscribeCenterAdapter2 extends BaseExpandableListAdapter
        implements View.OnClickListener {
	/**
	 * The two lists are read in step: the constructor replaces both with the caller's lists, and
	 * children.get(i) is used as the column list of group i.
	 */
	private List<SourceItem> groups = new ArrayList<SourceItem>();
    private List<ArrayList<ColumnInfo>> children = new ArrayList<ArrayList<ColumnInfo>>();
    private SubscribeManager subscribeManager;
    private LayoutInflater inflater = null;
    Context context;
    private AppPreferences settings;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private int footerColor;
    private int footerColorNight;
    private int sourceTitleColor;
    private int sourceTitleColorNight;
    private int sourceUserColor;
    private int sourceUserColorNight;
    // 订阅状态是否有变更
    private boolean changed = false;
    /**
     * Created as a field initializer, so it binds to the looper of the thread that constructs the
     * adapter, and its messages are handled on that thread.
     */
    private Handler handler = new SubscribeHandler(this);


    public SubscribeCenterAdapter2(Context context, List<SourceItem> groups,
            List<ArrayList<ColumnInfo>> children) {
        this.groups = groups;
        this.children = children;
        this.context = context;
        // The manager gets the handler so that results can come back as messages, which
        // SubscribeHandler turns into toasts and button swaps.
        subscribeManager = new SubscribeManager(context, handler);
        inflater = LayoutInflater.from(context);
        settings = AppPreferencesHolder.getInstance();
        imageLoader = ImageLoader.getInstance();
        // The stub image is chosen from the view mode at construction time only; a later theme
        // change leaves these options as they are, while the bind methods reread the mode each
        // time.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .showStubImage(settings.getViewMode() == Theme.LIGHT ? R.drawable.logo_mask : R.drawable.night_mode_logo_mask)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // Colors used on every bind are resolved once here; the remaining colors are looked up
        // from Resources inside the bind methods.
        footerColor = context.getResources().getColor(R.color.sub_center_footer_color);
        footerColorNight = context.getResources().getColor(R.color.sub_center_footer_color_night);
        sourceTitleColor = context.getResources().getColor(R.color.sub_source_title_color);
        sourceTitleColorNight = context.getResources().getColor(R.color.sub_source_title_color_night);
        sourceUserColor = context.getResources().getColor(R.color.sub_source_user_color);
        sourceUserColorNight = context.getResources().getColor(R.color.sub_source_user_color_night);
    }

    /**
     * True once any add or delete area has been clicked. It is set before the request's result is
     * known and is never reset by this class.
     */
    public boolean isChanged() {
        return changed;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null for a missing or empty list; otherwise the position is used as a direct
        // index.
        return (groups != null && groups.size() != 0) ? groups.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A childPosition equal to the column count is the footer slot, which has no ColumnInfo
        // and so yields null. For example, with 3 columns, positions 0 to 2 return columns and
        // position 3 returns null.
        if (children != null && children.size() != 0) {
            return (childPosition < children.get(groupPosition).size()) ? children.get(
                    groupPosition).get(childPosition) : null;
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // All ids are 0 and hasStableIds reports false, so ids carry no identity for any row.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }
    
    @Override
    public int getChildTypeCount() {
        // Two layouts share recycling: type 0 is the footer and type 1 is a subscription row, so
        // recycled views are offered back only for the same layout.
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The footer is the last position. With 4 columns the count is 5, so position 4 maps to
        // type 0 and positions 0 to 3 map to type 1.
        int size = getChildrenCount(groupPosition);
        boolean last = (childPosition == (size - 1));
        return childTypeOf(last);
    }

    /**
     * This mapping is shared by getChildType and getChildView, so both pick the same layout for
     * the last row.
     */
    private int childTypeOf(boolean last) {
        int type = 0;
        if (last) {
            type = 0;
        } else {
            type = 1;
        }
        return type;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        View view = null;
        // Returns null when there is no inflater or the group index lies past the groups list;
        // otherwise isLastChild chooses between the footer and the subscription row.
        if (inflater == null) {
            view = null;
        } else if (groupPosition >= groups.size()) {
            view = null;
        } else {
            int type = childTypeOf(isLastChild);
            switch (type) {
                case 0:
                    view = getFooterView(groupPosition, childPosition, isLastChild, convertView,
                            parent);
                    break;
                case 1:
                    view = getSubscribeView(groupPosition, childPosition, isLastChild, convertView,
                            parent);
                    break;
                default:
                    break;
            };
        }
        return view;
    }

    private View getFooterView(int groupPosition, int childPosition,
            boolean isLastChild, View v, ViewGroup parent) {
        View view = v;
        FooterViewHolder holder;
        if (view == null) {
            // On first use the footer is inflated, its holder is cached as the plain tag and this
            // adapter is registered as the click listener; recycled views keep all three.
            view = inflater.inflate(R.layout.subscribe_center_child_footer, parent, false);

            holder = new FooterViewHolder(this);
            holder.logo = (ImageView) view.findViewById(R.id.subscribe_more_logo);
            holder.title = (TextView) view
                    .findViewById(R.id.txtViewSeeMore);
            view.setTag(holder);
            view.setOnClickListener(this);
        } else {
            holder = (FooterViewHolder) view.getTag();
        }
        // Rewritten on every bind because a recycled footer may have belonged to another group;
        // onClick's see-more branch reads this SourceItem to decide which list to open.
        view.setTag(R.id.first_common_view_tag_id, groups.get(groupPosition));
        if (settings.getViewMode() == Theme.LIGHT) {
            view.setBackgroundResource(R.drawable.info_news_list_selector);
            holder.title.setTextColor(footerColor);
            holder.logo.setImageResource(R.drawable.subscribe_more_arrow);
        } else {
            view.setBackgroundResource(R.drawable.info_news_list_selector_night);
            holder.title.setTextColor(footerColorNight);
            holder.logo.setImageResource(R.drawable.night_mode_subscribe_more_arrow);
        }
        return view;
    }

    private View getSubscribeView(int groupPosition, int childPosition,
            boolean isLastChild, View converView, ViewGroup parent) {
        ChildViewHolder2 holder;
        View view = converView;
        if (view == null) {
            // Inflated against parent with attachToRoot false, so the layout's own params are kept
            // while the list adds the view itself.
            view = inflater.inflate(R.layout.subscribe_center_list_item, parent, false);
            holder = new ChildViewHolder2(this);
            initChildViews(view, holder);
            view.setTag(holder);
            view.setTag(R.id.second_common_view_tag_id, 1);
        } else {
            holder = (ChildViewHolder2) view.getTag();
        }
        // children must hold an entry for this group. A null or short column list skips data
        // binding, but the theme styling below still runs.
        ArrayList<ColumnInfo> data = children.get(groupPosition);
        if (data != null && data.size() > 0 && childPosition < data.size()) {
            ColumnInfo info = data.get(childPosition);
            if (info != null) {
                loadLogo(holder.logo, info.logoUrl, displayOptions);
                holder.title.setText(info.columnName);

                holder.user.setText(info.userCount + context.getString(R.string.sub_source_user));
                holder.rating.setRating(info.stars);
                // Each area carries the column plus links to its partner area and to the partner's
                // label. SubscribeHandler reads these links from whichever area succeeded, hides
                // that area, shows the partner and sets the partner's text.
                holder.addArea.setTag(R.id.first_common_view_tag_id, info);
                holder.addArea.setTag(R.id.sub_source_view, holder.delArea);
                holder.addArea.setTag(R.id.second_common_view_tag_id, holder.delLabel);
                holder.delArea.setTag(R.id.first_common_view_tag_id, info);
                holder.delArea.setTag(R.id.sub_source_view, holder.addArea);
                holder.delArea.setTag(R.id.second_common_view_tag_id, holder.addLabel);
                // The initial state comes from the manager. INVISIBLE rather than GONE keeps the
                // hidden area's space in the layout.
                if (subscribeManager.isSubscribed(info.columnId)) {
                    holder.delArea.setVisibility(View.VISIBLE);
                    holder.delLabel.setText(R.string.cancelFromSubscribe);
                    holder.addArea.setVisibility(View.INVISIBLE);
                } else {
                    holder.delArea.setVisibility(View.INVISIBLE);
                    holder.addArea.setVisibility(View.VISIBLE);
                    holder.addLabel.setText(R.string.addSubscribe);
                }
            }
            // The root is tagged even when info is null, so a recycled row never keeps a previous
            // column; onClick ignores a null tag.
            view.setTag(R.id.first_common_view_tag_id, info);
            // Listeners are attached only when the group has a column at this position.
            view.setOnClickListener(this);
            holder.addArea.setOnClickListener(this);
            holder.delArea.setOnClickListener(this);
        }
        // Theme styling runs on every bind, whether or not data was bound, so recycled rows follow
        // the current view mode.
        Resources res = context.getResources();
        if (settings.getViewMode() == Theme.LIGHT) {
            view.setBackgroundResource(R.drawable.info_news_list_selector);
            holder.logoMask.setBackgroundResource(R.drawable.logo_mask);
            holder.title.setTextColor(sourceTitleColor);
            holder.user.setTextColor(sourceUserColor);
            holder.addButton.setBackgroundResource(R.drawable.btn_subscribe_selector);
            holder.addIcon.setImageResource(R.drawable.subscribe_title_btn_plus);
            holder.addLabel.setTextColor(res.getColor(R.color.title_bar_title_color));
            holder.delButton.setBackgroundResource(R.drawable.btn_del_subscribe_selector);
            holder.delLabel.setTextColor(res.getColor(R.color.subscribe_center_label_del_subscribe_color));
            holder.divider.setBackgroundColor(res.getColor(R.color.list_divider));
            holder.logo.setAlpha(255);
        } else {
            view.setBackgroundResource(R.drawable.info_news_list_selector_night);
            holder.title.setTextColor(sourceTitleColorNight);
            holder.user.setTextColor(sourceUserColorNight);
            holder.addButton.setBackgroundResource(R.drawable.btn_subscribe_night_selector);
            holder.addIcon.setImageResource(R.drawable.night_mode_subscribe_title_btn_plus);
            holder.addLabel.setTextColor(res.getColor(R.color.title_bar_title_night_color));
            holder.delButton.setBackgroundResource(R.drawable.btn_del_subscribe_night_selector);
            holder.delLabel.setTextColor(res.getColor(R.color.subscribe_center_label_del_subscribe_night_color));
            holder.logoMask.setBackgroundResource(R.drawable.night_mode_logo_mask);
            holder.divider.setBackgroundColor(res.getColor(R.color.list_diver_night_mode));
            // 153 of 255 is 60 percent opacity, which dims the logo in night mode; the light
            // branch restores full 255.
            holder.logo.setAlpha(153);
        }
        return view;
    }

    /**
     * Looks up each child view once and stores it in the given holder, which is also returned. The
     * layout must contain every id, or the later setText and setBackground calls fail on null.
     */
    private ChildViewHolder2 initChildViews(View v, ChildViewHolder2 holder) {
        holder.addArea = v.findViewById(R.id.layoutAddSubscribeArea);
        holder.addButton = v.findViewById(R.id.layoutAddSubscribe);
        holder.addIcon = (ImageView) v.findViewById(R.id.plus_add_subscribe);
        holder.addLabel = (TextView) v.findViewById(R.id.label_add_subscribe);
        holder.delArea = v.findViewById(R.id.layoutDelSubscribeArea);
        holder.delButton = v.findViewById(R.id.layoutDelSubscribe);
        holder.delLabel = (TextView) v.findViewById(R.id.label_del_subscribe);
        holder.logo = (ImageView) v.findViewById(R.id.logo_img);
        holder.logoMask = (ImageView) v.findViewById(R.id.logo_mask_img);
        holder.title = (TextView) v.findViewById(R.id.title);
        holder.user = (TextView) v.findViewById(R.id.user);
        holder.rating = (RatingBar) v.findViewById(R.id.star);
        holder.divider = v.findViewById(R.id.divider);
        return holder;
    }

    /**
     * Load logo from logoUrl
     * 
     * @param view logo image view
     * @param logoUrl logo url
     * @param options display options
     */
    private void loadLogo(ImageView view, String logoUrl, DisplayImageOptions options) {
        // Loads only when the preferences report no pending view-mode switch and the URL is
        // present; otherwise the ImageView is left untouched. The loader caches in memory and on
        // disc and shows the stub from the options while loading.
        if (!settings.needsViewModeSwitch()) {
            if (logoUrl != null) {
                imageLoader.displayImage(logoUrl, view, options, null);
            }
         }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty column list still counts one row, the footer. For example, 5 columns
        // give 6, with positions 0 to 4 as rows and 5 as the footer; null children or an empty
        // outer list also give 1.
        int size = 0;
        if (children != null && children.size() != 0) {
            List<ColumnInfo> sub = children.get(groupPosition);
            if (sub != null && sub.size() != 0) {
                size = (sub.size() > 0) ?
                        sub.size() : 0;
            }
        }
        return size + 1;
    }

    @Override
    public int getGroupCount() {
        // Null and empty both give 0, so the list shows no groups.
        return (groups != null && groups.size() != 0) ?
                groups.size() : 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        // These guards return null before any binding when the inflater is missing or the position
        // is past the groups list.
        if (inflater == null) {
            return null;
        }
        View view = convertView;
        if (groupPosition >= groups.size()) {
            return null;
        }
        SourceItem info = groups.get(groupPosition);
        GroupViewHolder4 holder;
        if (view == null) {
            holder = new GroupViewHolder4(this);
            // Inflated with no parent, which drops the root's XML layout params, so the params are
            // set explicitly below.
            view = inflater.inflate(R.layout.subscribe_center_group_item2, null);
            holder.title = (TextView) view.findViewById(R.id.subscribe_group_title);
            holder.divider = view.findViewById(R.id.subscribe_center_group_divider);
            holder.dividerTop = view.findViewById(R.id.subscribe_center_group_dividerTop);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder4) view.getTag();
        }
        holder.title.setText(info.name);
        int count = 0;
        if (groupPosition < children.size() && children.get(groupPosition) != null) {
            count = children.get(groupPosition).size();
        }
        // The height comes from the group height dimension.
        ViewGroup.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) context
                .getResources().getDimension(R.dimen.source_center_group_height));
        view.setLayoutParams(params);
        Resources res = context.getResources();
        // Colors are looked up on each bind so headers follow the current view mode; both dividers
        // share one color.
        if (settings.getViewMode() == Theme.LIGHT) {
            view.setBackgroundColor(res.getColor(R.color.subscribe_center_group_item_bg_color));
            holder.title.setTextColor(res.getColor(R.color.subscribe_center_group_item_color));
            holder.divider.setBackgroundColor(res.getColor(R.color.channel_center_line_bg));
            holder.dividerTop.setBackgroundColor(res.getColor(R.color.channel_center_line_bg));
        } else {
            view.setBackgroundColor(res.getColor(R.color.subscribe_center_group_item_bg_color_night));
            holder.title.setTextColor(res.getColor(R.color.subscribe_center_group_item_color_night));
            holder.divider.setBackgroundColor(res.getColor(R.color.night_mode_channel_center_line_bg));
            holder.dividerTop.setBackgroundColor(res.getColor(R.color.night_mode_channel_center_line_bg));
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // No child is selectable through the list itself; rows, action areas and footers respond
        // through the click listeners set when they are bound.
        return false;
    }
  @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Each branch reads the object stored under
        // first_common_view_tag_id and does nothing when that tag is null.
        int id = view.getId();
        if (id == R.id.layoutSourceListItemRoot) {
            if (view.getTag(R.id.first_common_view_tag_id) != null) {
                ColumnInfo info = (ColumnInfo) view
                        .getTag(R.id.first_common_view_tag_id);
                openSource(info);
            }
        } else if (id == R.id.layoutAddSubscribeArea) {
            if (view.getTag(R.id.first_common_view_tag_id) != null) {
                ColumnInfo columnInfo = (ColumnInfo) view.getTag(R.id.first_common_view_tag_id);
                // The add area is passed along with the column, because SubscribeHandler's success
                // case expects msg.obj to be such an area and uses its partner tags to swap
                // buttons. The report and the changed flag happen at once, before any result
                // arrives.
                subscribeManager.subscribe(columnInfo, view);
                subscribeManager.reportSubscribe(columnInfo.columnId,
                        columnInfo.columnName, true);
                
                changed = true;
            }
        } else  if (id == R.id.layoutDelSubscribeArea) {
            if (view.getTag(R.id.first_common_view_tag_id) != null) {
                ColumnInfo columnInfo = (ColumnInfo) view.getTag(R.id.first_common_view_tag_id);
                // Mirrors the add branch with the delete area; on success SubscribeHandler shows
                // the add area again.
                subscribeManager.unsubscribe(columnInfo, view);
                subscribeManager.reportSubscribe(columnInfo.columnId,
                        columnInfo.columnName, false);
                changed = true;
            }
        } else if (id == R.id.layoutSeeMoreFooter) {
            if (view.getTag(R.id.first_common_view_tag_id) != null) {
                SourceItem item = (SourceItem) view.getTag(R.id.first_common_view_tag_id);
                // Opens the group's full source list, passing its sourceId and name. The cast
                // below requires the adapter's context to be an Activity.
                Intent intent = new Intent(context, SubscribeSourceListActivity.class);
                intent.putExtra("key_sub_class_id", item.sourceId);
                intent.putExtra("key_sub_class_title", item.name);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_staying);
            }
        }
    }

    private void openSource(ColumnInfo info) {
        // A column without an id opens nothing.
        if (TextUtils.isEmpty(info.columnId))
            return;
        
        if ("3".equals(info.listType)) {  //图片列表
            // isPage chooses between the two picture screens; any other value leaves intent null,
            // and nothing starts.
            Intent intent = null;
            if ("0".equals(info.isPage)) {   // 美女
                intent = new Intent(context,
                        BeautyGirlActivity.class);
                intent.putExtra("source_id", info.columnId);
                intent.putExtra("source_name", info.columnName);
            } else if ("1".equals(info.isPage)) {  //非美女
                intent = new Intent(context,
                        PicSetActivity.class);
                intent.putExtra("source_id", info.columnId);
                intent.putExtra("source_name", info.columnName);
            }
            if (context != null && intent != null) {
                // Both picture screens also receive the column name as topic.
                intent.putExtra("topic", info.columnName);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(
                        R.anim.in_from_right, R.anim.out_staying);
            }
        } else {
            if (context == null) 
                return;

            // listStyle must be non-null because equals is called on it, and values other than "1"
            // and "2" open nothing.
            if (info.listStyle.equals("1")) {
                Intent intent = new Intent(
                        context,
                        SubsSimplyInfoListActivity.class);
                // Both list screens receive the column id and name under the same keys as the
                // picture screens, and start with FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("source_id",info.columnId);
                intent.putExtra("source_name",info.columnName);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(
                        R.anim.in_from_right, R.anim.stay);
            } else if (info.listStyle.equals("2")) {
                Intent intent = new Intent(
                        context,
                        SubsInfoListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("source_id",info.columnId);
                intent.putExtra("source_name",info.columnName);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(
                        R.anim.in_from_right, R.anim.stay);
            }
        }
    }
}
