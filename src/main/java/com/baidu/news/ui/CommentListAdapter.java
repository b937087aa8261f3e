/*
 * Feeds an expandable list with comment groups and their comments, binding header and comment rows
 * to recycled views through holder objects kept in view tags. groups and childComments are
 * parallel lists: entry i of childComments holds the children of group i, and every count and
 * lookup relies on that. Theme colors are resolved once in the constructor, while currentTheme and
 * the avatar options are refreshed in notifyDataSetChanged. Each comment row gets its own
 * CommentSupportClickListener. A support request goes through supportManager and its callback
 * posts back to handler; onSupportClicked then raises the count, locks the support layout and
 * starts the popup animation.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.news.comment.CommentManager;
import com.baidu.news.comment.CommentService;
import com.baidu.news.model.Comment;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.DateUtils;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommentListAdapter extends BaseExpandableListAdapter {

    private static final String TAG = CommentListAdapter.class.getSimpleName();

    private Context context;

    /**
     * Theme for comment rows and the avatar stub; read in the constructor and again only in
     * notifyDataSetChanged, so rows change theme only after that call.
     */
    private Theme currentTheme = Theme.LIGHT;

    /**
     * Source of the view mode; getGroupView asks it on every bind rather than using currentTheme.
     */
    private AppPreferences themeManager = null;

    private LayoutInflater inflater = null;

    private ImageLoader imageLoader = null;

    /**
     * Avatar load options: a theme-specific stub image, memory and disc caching, and power-of-two
     * downsampling; rebuilt in notifyDataSetChanged so the stub follows the theme.
     */
    private DisplayImageOptions avatarOptions = null;

    /**
     * Shared CommentManager; tells getChildView whether a comment is already supported for newsId,
     * and sends requests for the click listener.
     */
    CommentService supportManager = null;

    /**
     * Id of the news item whose comments are shown; passed with every support lookup and request.
     */
    String newsId = null;

    /**
     * Alpha values handed to Utils.setImageAlpha for the avatar: this one in the light theme,
     * nightAlpha otherwise.
     */
    private int lightAlpha = 255;

    private int nightAlpha = 153;

    /**
     * Text colors resolved once in the constructor; getChildView picks the light or night member
     * of each pair from currentTheme.
     */
    private int nameColorLight;

    private int nameColorNight;

    private int timeColorLight;

    private int timeColorNight;

    private int contentColorLight;

    private int contentColorNight;

    private int supportCountColorLight;

    private int supportCountColorNight;

    /**
     * Create a new {@link CommentListAdapter} instance
     * 
     * @param context Context
     */
    public CommentListAdapter(Context context, ArrayList<CommentGroup> groups, ArrayList<ArrayList<Comment>> childComments, String newsId, int commentType) {
        super();
        this.groups = groups;
        this.childComments = childComments;
        this.context = context;
        themeManager = AppPreferencesHolder.getInstance();
        // Read the theme first, because the avatar stub below is chosen from it.
        currentTheme = themeManager.getViewMode();

        imageLoader = ImageLoader.getInstance();
        inflater = LayoutInflater.from(context);
        supportManager = CommentManager.getInstance();
        this.newsId = newsId;
        this.commentType = commentType;
        avatarOptions = new DisplayImageOptions.Builder().showStubImage(currentTheme == Theme.LIGHT ? R.drawable.comment_head_default
                : R.drawable.night_mode_comment_head_default).cacheInMemory().cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

        // Resolve the eight theme colors now so binding a row does not look them up again.
        nameColorLight = this.context.getResources().getColor(R.color.comment_item_name_color);
        nameColorNight = this.context.getResources().getColor(R.color.comment_item_name_color_night);
        timeColorLight = this.context.getResources().getColor(R.color.comment_item_time_color);
        timeColorNight = this.context.getResources().getColor(R.color.comment_item_time_color_night);
        contentColorLight = this.context.getResources().getColor(R.color.comment_item_content_color);
        contentColorNight = this.context.getResources().getColor(R.color.comment_item_content_color_night);
        supportCountColorLight = this.context.getResources().getColor(R.color.comment_support_count_text_color);
        supportCountColorNight = this.context.getResources().getColor(R.color.comment_support_count_text_color_night);
    }

    // hold comments
    ArrayList<CommentGroup> groups = new ArrayList<CommentGroup>();

    /**
     * Field initializers run before the constructor body, so both empty defaults are replaced by
     * the constructor's arguments; the adapter keeps those very lists, so edits to them show after
     * notifyDataSetChanged.
     */
    ArrayList<ArrayList<Comment>> childComments = new ArrayList<ArrayList<Comment>>();

    @Override
    public void notifyDataSetChanged() {
        // Update the theme and options before calling super, so the rebinding the notification
        // triggers already uses them.
        currentTheme = themeManager.getViewMode();
        avatarOptions = new DisplayImageOptions.Builder().showStubImage(currentTheme == Theme.LIGHT ? R.drawable.comment_head_default
                : R.drawable.night_mode_comment_head_default).cacheInMemory().cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
        super.notifyDataSetChanged();
    }

    /**
     * Shows the raised count, then disables and selects the support layout, the same state
     * getChildView gives a comment that is already supported.
     */
    private void showSupportCount(Comment messageEntry, View supportLayout, TextView count) {
        count.setText("" + messageEntry.supportCount);
        supportLayout.setEnabled(false);
        supportLayout.setSelected(true);
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the adapter; support callbacks send their UI work here.
     */
    Handler handler = new Handler();

    /**
     * Comment type given to the constructor and sent with each support request.
     */
    int commentType;

    /**
     * Runs on handler after a successful support: counts the comment locally, locks the view
     * passed as divider (the row's support layout) and animates supportToast.
     */
    final void onSupportClicked(final Comment comment, final View supportToast, final View divider,
            final TextView supportCountView) {
        comment.supportCount++;
        showSupportCount(comment, divider, supportCountView);
        animateSupportPopup(supportToast);
    }

    /**
     * Shows the toast view before starting support_popup_out so the animation is visible;
     * SupportPopupAnimationListener receives the adapter and the toast.
     */
    private void animateSupportPopup(final View toast) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.support_popup_out);
        toast.setVisibility(View.VISIBLE);
        anim.setAnimationListener(new SupportPopupAnimationListener(this, toast));
        toast.startAnimation(anim);
    }

    /**
     * Uses the current avatarOptions, so the stub image reflects the theme at the last refresh.
     */
    private void loadAvatar(final String url, final ImageView view) {
        imageLoader.displayImage(url, view, avatarOptions, null);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires a child list for every group position; if childComments is shorter than groups,
        // this throws.
        return this.childComments.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Null when the list is null or empty; otherwise an out-of-range position throws, as
        // ArrayList.get does.
        return this.groups == null || this.groups.size() == 0 ? null : this.groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Same null rule for childComments; a valid group with a short child list still throws on
        // a bad childPosition.
        return this.childComments == null || this.childComments.size() == 0 ? null : this.childComments.get(
                groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids carry no meaning here: every group and child reports 0, and hasStableIds returns
        // false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Returns null instead of a view when there is no inflater or the position is past the end
        // of groups.
        if (this.inflater == null) {
            return null;
        }
        if (groupPosition >= this.groups.size()) {
            return null;
        }

        CommentGroup group = this.groups.get(groupPosition);

        GroupViewHolder holder;

        if (convertView == null) {
            holder = new GroupViewHolder(this);
            // Inflated with no parent, so layout parameters on the header's root element are not
            // applied.
            convertView = this.inflater.inflate(R.layout.subject_layout_list_title, null);
            holder.marginTopView = convertView.findViewById(R.id.viewMarginTop);
            holder.backgroundLayout = (LinearLayout) convertView.findViewById(R.id.layoutBackgroud);
            holder.leftLogo = (ImageView) convertView.findViewById(R.id.imgListTitleLeft);
            holder.titleText = (TextView) convertView.findViewById(R.id.txtListTitle);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // The top margin view is hidden for every header.
        holder.marginTopView.setVisibility(View.GONE);
        holder.titleText.setText(group.title);

        // Reads the view mode live, unlike getChildView, which uses the cached currentTheme.
        if (themeManager.getViewMode() == Theme.LIGHT) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            holder.leftLogo.setBackgroundColor(context.getResources()
                    .getColor(R.color.color_baijia_group_item_title_logo));
            holder.titleText.setTextColor(context.getResources().getColor(R.color.font_color_545454));
        } else {
            convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.baijia_news_list_selector_night));
            holder.leftLogo.setBackgroundColor(context.getResources().getColor(
                    R.color.color_baijia_group_item_title_logo_night));
            holder.titleText.setTextColor(context.getResources().getColor(R.color.font_color_6a6a6a));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {

        // No guards here: groupPosition and childPosition must exist in groups and childComments.
        CommentGroup group = this.groups.get(groupPosition);
        Comment comment = this.childComments.get(groupPosition).get(childPosition);

        AppLog.logDetail(TAG, "groupPosition = " + groupPosition + "childPosition = " + childPosition + ",commentid = "
                + comment.id + ",nid = " + newsId);
        CommentViewHolder holder;
        if (convertView == null) {
            // Inflated against parent without attaching, so the row's root layout parameters
            // apply.
            convertView = this.inflater.inflate(R.layout.comment_list_item, parent, false);
            holder = new CommentViewHolder();
            holder.itemView = (ViewGroup) convertView;
            holder.avatar = (ImageView) convertView.findViewById(R.id.image);
            holder.cover = (ImageView) convertView.findViewById(R.id.cover);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.vipLogo = (ImageView) convertView.findViewById(R.id.imgVipLogo);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.supportCount = (TextView) convertView.findViewById(R.id.support_count);
            holder.supportButton = (ImageView) convertView.findViewById(R.id.support_btn);
            holder.supportLayout = convertView.findViewById(R.id.support_layout);
            holder.supportToast = (TextView) convertView.findViewById(R.id.support_toast);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        // show thumbnail
        if (group != null && group.type == CommentGroup.TYPE_NONE) {
            // Only the visibility chosen here lasts, because the theme block below sets the logo
            // image on every bind.
            holder.vipLogo.setImageResource(R.drawable.icon);
            holder.vipLogo.setVisibility(View.VISIBLE);
        } else {
            holder.vipLogo.setVisibility(View.GONE);
        }

        holder.time.setText(DateUtils.formatRelativeTime(comment.timestamp));
        holder.content.setText(comment.text);
        holder.supportCount.setText(comment.supportCount + "");

        // Support state comes from supportManager on each bind rather than from the recycled view,
        // so one row's state does not carry over to the next.
        boolean isSupport = supportManager.isSupported(newsId, comment.id);
        // A comment id of "0" hides the support area entirely.
        if ("0".equals(comment.id)) {
            holder.supportLayout.setVisibility(View.GONE);
        } else {
            holder.supportLayout.setVisibility(View.VISIBLE);
        }
        holder.supportLayout.setSelected(isSupport);
        holder.supportLayout.setEnabled(!isSupport);

        loadAvatar(comment.userPic, holder.avatar);
        // Row views captured for the click listener; divider here is the support layout, not
        // holder.divider.
        final TextView supportToast = holder.supportToast;
        final View divider = holder.supportLayout;
        final TextView supportCountView = holder.supportCount;
        int replyUserNameColor;

        if (currentTheme == Theme.LIGHT) {
            holder.itemView.setBackgroundResource(R.drawable.comment_list_selector_color);
            holder.cover.setImageResource(R.drawable.comment_head);
            holder.name.setTextColor(nameColorLight);
            holder.vipLogo.setImageResource(R.drawable.icon_text_v);
            holder.time.setTextColor(timeColorLight);
            holder.content.setTextColor(contentColorLight);
            holder.divider.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_line));
            Utils.setImageAlpha(holder.avatar, lightAlpha);
            // A supported comment's count uses the popup text color instead of the plain count
            // color.
            if (isSupport) {
                holder.supportCount.setTextColor(context.getResources().getColor(R.color.comment_support_popup_text_color));
            } else {
                holder.supportCount.setTextColor(supportCountColorLight);
            }
            holder.supportButton.setImageResource(R.drawable.comment_hand_btn_selector);

            holder.supportToast.setTextColor(context.getResources().getColor(R.color.comment_support_popup_text_color));
            replyUserNameColor = context.getResources().getColor(R.color.user_comment_reply_username_detail_color);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.comment_list_selector_color_night);
            holder.cover.setImageResource(R.drawable.night_mode_comment_head);
            holder.name.setTextColor(nameColorNight);
            holder.vipLogo.setImageResource(R.drawable.night_icon_text_v);
            holder.time.setTextColor(timeColorNight);
            holder.content.setTextColor(contentColorNight);
            holder.divider.setBackgroundDrawable(this.context.getResources()
                    .getDrawable(R.drawable.night_mode_list_line));
            Utils.setImageAlpha(holder.avatar, nightAlpha);
            if (isSupport) {
                holder.supportCount.setTextColor(context.getResources().getColor(R.color.comment_support_popup_text_color_night));
            } else {
                holder.supportCount.setTextColor(supportCountColorNight);
            }
            holder.supportButton.setImageResource(R.drawable.comment_hand_btn_selector_night);

            holder.supportToast.setTextColor(context.getResources()
                    .getColor(R.color.comment_support_popup_text_color_night));
            replyUserNameColor = context.getResources()
                    .getColor(R.color.user_comment_reply_username_detail_color_night);
        }
        // Replies show the author name plus a highlighted reply part: userName "Tom" and
        // replyUserName "Ann" give "Tom:回复 Ann:", and the span runs from index 3, where the reply
        // part begins, to the end, so only "Tom" keeps the name color.
        if (comment.isReply && !TextUtils.isEmpty(comment.replyUserName)) {
            String userName = comment.userName;
            String reply = ":回复 " + comment.replyUserName + ":";
            String allName = userName + reply;
            SpannableStringBuilder sb = new SpannableStringBuilder(allName);
            ForegroundColorSpan span = new ForegroundColorSpan(replyUserNameColor);
            sb.setSpan(span, allName.indexOf(reply), allName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.name.setText(sb);
        } else {
            holder.name.setText(comment.userName);
        }

        // A new listener is set on every bind so it carries this row's comment, views and support
        // state, replacing any listener left by a recycled row.
        holder.supportLayout.setOnClickListener(new CommentSupportClickListener(this, group.type, isSupport, comment,
                supportToast, divider, supportCountView));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every comment row can be selected.
        return true;
    }

}
