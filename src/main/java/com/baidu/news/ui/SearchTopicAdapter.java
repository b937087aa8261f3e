/*
 * Backs an expandable list of search suggestions in which each group is a title string and each
 * group's children are NavigateItem entries, with both lists supplied by the caller. Groups whose
 * title equals the media or author label render their children as logo rows; all other groups
 * render plain channel rows. Each row stores its item in view tags, and onClick reads those tags
 * back. A click either adds or removes a subscription through the navigate manager and marks the
 * activity edited, or opens a detail screen, recording the action through the activity's
 * settingsManager.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.model.NavigateSearchTopicItem;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.fragactivity.BeautyGirlActivity;
import com.baidu.news.ui.fragactivity.PicSetActivity;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class SearchTopicAdapter extends BaseExpandableListAdapter implements
        View.OnClickListener {

    /**
     * The constructor replaces this empty default with the caller's list, so indexes here line up
     * with childItems.
     */
    private List<String> groupTitles = new ArrayList<String>(); // 组列表
    /**
     * childItems.get(i) must exist for every group i, because getChildrenCount and getChildView
     * index it without a range check.
     */
    private List<ArrayList<NavigateItem>> childItems = new ArrayList<ArrayList<NavigateItem>>(); // 子列表
    private LayoutInflater inflater = null;
    private Context context;
    private NavigateManager subscribeManager;
    private AppPreferences settingController;
    /**
     * themeMode only picks the add or remove icons and the placeholder in loadImage, and changes
     * only through setThemeMode. Row colors instead read settingController.getViewMode on every
     * bind.
     */
    private Theme themeMode = Theme.LIGHT;

    /**
     * The stub image is chosen once, from the view mode at construction, so later mode changes do
     * not affect it.
     */
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    /**
     * Receives the clicks: it opens screens, records actions and holds editedFlag.
     */
    final SearchTopicNewActivity activity;

    /**
     * The media and author row text colors are resolved once here, not on each bind.
     */
    private int titleColor;
    private int titleColorNight;
    private int userColor;
    private int userColorNight;

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param groupTitles 组列表
     * @param childList 子列表
     * 
     */
    public SearchTopicAdapter(SearchTopicNewActivity boxingFrag, Context context,
            List groupTitles, List childList) {
        super();
        activity = boxingFrag;
        // The raw List parameters are stored unchecked. Callers must pass String titles and
        // ArrayList<NavigateItem> children, or the casts fail later when rows are bound.
        this.groupTitles = groupTitles;
        this.childItems = childList;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        settingController = AppPreferencesHolder.getInstance();
        subscribeManager = (NavigateManager) NavigateManagerProvider.getInstance();
        imageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disk, drawn with a SimpleBitmapDisplayer using
        // ImageScaleType.EXACTLY, and show the stub until they load.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().displayer(new SimpleBitmapDisplayer())
                .showStubImage((settingController.getViewMode() == Theme.LIGHT) ? R.drawable.search_default_pic:R.drawable.night_mode_search_default_pic)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        titleColor = context.getResources().getColor(R.color.sub_source_title_color);
        titleColorNight = context.getResources().getColor(R.color.sub_source_title_color_night);
        userColor =  context.getResources().getColor(R.color.sub_source_user_color);
        userColorNight = context.getResources().getColor(R.color.sub_source_user_color_night);
    }

    
    // 获取组个数
    @Override
    public int getGroupCount() {
        return this.groupTitles.size();
    }

    // 获取各组中的对象个数
    @Override
    public int getChildrenCount(int groupPosition) {
        // Unlike getGroup, this indexes childItems directly, so groupPosition must be in range.
        return childItems.get(groupPosition).size();
    }

    // 获取组对象
    @Override
    public Object getGroup(int groupPosition) {
        // A null or empty title list yields null instead of throwing. A non-empty list still
        // throws for an out-of-range index.
        if (this.groupTitles == null || this.groupTitles.size() == 0) {
            return null;
        }

        return this.groupTitles.get(groupPosition);
    }

    // 获取子对象
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (childItems == null || childItems.size() == 0) {
            return null;
        }

        // A childPosition past the end of the group returns null, but groupPosition itself must be
        // valid.
        if (childPosition < childItems.get(groupPosition).size()) {
            return childItems.get(groupPosition).get(childPosition);
        }

        return null;
    }

    // 获取唯一标识符
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds returns false, so the list does not rely on
        // them across data changes.
        return groupPosition;
    }

    // 获取唯一标识符
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; for example, the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    // 获取组显示View
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        if (inflater == null) {
            return null;
        }

        // A position past the titles yields null instead of a view.
        if (groupPosition >= groupTitles.size()) {
            return null;
        }

        GroupViewHolder2 itemView = null;
        String group = groupTitles.get(groupPosition);

        // 初始化
        if (convertView == null) {
            // Only a fresh row is inflated and searched for its views. A recycled row gets its
            // holder back from the plain tag.
            itemView = new GroupViewHolder2(this);

            convertView = inflater.inflate(R.layout.search_topic_suggest_group_item, null);
            itemView.titleView = ((TextView) convertView
                    .findViewById(R.id.subscribe_group_title));
            itemView.divider = convertView
                    .findViewById(R.id.subscribe_center_group_divider);
            itemView.dividerTop = convertView
                    .findViewById(R.id.subscribe_center_group_dividerTop);

            convertView.setTag(itemView);
        } else {
            itemView = (GroupViewHolder2) convertView.getTag();
        }

        // 加载组名称
        itemView.titleView.setText(group);

        // Colors are reapplied on every bind because a recycled header may have been styled for
        // the other mode.
        Resources res =  context.getResources();
        if(settingController.getViewMode() == Theme.LIGHT){
            convertView.setBackgroundColor(res.getColor(R.color.subscribe_center_group_item_bg_color));
            itemView.titleView.setTextColor(res
                    .getColor(R.color.subscribe_center_group_item_color));
            itemView.divider.setBackgroundColor(res.getColor(R.color.channel_center_line_bg));
            itemView.dividerTop.setBackgroundColor(res.getColor(R.color.channel_center_line_bg));
        } else {
            convertView.setBackgroundColor(res.getColor(R.color.subscribe_center_group_item_bg_color_night));
            itemView.titleView.setTextColor(res.getColor(
                    R.color.subscribe_center_group_item_color_night));
            itemView.divider.setBackgroundColor(res.getColor(R.color.night_mode_channel_center_line_bg));
            itemView.dividerTop.setBackgroundColor(res.getColor(R.color.night_mode_channel_center_line_bg));
        }

        return convertView;
    }

    @Override
    public int getChildTypeCount() {
        // Type 0 is the channel row and type 1 the media or author row. The list recycles
        // convertView only among rows of the same type, which keeps the getTag casts in
        // getChildView valid.
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // A child's type follows its group, so all children of one group share a layout.
        return getGroupType(groupPosition);
    }

    // 媒体和作者分组用类型1，其余为0
    public int getGroupType(int groupPosition) {
        // Titles are compared with the labels ChannelUtils returns for media and author. Any other
        // title, a null list or an out-of-range position gives type 0.
        if (groupTitles != null && groupPosition < groupTitles.size()) {
            if (!(groupTitles.get(groupPosition).equals(ChannelUtils
                            .getLabel("media"))
                    || groupTitles.get(groupPosition).equals(
                            ChannelUtils.getLabel("author")))) {
                return 0;
            } else {
                return 1;
            }
        }
        return 0;
    }

    // 获取子显示View
    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {

        if (inflater == null) {
            return null;
        }

        final int groupSize = groupTitles.size();
        if (groupPosition >= groupSize) {
            return null;
        }


        switch (getGroupType(groupPosition)) {
        case 0:
            // 获取ViewHolder
            ChannelItemViewHolder itemView1 = null;
            // This is read before the convertView branch, so an out-of-range childPosition throws
            // here.
            NavigateItem channelItem = childItems.get(groupPosition).get(
                    childPosition);

            if (convertView == null) {
                itemView1 = new ChannelItemViewHolder(this);

                convertView = inflater.inflate(R.layout.more_channel_item, parent,
                        false);
                itemView1.nameView = (TextView) convertView
                        .findViewById(R.id.channel_name);
                itemView1.editLayout = (LinearLayout) convertView
                        .findViewById(R.id.edit_btn_lay);
                itemView1.editButton = (ImageView) convertView
                        .findViewById(R.id.edit_btn);
                itemView1.divider = convertView
                        .findViewById(R.id.divider);

                // 设置点击事件
                itemView1.editLayout.setOnClickListener(this);
                convertView.setTag(itemView1);
                // The row and its edit area both send clicks to onClick, which tells them apart by
                // view id.
                convertView.setOnClickListener(this);

            } else {
                itemView1 = (ChannelItemViewHolder) convertView.getTag();
            }

            // 加载频道名称

            if(channelItem.id == 34){
                // Items with id 34 show their link field instead of their name, and are cast to
                // NavigateSearchTopicItem for it, so such items must be that subclass.
                itemView1.nameView.setText(((NavigateSearchTopicItem)channelItem).link);
            } else{
                itemView1.nameView.setText(channelItem.getName());
            }
            // The keyed tags let onClick recover the item without overwriting the plain tags. On
            // convertView the plain tag holds the ViewHolder; on editLayout it holds addtag or
            // deltag.
            itemView1.editLayout.setTag(R.id.channel_position_id, channelItem);
            convertView.setTag(R.id.first_common_view_tag_id, channelItem);

            // 是否已添加
            boolean isTypeAdd = false;
            // Items with id 7 are matched against subscriptions by name through hasItemNamed. All
            // other items are matched by containsDefaultItem on the item itself.
            if(channelItem.id == 7){
                isTypeAdd=subscribeManager.hasItemNamed(channelItem.getName());
            } else{
                isTypeAdd=subscribeManager.containsDefaultItem(channelItem);
            }
            // The icon and the plain tag must agree, because onClick reads the tag to decide
            // whether a tap adds or removes.
            if(isTypeAdd) {
                itemView1.editButton
                        .setImageResource((themeMode == Theme.LIGHT) ? R.drawable.topic_minus : R.drawable.night_mode_topic_minus);
                itemView1.editLayout.setTag("deltag");
            } else {
                itemView1.editButton
                        .setImageResource((themeMode == Theme.LIGHT) ? R.drawable.topic_add:R.drawable.night_mode_topic_add);
                itemView1.editLayout.setTag("addtag");
            }
            // 日间模式
            if (settingController.getViewMode() == Theme.LIGHT) {

                // Background, text and divider colors follow settingController's current mode, not
                // themeMode.
                convertView
                        .setBackgroundResource(R.drawable.info_news_list_selector);
                itemView1.nameView
                        .setTextColor(context
                                .getResources()
                                .getColor(R.color.channel_center_list_item_textcolor));
                itemView1.divider.setBackgroundColor(context.getResources().getColor(R.color.list_divider));
            } else { // 夜间模式
                convertView
                        .setBackgroundResource(R.drawable.info_news_list_selector_night);
                itemView1.nameView
                        .setTextColor(context
                                .getResources()
                                .getColor(R.color.night_mode_channel_center_list_item_textcolor));
                itemView1.divider.setBackgroundColor(context.getResources().getColor(R.color.list_diver_night_mode));
            }
            
            // The divider is hidden only on the last child of a group that has more than one child
            // and is not the final group. For example, with 3 groups, the last child of a 2-child
            // group 0 hides it, while a 1-child group or group 2 keeps it.
            if (isLastChild) {
                int size = childItems.get(groupPosition).size();
                if (size > 1) {
                    // 非最后一组的最后一项不显示分割线
                    if (groupPosition < groupSize - 1) {
                        itemView1.divider.setVisibility(View.GONE);
                    } else {
                        itemView1.divider.setVisibility(View.VISIBLE);
                    }
                } else {
                    itemView1.divider.setVisibility(View.VISIBLE);
                }
            } else {
                itemView1.divider.setVisibility(View.VISIBLE);
            }
            break;
        case 1:

            MediaAuthorViewHolder itemView2 = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.search_suggest_mediaauthor_item, parent, false);
                itemView2 = new MediaAuthorViewHolder(this);
                itemView2.logoView = (ImageView) convertView
                        .findViewById(R.id.logo_img);
                itemView2.titleView = (TextView) convertView
                        .findViewById(R.id.title);
                itemView2.userView = (TextView) convertView
                        .findViewById(R.id.user);
                itemView2.editLayout = (LinearLayout) convertView
                        .findViewById(R.id.media_edit_btn_lay);
                itemView2.editButton = (ImageView) convertView
                        .findViewById(R.id.media_edit_btn);
                itemView2.divider = convertView.findViewById(R.id.divider);
                // 设置点击事件
                itemView2.editLayout.setOnClickListener(this);
                convertView.setTag(itemView2);
                convertView.setOnClickListener(this);
            } else {
                itemView2 = (MediaAuthorViewHolder) convertView.getTag();
            }

            // Unlike case 0, this branch guards the index, so an out-of-range childPosition leaves
            // the recycled row's old content and tags in place.
            final ArrayList<NavigateItem> itemList = childItems
                    .get(groupPosition);
            if(itemList != null && itemList.size() > 0 && childPosition < itemList.size()){
                // Every child of a media or author group must be a NavigateSearchTopicItem, or
                // this cast throws.
                NavigateSearchTopicItem item = (NavigateSearchTopicItem)itemList.get(childPosition);
                if (item != null) {
                    // The item's tag field is used as the image URL.
                    loadImage(itemView2.logoView, item.tag,
                            displayOptions);

                    itemView2.titleView.setText(item.name);
                    // The user line is the source followed by the search_suggest_attention string.
                    itemView2.userView.setText(item.source +   context
                            .getString(R.string.search_suggest_attention));
                    // Unlike channel rows, subscription here is always checked with
                    // containsDefaultItem, whatever the item id.
                    if(subscribeManager.containsDefaultItem(item)){
                        itemView2.editButton.setImageResource((themeMode == Theme.LIGHT) ? R.drawable.topic_minus
                                : R.drawable.night_mode_topic_minus);
                        itemView2.editLayout.setTag("deltag");
                    } else  {
                        itemView2.editButton
                        .setImageResource((themeMode == Theme.LIGHT) ? R.drawable.topic_add:R.drawable.night_mode_topic_add);
                        itemView2.editLayout.setTag("addtag");
                    }
                    // The row uses second_common_view_tag_id, the key onClick reads for
                    // mediatype_item_layout clicks, rather than the channel rows' key.
                    itemView2.editLayout.setTag(R.id.channel_position_id, item);
                    convertView.setTag(R.id.second_common_view_tag_id, item);

                }
            }
            Resources res =  context.getResources();
            if(settingController.getViewMode() == Theme.LIGHT){
                convertView
                    .setBackgroundResource(R.drawable.info_news_list_selector);
                itemView2.titleView.setTextColor(titleColor);
                itemView2.userView.setTextColor(userColor);
                itemView2.divider.setBackgroundColor(res.getColor(R.color.list_divider));
                // setAlpha(int) takes 0 to 255, so 255 is fully opaque and 153 dims the logo to 60
                // percent in night mode.
                itemView2.logoView.setAlpha(255);
            } else {
                convertView
                    .setBackgroundResource(R.drawable.info_news_list_selector_night);
                itemView2.titleView.setTextColor(titleColorNight);
                itemView2.userView.setTextColor(userColorNight);
                itemView2.divider.setBackgroundColor(res.getColor(R.color.list_diver_night_mode));
                itemView2.logoView.setAlpha(153);
            }
            // This is the same divider rule as for channel rows.
            if (isLastChild) {
                int size = childItems.get(groupPosition).size();
                if (size > 1) {
                    // 非最后一组的最后一项不显示分割线
                    if (groupPosition < groupSize - 1) {
                        itemView2.divider.setVisibility(View.GONE);
                    } else {
                        itemView2.divider.setVisibility(View.VISIBLE);
                    }
                } else {
                    itemView2.divider.setVisibility(View.VISIBLE);
                }
            } else {
                itemView2.divider.setVisibility(View.VISIBLE);
            }
            break;
        default:
            break;
        }

        // getGroupType only returns 0 or 1, so one of the two cases always binds the row.
        return convertView;
    }

    // 设置子列表是否可选中
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable through the list; row clicks come from the listeners set in
        // getChildView instead.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // Clicks are told apart by view id. A view whose id matches none of the four branches is
        // ignored.
        int viewId = v.getId();
        NavigateItem tmpItem = null;
        ImageView editBtn = null;

        if (R.id.edit_btn_lay == viewId) {
            // 获取数据
            tmpItem = (NavigateItem) v
                    .getTag(R.id.channel_position_id);

            // The plain tag set in getChildView decides the direction. Flipping the icon and the
            // tag here keeps a second tap consistent before the list rebinds.
            if (v.getTag().equals("addtag")) {
                // 更新编辑按钮
                editBtn = (ImageView) v.findViewById(R.id.edit_btn);
                editBtn.setImageResource((themeMode == Theme.LIGHT) ?R.drawable.topic_minus
                        : R.drawable.night_mode_topic_minus);
                v.setTag("deltag");

                // 添加Item
                if (tmpItem != null) {
                    // Adding puts the item in the default and hidden sets and makes it current;
                    // the remove branch only takes it out of those two sets.
                    subscribeManager.addDefaultItem(tmpItem);
                    subscribeManager.addHiddenItem(tmpItem);
                    subscribeManager.setCurrentItem(tmpItem);
                    activity.editedFlag = true;
                    activity.settingsManager.setQuint(tmpItem.name, ChannelUtils.toChannelType(tmpItem.name, tmpItem.id),
                            "", "", "search");
                }

                // The toast is shown even when the tag held no item.
                Toast.makeText(context, R.string.info_add_notice,
                        Toast.LENGTH_SHORT).show();
            } else {
                // 更新编辑按钮
                editBtn = (ImageView) v.findViewById(R.id.edit_btn);
                editBtn.setImageResource((themeMode == Theme.LIGHT) ?R.drawable.topic_add:R.drawable.night_mode_topic_add);
                v.setTag("addtag");
                // 删除Item
                if (null != tmpItem) {
                    subscribeManager.removeDefaultItem(tmpItem);
                    subscribeManager.removeHiddenItem(tmpItem);
                    activity.editedFlag = true;
                }
                Toast.makeText(context, R.string.info_delete_notice,
                        Toast.LENGTH_SHORT).show();
            }

        } else if(R.id.search_tag_layout == viewId) {
            // The row's item comes from the keyed tag that getChildView set for channel rows.
            if(v.getTag(R.id.first_common_view_tag_id) != null) {
                NavigateItem item = (NavigateItem)v.getTag(R.id.first_common_view_tag_id);
                String label = item.name;
                if(! TextUtils.isEmpty(label)){

                    // Focus is cleared and the keyboard hidden before any screen opens.
                    if(null != activity.editText){
                        activity.editText.clearFocus();
                    }
                    Utils.hideSoftInput(activity);

                    // The item id picks the screen: 0 topic info, 7 search results, 22 tag
                    // preview. Ids 32, 33 and 34 also pass the keyword, so only
                    // NavigateSearchTopicItem instances open anything for them.
                    switch (item.id) {
                    case 0:
                        activity.openTopicInfo(label);
                        break;
                    case 7:
                        activity.openSearchResults(label);
                        break;
                    case 22:
                        activity.openTagPreview(label);
                        break;
                    case 32:
                        if(item instanceof NavigateSearchTopicItem){
                            activity.openPicturePreview(label, ((NavigateSearchTopicItem)item).keyword, item.id);
                        }
                        break;
                    case 33:
                        if(item instanceof NavigateSearchTopicItem){
                            activity.openRadioPreview(label, ((NavigateSearchTopicItem)item).keyword, item.id);
                        }
                        break;
                    case 34:
                        if(item instanceof NavigateSearchTopicItem){
                            activity.openLocalNews(label, ((NavigateSearchTopicItem)item).keyword, item.id);
                        }
                        break;
                    default:
                        break;
                    }
                    // This is recorded for every non-empty label, including ids that open no
                    // screen.
                    activity.settingsManager.recordQuint(label,
                            ChannelUtils.toChannelType(label, item.id),"",
                            "search",
                            "search");

                }
            }
        } else if(R.id.mediatype_item_layout == viewId) {
            if(v.getTag(R.id.second_common_view_tag_id) != null){
                NavigateItem item = (NavigateItem)v.getTag(R.id.second_common_view_tag_id);
                Intent intent;
                // Ids 24, 4 and 25 open source screens keyed by the keyword as source_id, and 21
                // opens an author preview with author_id. Each casts the item to
                // NavigateSearchTopicItem.
                switch (item.id) {
                case 24:
                    intent = new Intent(context, SubsSimplyInfoListActivity.class);
                    // Only the intent for id 24 adds FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("source_id", ((NavigateSearchTopicItem) item).keyword);
                    intent.putExtra("source_name", item.name);
                    Utils.startActivitySafely(activity, intent);
                    ((Activity) context).overridePendingTransition(
                            R.anim.in_from_right, R.anim.stay);
                    break;
                case 4:
                    intent = new Intent(context, BeautyGirlActivity.class);
                    intent.putExtra("source_id", ((NavigateSearchTopicItem) item).keyword);
                    intent.putExtra("source_name", item.name);
                    intent.putExtra("topic", item.name);
                    Utils.startActivitySafely(activity, intent);
                    ((Activity) context).overridePendingTransition(
                            R.anim.in_from_right, R.anim.stay);
                    break;
                case 21:
                    intent = new Intent(context, AuthorPreviewActivity.class);
                    intent.putExtra("author_id", ((NavigateSearchTopicItem) item).keyword);
                    intent.putExtra("author_name", item.name);
                    Utils.startActivitySafely(activity, intent);
                    // This case applies the transition on activity, while the others cast context
                    // to Activity, so context must be an Activity.
                    activity.overridePendingTransition(R.anim.in_from_right, R.anim.stay);
                    break;
                case 25:
                    intent = new Intent(context, PicSetActivity.class);
                    intent.putExtra("source_id", ((NavigateSearchTopicItem) item).keyword);
                    intent.putExtra("source_name", item.name);
                    intent.putExtra("topic", item.name);
                    Utils.startActivitySafely(activity, intent);
                    ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.stay);
                    break;
                default:
                    break;
                }
                // This is recorded for any id, including ids that open nothing.
                activity.settingsManager.recordQuint(
                        item.name,
                        ChannelUtils.toChannelType(item.name,
                                item.id),"",
                        "", "search");

            }
        } else if (R.id.media_edit_btn_lay == viewId) {
            // 获取数据
            tmpItem = (NavigateItem) v
                    .getTag(R.id.channel_position_id);

            // This mirrors the channel edit branch, using the media icon id. It records through
            // recordFlag instead of setQuint.
            if (v.getTag().equals("addtag")) {
                // 更新编辑按钮
                editBtn = (ImageView) v.findViewById(R.id.media_edit_btn);
                editBtn.setImageResource((themeMode == Theme.LIGHT) ?R.drawable.topic_minus :R.drawable.night_mode_topic_minus);
                v.setTag("deltag");

                // 添加Item
                if (tmpItem != null) {
                    subscribeManager.addDefaultItem(tmpItem);
                    subscribeManager.addHiddenItem(tmpItem);
                    subscribeManager.setCurrentItem(tmpItem);
                    activity.editedFlag = true;
                    // recordFlag is called only on add, and the cast requires a
                    // NavigateSearchTopicItem.
                    activity.settingsManager.recordFlag(tmpItem.id,((NavigateSearchTopicItem)tmpItem).keyword,tmpItem.name, true);
                }

                Toast.makeText(context, R.string.info_add_notice,
                        Toast.LENGTH_SHORT).show();
            } else {
                // 更新编辑按钮
                editBtn = (ImageView) v.findViewById(R.id.media_edit_btn);
                editBtn.setImageResource((themeMode == Theme.LIGHT) ?R.drawable.topic_add:R.drawable.night_mode_topic_add);
                v.setTag("addtag");
                // 删除Item
                if (null != tmpItem) {
                    subscribeManager.removeDefaultItem(tmpItem);
                    subscribeManager.removeHiddenItem(tmpItem);
                    activity.editedFlag = true;
                }
                Toast.makeText(context, R.string.info_delete_notice,
                        Toast.LENGTH_SHORT).show();
            }

        }
    }
    
    /**
     * While a view-mode switch is pending, only the placeholder background matching themeMode is
     * set and no image is requested. Otherwise a null URL leaves the view as it is.
     */
    private void loadImage(ImageView imageView, String imgUrl, DisplayImageOptions options){
        // 若是切换模式
        if (settingController.needsViewModeSwitch() ) {
            if (themeMode == Theme.LIGHT) {
                imageView.setBackgroundResource(R.drawable.search_default_pic);
            } else {
                imageView.setBackgroundResource(R.drawable.night_mode_search_default_pic);
            }
        } else {
            if(imgUrl != null){
                imageLoader.displayImage(imgUrl, imageView, options, null);
            }
        }
    }
    /**
     * The new theme does not rebind any rows, so it shows on the next bind of each row.
     */
    public void setThemeMode(Theme theme){
        themeMode = theme;
    }
}
