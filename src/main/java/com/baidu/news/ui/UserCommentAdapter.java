/*
 * Binds a list of Comment2 objects to rows in one of two fixed layouts: the user's own comments
 * (view type 1) or replies and likes to them (view type 2). The view type is set once in the
 * constructor, so a recycled row always carries the ViewHolder3 built for the same layout. The
 * theme is read at construction and again in each notifyDataSetChanged, and every bind reapplies
 * light or night colours from that cached value. Reply rows attach a ReplyClickListener, which
 * reads this adapter's context and statistics fields.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.model.Comment2;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.EllipsizingTextView;
import com.baidu.news.util.DateUtils;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class UserCommentAdapter extends ArrayAdapter{                    
    /**
     * Avatar loading options. The stub image follows the theme in force when these were last
     * built, so they are rebuilt whenever theme is re-read.
     */
    private DisplayImageOptions displayOptions0 = null;
    private LayoutInflater inflater;
    private Resources resources;
    private AppPreferences themeManager;
    private Theme theme;
    /**
     * Light-theme avatar alpha is 0xFF, fully opaque. Night uses 0x99, which is 153 of 255, about
     * 60 percent.
     */
    private int avatarAlpha = 0xFF;
    private int nightAvatarAlpha = 0x99;
    /**
     * Package-visible so ReplyClickListener can launch screens with it; that listener casts it to
     * Activity.
     */
    Context context;
    LogService statistics = null;
    /**
     * 1 selects comment rows and 2 selects reply rows. getView leaves rows unbound for any other
     * value.
     */
    private int viewType ;

    public UserCommentAdapter(Context context, ArrayList<Comment2> articleList, int viewType) {
        // The resource and field ids are 0 because getView never falls back to ArrayAdapter's own
        // inflation.
        super(context, 0, 0, articleList);
        this.viewType = viewType;
        this.context = context;
        statistics = LogServiceHolder.getInstance();
        resources = context.getResources();
        inflater = LayoutInflater.from(context);
        themeManager = AppPreferencesHolder.getInstance();
        theme = themeManager.getViewMode();
        displayOptions0 = new DisplayImageOptions.Builder()
                .showStubImage(theme == Theme.LIGHT ? R.drawable.user_comment_head_default : R.drawable.night_mode_user_comment_head_default)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
    }

    @Override
    public Object getItem(int position) {
        return getCommentItem(position);
    }

    /**
     * Same result as getCommentItem. UserCommentFragment's item click uses it to look up the
     * tapped comment.
     */
    public Comment2 getComment(int position) {      
        return getCommentItem(position);
    }
    
    public Comment2 getCommentItem(int position) {      
        return (Comment2) super.getItem(position);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * The theme is re-read and the avatar options rebuilt before the super call, so the rows
     * redrawn by this notification already use the new theme's colours and stub image.
     */
    public void notifyDataSetChanged() {
        theme = themeManager.getViewMode();
        displayOptions0 = new DisplayImageOptions.Builder()
                .showStubImage(theme == Theme.LIGHT ? R.drawable.user_comment_head_default : R.drawable.night_mode_user_comment_head_default)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
        super.notifyDataSetChanged();
    }

    /**
     * Dispatches on the adapter-wide viewType. For any value other than 1 or 2, convertView is
     * returned as passed, which may be null.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        Comment2 comment = this.getComment(position);

        switch(viewType) {
            case 1:
                convertView = getCommentView(convertView, comment, position);
                break;

            case 2:
                convertView = getReplyView(convertView, comment, position);
                break;

            default:
                break;
        }

        return convertView;
    }

    /**
     * Inflates the reply layout only when no row is recycled; otherwise it reuses the holder
     * stored in the tag. Colours and drawables are reapplied on every bind because a recycled row
     * may have been drawn under the other theme.
     */
    private View getReplyView(final View convertView, Object obj, int position) {
        View view = convertView;
        final Comment2 comment = (Comment2) obj;
        ViewHolder3 holder;

        if (null == view) {
            holder = new ViewHolder3();
            // inflate an item from XML
            view = inflater.inflate(R.layout.user_comment_reply_list_item_vw, null);
            holder.root = view.findViewById(R.id.user_comment_reply_root);
            holder.avatar = (ImageView) view.findViewById(R.id.image);
            holder.avatarCover = (ImageView) view.findViewById(R.id.cover);
            holder.userName = (EllipsizingTextView) view.findViewById(R.id.txtUserName);
            holder.time = (TextView) view.findViewById(R.id.reply_info_time);
            holder.replyText = (EllipsizingTextView) view.findViewById(R.id.reply_info_reply_txt);
            holder.originalReplyText = (EllipsizingTextView) view.findViewById(R.id.reply_info_reply_original_txt);
            holder.originalNews = (TextView) view.findViewById(R.id.reply_info_original_txt);
            holder.dividerTopBg = view.findViewById(R.id.dividerTopBg);
            holder.divider = view.findViewById(R.id.divider);
            holder.dividerTop = view.findViewById(R.id.dividerTop);
            holder.dividerBottom = view.findViewById(R.id.dividerBottom);
            holder.newsRoot = view.findViewById(R.id.reply_info_new_root);
            view.setTag(holder);
        } else {
            holder = (ViewHolder3) view.getTag();
        }

        // Set again on each bind because a recycled row gets a new comment and position; the
        // listener captures both at this moment.
        holder.originalNews.setOnClickListener(createReplyClickListener(comment, position));

        int color;
        int defaultColor;

        // for changing theme
        if (theme == Theme.LIGHT) {
            Utils.setImageAlpha(holder.avatar, avatarAlpha);

            holder.avatarCover.setImageResource(R.drawable.user_comment_head);
            holder.root.setBackgroundResource(R.drawable.user_comment_reply_list_selector);
            holder.divider.setBackgroundResource(R.drawable.list_line);
            holder.dividerTop.setBackgroundResource(R.drawable.list_line);
            holder.dividerBottom.setBackgroundResource(R.drawable.list_line);
            holder.userName.setTextColor(resources.getColor(R.color.user_comment_reply_username_color));
            holder.time.setTextColor(resources.getColor(R.color.user_comment_reply_time_color));
            holder.replyText.setTextColor(resources.getColor(R.color.user_comment_reply_username_default_color));
            holder.originalReplyText.setTextColor(resources.getColor(R.color.user_comment_reply_username_default_color));
            holder.originalNews.setTextColor(resources.getColor(R.color.user_comment_reply_news_color));
            holder.newsRoot.setBackgroundColor(resources.getColor(R.color.user_comment_reply_news_bg_color));
            holder.dividerTopBg.setBackgroundColor(resources.getColor(R.color.user_comment_reply_news_bg_color));

            // color tints the user name and the @-mention, and defaultColor tints the rest of the
            // heading and the quote.
            color = resources.getColor(R.color.user_comment_reply_username_color);
            defaultColor = resources.getColor(R.color.user_comment_reply_username_default_color);
        } else {
            Utils.setImageAlpha(holder.avatar, nightAvatarAlpha);

            holder.avatarCover.setImageResource(R.drawable.night_mode_user_comment_head);
            holder.root.setBackgroundResource(R.drawable.user_comment_reply_list_selector_night);
            holder.divider.setBackgroundResource(R.drawable.night_mode_list_line);
            holder.dividerTop.setBackgroundResource(R.drawable.night_mode_list_line);
            holder.dividerBottom.setBackgroundResource(R.drawable.night_mode_list_line);
            holder.userName.setTextColor(resources.getColor(R.color.user_comment_reply_username_color_night));
            holder.time.setTextColor(resources.getColor(R.color.user_comment_reply_time_color_night));
            holder.replyText.setTextColor(resources.getColor(R.color.user_comment_reply_username_default_color_night));
            holder.originalReplyText.setTextColor(resources.getColor(R.color.user_comment_reply_username_default_color_night));
            holder.originalNews.setTextColor(resources.getColor(R.color.user_comment_reply_news_color_night));
            holder.newsRoot.setBackgroundColor(resources.getColor(R.color.user_comment_reply_news_bg_color_night));
            holder.dividerTopBg.setBackgroundColor(resources.getColor(R.color.user_comment_reply_news_border_color_night));

            color = resources.getColor(R.color.user_comment_reply_username_color_night);
            defaultColor = resources.getColor(R.color.user_comment_reply_username_default_color_night);
        }

        bindReplyItem(comment, holder, color, defaultColor);

        return view;
    }

    /**
     * Shows the themed stub image while loading, caches in memory and on disk, and downsamples by
     * powers of two.
     */
    private void loadAvatar(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, displayOptions0, null);
    }

    /**
     * Fills a reply row with avatar, time, reply text, the quoted news title, a coloured heading
     * naming who acted, and the quoted original comment. It also writes back into the model: under
     * isReplyAction a blank name becomes the default name, and a missing reply becomes an empty
     * Comment2.
     */
    private void bindReplyItem(final Comment2 reply, ViewHolder3 holder, int color, int defaultColor) {

        // An empty avatar URL skips the load and shows the default avatar.
        if (!TextUtils.isEmpty(reply.userPic)) {
            loadAvatar(reply.userPic, holder.avatar);
        } else {
            // Cancelling first stops a load still pending on this recycled ImageView from
            // replacing the default avatar afterwards.
            ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
            holder.avatar.setImageResource(theme == Theme.LIGHT ? R.drawable.user_comment_head_default : R.drawable.night_mode_user_comment_head_default);
        }

        // The time text is always overwritten, with an empty string when no time is present.
        holder.time.setText(formatTime(reply.timestamp));


        holder.replyText.setText(reply.text);


        if (reply.hasNews()) {
            holder.originalNews.setText("原文: 《" + reply.news.title + "》");
        } else {
            holder.originalNews.setText(R.string.user_comment_reply_news_deleted);
        }

        if (null != reply.reply) {
            holder.originalReplyText.setText(reply.reply.text);
        }

        String user = reply.userName;
        String heading;

        // Under isReplyAction the heading reads "liked your comment" and the reply text is hidden.
        // Otherwise it reads "replied to your comment" and the text is shown.
        if (reply.isReplyAction()) {
            if (TextUtils.isEmpty(user)) {
                // Written back to the model so the indexOf and length calls below see a non-empty
                // name.
                reply.userName = "示例资讯网友";
                user = "示例资讯网友";
            }
            heading = user + " " + "赞了您的评论" + ":";
            holder.replyText.setVisibility(View.GONE);
        } else {
            heading = user + " " + "回复了您的评论" + ":";
            holder.replyText.setVisibility(View.VISIBLE);
        }

        // heading begins with the name, so userStart is 0. Example: name abc gives the heading
        // "abc 赞了您的评论:" of length 11 and userEnd 3. The name span is [0,3) and the default span is
        // [3,11).
        int userStart = heading.indexOf(reply.userName);
        int userEnd = userStart + reply.userName.length();

        SpannableStringBuilder ssb = new SpannableStringBuilder(heading);

        ssb.setSpan(new ForegroundColorSpan(color), 0, reply.userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(defaultColor), userEnd, heading.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.userName.setText(ssb);

        // Replaced with an empty Comment2 so the reply.reply fields below can be read without a
        // null check; the model keeps this object.
        if (null == reply.reply) {
            reply.reply = new Comment2();
        }

        String atTip = "";

        if (!TextUtils.isEmpty(reply.reply.userName))
            atTip = "@" + reply.reply.userName + ":";

        // Example: original author xy with text hi gives atTip "@xy:" (length 4) and quote
        // "@xy:hi". The mention span [0,4) gets color; indexOf finds hi at 4, so [4,6) gets
        // defaultColor.
        String quote = atTip + reply.reply.text;

        int atTipStart = userStart + reply.userName.length();

        SpannableStringBuilder quoteText = new SpannableStringBuilder(quote);
        quoteText.setSpan(new ForegroundColorSpan(color), 0, atTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        quoteText.setSpan(new ForegroundColorSpan(defaultColor), quote.indexOf(reply.reply.text), quote.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.originalReplyText.setText(quoteText);
    }

    /**
     * Create click listener for reply
     */
    private View.OnClickListener createReplyClickListener(final Comment2 comment,
            final int position) {
        return new ReplyClickListener(this, comment, position);
    }

    /**
     * Inflates the comment layout into the same holder type. avatar, avatarCover and
     * originalReplyText stay null and are never touched on this path.
     */
    private View getCommentView(final View convertView, Object obj, int position) {
        View view = convertView;
        final Comment2 comment = (Comment2) obj;

        ViewHolder3 holder;

        if (null == view) {
            holder = new ViewHolder3();
            // inflate an item from XML
            view = inflater.inflate(R.layout.user_comment_list_item_vw, null);
            holder.root = view.findViewById(R.id.user_comment_reply_root);
            holder.userName = (EllipsizingTextView) view.findViewById(R.id.txtUserName);
            holder.time = (TextView) view.findViewById(R.id.reply_info_time);
            holder.replyText = (EllipsizingTextView) view.findViewById(R.id.reply_info_reply_txt);
            holder.originalNews = (TextView) view.findViewById(R.id.reply_info_original_txt);
            holder.dividerTopBg = view.findViewById(R.id.dividerTopBg);
            holder.divider = view.findViewById(R.id.divider);
            holder.dividerTop = view.findViewById(R.id.dividerTop);
            holder.dividerBottom = view.findViewById(R.id.dividerBottom);
            holder.newsRoot = view.findViewById(R.id.reply_info_new_root);
            view.setTag(holder);
        } else {
            holder = (ViewHolder3) view.getTag();
        }

        // Same theme switch as reply rows, minus the avatar and the middle divider. The light row
        // selector differs from the one used for reply rows.
        if (theme == Theme.LIGHT) {
            holder.root.setBackgroundResource(R.drawable.info_news_list_selector);
            holder.dividerTop.setBackgroundResource(R.drawable.list_line);
            holder.dividerBottom.setBackgroundResource(R.drawable.list_line);
            holder.userName.setTextColor(resources.getColor(R.color.user_comment_reply_username_color));
            holder.time.setTextColor(resources.getColor(R.color.user_comment_reply_time_color));
            holder.replyText.setTextColor(resources.getColor(R.color.user_comment_reply_username_default_color));
            holder.originalNews.setTextColor(resources.getColor(R.color.user_comment_reply_news_color));
            holder.newsRoot.setBackgroundColor(resources.getColor(R.color.user_comment_reply_news_bg_color));
            holder.dividerTopBg.setBackgroundColor(resources.getColor(R.color.user_comment_reply_news_bg_color));
        } else {
            holder.root.setBackgroundResource(R.drawable.user_comment_reply_list_selector_night);
            holder.dividerTop.setBackgroundResource(R.drawable.night_mode_list_line);
            holder.dividerBottom.setBackgroundResource(R.drawable.night_mode_list_line);
            holder.userName.setTextColor(resources.getColor(R.color.user_comment_reply_username_color_night));
            holder.time.setTextColor(resources.getColor(R.color.user_comment_reply_time_color_night));
            holder.replyText.setTextColor(resources.getColor(R.color.user_comment_reply_username_default_color_night));
            holder.originalNews.setTextColor(resources.getColor(R.color.user_comment_reply_news_color_night));
            holder.newsRoot.setBackgroundColor(resources.getColor(R.color.user_comment_reply_news_bg_color_night));
            holder.dividerTopBg.setBackgroundColor(resources.getColor(R.color.user_comment_reply_news_border_color_night));
        }

        bindCommentItem(comment, holder);

        return view;
    }

    /**
     * As in reply rows, the time is always overwritten here, with an empty string when no time is
     * present.
     */
    private void bindCommentItem(final Comment2 reply, ViewHolder3 holder) {
        holder.time.setText(formatTime(reply.timestamp));
        holder.replyText.setText(reply.text);

        // Tests news and title directly, where reply rows call hasNews(). This prefix uses a
        // full-width colon; the reply prefix uses an ASCII one.
        if (reply.news != null && reply.news.hasTitle()) {
            holder.originalNews.setText("原文：" + "《" + reply.news.title + "》");
        } else {
            holder.originalNews.setText(R.string.user_comment_reply_news_deleted);
        }
    }

    /**
     * Returns an empty string for an empty value or the literal text null in any case. Otherwise
     * the text is parsed as a decimal long and passed to DateUtils.formatRelativeTime. A
     * non-numeric value throws NumberFormatException.
     */
    private String formatTime(String time) {
        if (TextUtils.isEmpty(time) || time.equalsIgnoreCase("null")) {
            return "";
        }
        return DateUtils.formatRelativeTime(Long.parseLong(time));

    }
}
