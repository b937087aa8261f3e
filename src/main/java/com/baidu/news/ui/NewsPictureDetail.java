/*
 * Drives the picture detail screen. It requests the news detail and the recommended pictures
 * through MediaApi. The listeners then report back by posting numbered messages to the inherited
 * handler, and the second-stage detail load goes through ListCache. It also binds the toolbar, the
 * comment count and the page indicator for the current theme, and fades views in and out. It opens
 * the next picture detail from the recommend grid and logs clicks and exposures.
 * PicturePagerAdapter and the grid classes read its package-private fields directly, so those
 * fields must be set up before the pager builds pages.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.media.MediaApi;
import com.baidu.news.media.MediaManager;
import com.baidu.news.media.RecommendPicCallback;
import com.baidu.news.model.News;
import com.baidu.news.model.RecommendPicList.RecommendPic;
import com.baidu.news.readstate.ReadStateStore;
import com.baidu.news.readstate.ReadStateStoreProvider;
import com.baidu.news.related.ListCache;
import com.baidu.news.related.ListCacheProvider;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.ImageUrlBuilder;
import com.baidu.news.util.TopicNewsUtil;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * the news picture detail 
 */

public class NewsPictureDetail extends BaseNewsLoader{

    /**
     * Used as the log tag for the bitmap recycling messages in PicturePagerAdapter.
     */
    static final String TAG = NewsPictureDetail.class.getSimpleName();

    /** The news request. */
    private ListCache newsRequester;

    /** The news read store. */
    protected ReadStateStore newsReadStore = null;

    /** The action logger. */
    LogService actionLogger = null;

    /** The fade in animation. */
    private Animation fadeInAnimation = null;

    /** The fade out animation. */
    private Animation fadeOutAnimation = null;

    /** The delayed fade in animation. */
    private Animation delayedFadeInAnimation = null;

    /** The short fade out animation. */
    private Animation shortFadeOutAnimation = null;

    /**
     * Supplied by the owner and shared by the toolbar buttons, every loaded page image and the
     * recommend page's next-group text, so a single listener tells them apart by view.
     */
    View.OnClickListener clickListener = null;

    /**
     * Running total of recommended pictures received. RecommendListListener adds each batch size
     * to it, and each requestPictureList call passes it to loadRecommendPics.
     */
    int recommendCount = 0;
    /**
     * Assigned by PicturePagerAdapter when the recommend page is instantiated. Until then
     * openPictureDetail returns without doing anything.
     */
    GridView recommendGridView;
    /**
     * Used for the second-stage detail load, the extra of the next detail intent and the list
     * event log. It stays null until setTopicName is called.
     */
    String topicName;

    Resources resources;

    // Images
    ImageLoader imageLoader;

    // Theme
    AppPreferences themeManager;

    private MediaApi mediaManager;

    /**
     * Item width and height are computed once in the constructor. RecommendGridAdapter passes them
     * to ImageUrlBuilder.buildCutUrl to request thumbnails cut to the grid cell size.
     */
    int recommendItemWidth;
    int recommendItemHeight;
    int recommendTextSize;

    // Callback

    private RecommendPicCallback mediaListener = new RecommendListListener(this);

    /**
     * Built in a field initializer, so the listener receives this before the constructor body
     * runs; it only stores the reference, and callbacks arrive after construction.
     */
    private RelatedCallback newsLoadListener = new NewsLoadListener(this);

    /**
     * PicturePagerAdapter reads this when it builds the recommend page, so it must be set before
     * that page is instantiated to take effect on the grid.
     */
    AdapterView.OnItemClickListener itemClickListener;
    
    private int titleTextSize;
    private int summaryTextSize;

    /**
     * Caches the shared service singletons, the text sizes and the recommend cell size, and
     * prepares four fade animations that switchViewsAnimated reuses on every call.
     */
    protected NewsPictureDetail(Context context, Handler handler, View.OnClickListener listener) {
        super(context, handler);
        this.clickListener = listener;
        titleTextSize = context.getResources().getDimensionPixelSize(R.dimen.pic_page_txt_size);
        summaryTextSize = context.getResources().getDimensionPixelSize(R.dimen.pic_summury_txt_size);
        
        newsRequester = ListCacheProvider.getInstance(); 
        newsReadStore = ReadStateStoreProvider.getInstance();
        actionLogger = LogServiceHolder.getInstance();
        resources = context.getResources();
        imageLoader = ImageLoader.getInstance();
        themeManager = AppPreferencesHolder.getInstance();
        mediaManager = MediaManager.getInstance();

        int w = Utils.getScreenWidth(context);
        // Three margins are subtracted: two outer edges and the gap between the two grid columns.
        int p = resources.getDimensionPixelSize(R.dimen.common_list_margin_10) * 3;
        recommendItemWidth = (w - p) / 2;
        // The height keeps a 16:9 ratio. For example, with a 1080 px screen and a 20 px margin, p
        // is 60, the width is 510 and the height is 510 * 9 / 16 = 286.875, truncated to 286.
        recommendItemHeight = (int) ((float)(w - p) / 2.0f * 9.0f / 16.0f);
        recommendTextSize = resources.getDimensionPixelSize(R.dimen.pic_recommend_txt_size);

        fadeInAnimation = AnimationUtils.loadAnimation(this.context, R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this.context, R.anim.fade_out);
        delayedFadeInAnimation = AnimationUtils.loadAnimation(this.context, R.anim.fade_in);
        // fadeInAnimation must be loaded first, because the delayed variant is derived from its
        // duration. For a 400 ms fade-in, the delayed one starts after 120 ms and lasts 200 ms.
        delayedFadeInAnimation.setStartOffset(fadeInAnimation.getDuration() * 3 / 10);
        delayedFadeInAnimation.setDuration(fadeInAnimation.getDuration() * 1 / 2);

        shortFadeOutAnimation = AnimationUtils.loadAnimation(this.context, R.anim.fade_out);
        // The short fade-out lasts half the normal one, so the second view disappears first.
        shortFadeOutAnimation.setDuration(fadeOutAnimation.getDuration() * 1 / 2);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
    
    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    /**
     * Applies fade in/out animation to the given views depending on whether
     * they should appear or disappear.
     * 
     * @param appear
     *            Whether the views should appear or disappear.
     * @param visibleViews
     *            First view to fade.
     * @param goneViews
     *            Second view to fade, with a shorter animation.
     * @param dot
     *            Not used.
     */
    public void switchViewsAnimated(boolean appear, final View visibleViews, final View goneViews, View dot) {
        // The animation objects are shared fields, so each call replaces the listeners left by the
        // previous call. Only the views passed most recently are set to GONE when a fade-out ends.
        fadeOutAnimation.setAnimationListener(createAnimationListener(appear, visibleViews));
        shortFadeOutAnimation.setAnimationListener(createAnimationListener(appear, goneViews));
        // When appearing, both views are made VISIBLE before their fade-in starts; the fade-in
        // animations carry no listener.
        if (appear) {
            visibleViews.setVisibility(View.VISIBLE);
            goneViews.setVisibility(View.VISIBLE);
            visibleViews.startAnimation(fadeInAnimation);
            goneViews.startAnimation(delayedFadeInAnimation);
        } else {
            visibleViews.startAnimation(fadeOutAnimation);
            goneViews.startAnimation(shortFadeOutAnimation);
        }
    }

    /**
     * Returns a listener that shows the view when an appearing animation starts, and sets it to
     * GONE only after a disappearing animation ends, so the fade-out remains visible.
     */
    private Animation.AnimationListener createAnimationListener(final boolean appearing,
            final View visibleViews) {
        return new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (appearing) {
                    visibleViews.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!appearing) {
                    visibleViews.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Returns null for a null or empty url. If a file for the url already exists in the image
     * loader's disc cache, the url is returned unchanged so the cached file is used. Otherwise the
     * url is rewritten by ImageUrlBuilder.buildUrl before being loaded.
     */
    public String resolveImagePath(String url) {
        if (TextUtils.isEmpty(url)) {
            url = null;
        } else {
            File disk = imageLoader.getDiscCache().get(url);
            if (disk == null || !disk.exists()) {
                url = ImageUrlBuilder.buildUrl(url);
            } 
        }
        return url;
    }

    
    /**
     * Binds the toolbar: every click goes to the shared clickListener. It shows or hides the bar,
     * picks light or night drawables and colors, and then sets the comment count display.
     */
    public void bindToolbar(ViewGroup toolbar, Theme theme, boolean shouldShowToolbar, int commentCount) {
        View bar = toolbar.findViewById(R.id.tool_bar);
        ImageButton btnBack = (ImageButton) toolbar.findViewById(R.id.back);
        ImageView imgCommentIcon = (ImageView) toolbar.findViewById(R.id.comment_icon);
        TextView txtCommentCount = (TextView) toolbar.findViewById(R.id.comment_cnt);
        ImageView btnWriteComment = (ImageView) toolbar.findViewById(R.id.write_comment);
        Button btnSayComment = (Button) toolbar.findViewById(R.id.comment_say);
        View btnComment = toolbar.findViewById(R.id.comment);
        ImageButton btnShare = (ImageButton) toolbar.findViewById(R.id.share);
        ImageButton btnMore = (ImageButton) toolbar.findViewById(R.id.more);

        btnComment.setOnClickListener(clickListener);
        btnSayComment.setOnClickListener(clickListener);
        btnBack.setOnClickListener(clickListener);
        btnShare.setOnClickListener(clickListener);
        btnMore.setOnClickListener(clickListener);
        
        if (shouldShowToolbar) {
            bar.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the bar's space in the layout when it is hidden.
            bar.setVisibility(View.INVISIBLE);
        }
        if (theme == Theme.LIGHT) {
            btnBack.setImageResource(R.drawable.pic_back_btn_selector);
            btnMore.setImageResource(R.drawable.pic_download_btn_selector);
            imgCommentIcon.setImageResource(R.drawable.pic_comment_btn_selector);
            txtCommentCount.setTextColor(
                    resources.getColorStateList(R.drawable.comment_cnt_text_color_selector));
            btnWriteComment.setImageResource(R.drawable.pic_write_comment_btn_selector)
            ;
            btnSayComment.setBackgroundResource(R.drawable.pic_inputbox);
            btnSayComment.setTextColor(resources.getColor(R.color.comment_say_text_color));
            btnShare.setImageResource(R.drawable.pic_share_btn_selector);

        } else {
            btnBack.setImageResource(R.drawable.pic_back_btn_selector_night);
            btnMore.setImageResource(R.drawable.pic_download_btn_selector_night);
            imgCommentIcon.setImageResource(R.drawable.pic_comment_btn_selector_night);
            txtCommentCount.setTextColor(
                    resources.getColorStateList(R.drawable.comment_cnt_text_color_selector_night));
            btnWriteComment.setImageResource(R.drawable.pic_write_comment_btn_selector_night)
            ;
            btnSayComment.setBackgroundResource(R.drawable.night_pic_inputbox);
            btnSayComment.setTextColor(resources.getColor(R.color.comment_say_text_color_night));
            btnShare.setImageResource(R.drawable.pic_share_btn_selector_night);
        }
        updateCommentCount(txtCommentCount, imgCommentIcon, btnWriteComment, commentCount);
    }

    /**
     * Either the count and its icon are shown, or only the write-comment button. For example,
     * 25000 is shown as "2" followed by the R.string.wan text, 42 is shown as "42", and 0 or a
     * negative count shows only the write-comment button.
     */
    private void updateCommentCount(TextView txtCommentCount, ImageView imgCommentIcon,
            ImageView btnWriteComment, int commentCount) {
        // counts above 9999 are shown in units of ten thousand
        if (commentCount > 9999) {
            // The integer division truncates, so 19999 is shown as 1.
            txtCommentCount.setText(commentCount / 10000 +
                    resources.getString(R.string.wan));
            txtCommentCount.setVisibility(View.VISIBLE);
            imgCommentIcon.setVisibility(View.VISIBLE);
            btnWriteComment.setVisibility(View.GONE);
        } else if (commentCount > 0) {
            txtCommentCount.setText("" + commentCount);
            txtCommentCount.setVisibility(View.VISIBLE);
            imgCommentIcon.setVisibility(View.VISIBLE);
            btnWriteComment.setVisibility(View.GONE);
        } else {
            txtCommentCount.setVisibility(View.GONE);
            imgCommentIcon.setVisibility(View.GONE);
            btnWriteComment.setVisibility(View.VISIBLE);
        }
    }
    
    
    /**
     * Updates only the comment display inside an already bound parent, for example after the count
     * changes, without rebinding themes or listeners.
     */
    public void bindCommentCount(ViewGroup parent, int commentCount) {
        final ImageView imgCommentIcon = (ImageView) parent.findViewById(R.id.comment_icon);
        final TextView txtCommentCount = (TextView) parent.findViewById(R.id.comment_cnt);
        final ImageView btnWriteComment = (ImageView) parent.findViewById(R.id.write_comment);
        updateCommentCount(txtCommentCount, imgCommentIcon, btnWriteComment, commentCount);
    }
    
    
    /**
     * Night mode uses the color_99ffffff resource instead of plain white.
     */
    public void applyTextColor(final TextView txtDesc, Theme theme) {
        if (theme == Theme.LIGHT) {
            txtDesc.setTextColor(resources.getColor(android.R.color.white));
        } else {
            txtDesc.setTextColor(resources.getColor(R.color.color_99ffffff));
        }
    }
    
    
    /**
     * Builds the caption as a zero-based index shown one-based in the title size, followed by the
     * count, then the title, both in the summary size. For example, index 0, count 5 and title "T"
     * give "1 / 5   T".
     */
    public void showPageIndicator(String title, final TextView txtDesc, int index, int count, String site) {
        SpannableString spanIndex = new SpannableString(
                new StringBuilder().append(index + 1).toString());
        spanIndex.setSpan(new AbsoluteSizeSpan(
                titleTextSize, false),
                0, spanIndex.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        SpannableString spanCount = new SpannableString(" / " + count + "   ");
        spanCount.setSpan(
                new AbsoluteSizeSpan(summaryTextSize, false), 0,
                spanCount.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        SpannableString spanTitle ;
        if (TextUtils.isEmpty(site)) {
            spanTitle = new SpannableString(title);
        } else {
            // With a site, the title and site are merged through the pictureSummaryShowSite format
            // string, in that order.
            spanTitle = new SpannableString(String.format(context.getString(R.string.pictureSummaryShowSite), title, site));
        }
        spanTitle.setSpan(
                new AbsoluteSizeSpan(summaryTextSize, false), 0,
                spanTitle.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        SpannableStringBuilder builder = new SpannableStringBuilder(spanIndex);
        builder.append(spanCount);
        builder.append(spanTitle);
        txtDesc.setText(builder);
        // Resets any scroll left over from the previous page's longer caption.
        txtDesc.scrollTo(0, 0);
    }

    
    /**
     * The running recommendCount goes with each request. The result arrives in
     * RecommendListListener, whose isNext flag comes from this call.
     */
    public void requestPictureList(String from, String nid, String type, boolean isNext) {
        mediaManager.loadRecommendPics(mediaListener, from, nid, type, recommendCount, isNext);
    }

    /**
     * Starts the first stage of the news load. NewsLoadListener then runs loadNewsDetail on
     * success.
     */
    public void requestPictures(String from, String nid, String type, String tab) {
        mediaManager.loadNewsDetail(from, newsLoadListener, nid, type, tab);
    }

    /**
     * loadNewsDetail download news detail
     * @param aNews news
     * @param topicName topic name
     */
    public void loadNewsDetail(News aNews, String topicName) {
        // The topic object is looked up from topicName, and the source name is the one for index
        // 0.
        newsRequester.loadNewsDetail(aNews, topicName, TopicNewsUtil.findTopicById(topicName),
                createNewsListener(), Utils.getSourceName(0));
    }

    /**
     * Each detail load gets its own NewsFetchListener.
     */
    private RelatedCallback createNewsListener() {
        return new NewsFetchListener(this);
    }

    
    /**
     * Opens the recommended picture at the given grid position in a new PictureDetailActivity and
     * finishes the current activity. It does nothing while the grid or its adapter is not yet set,
     * or when the item is null.
     */
    public void openPictureDetail(Activity activity, String newsFrom, int newsType,
            String newsTab, int position, String site) {
        if (recommendGridView == null || recommendGridView.getAdapter() == null) {
            return;
        }

        RecommendPic rp = (RecommendPic) recommendGridView.getAdapter()
                .getItem(position);
        if (rp != null) {
            Intent intent = new Intent(context, PictureDetailActivity.class);
            intent.putExtra("key_from", 0);
            intent.putExtra("topic_name_picture", topicName);
            intent.putExtra("key_news_from", newsFrom);
            intent.putExtra("key_news_type", newsType);
            intent.putExtra("sub_type_picture", newsTab);

            // The new screen receives a News that carries only the recommended nid and the given
            // site, so it has to load the rest itself.
            News news = new News(rp.nid);
            news.site = site;
            intent.putExtra("key_news", news);

            Utils.startActivitySafely(activity, intent);
            // Called after the start request so the slide-in transition applies to the activity
            // just launched.
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.stay);
            activity.finish();
        }
    }

    public Theme getTheme() {
        return themeManager.getViewMode();
    }

    /**
     * Clicks with an empty log payload are not uploaded.
     */
    public void recordClick(final String logData, final String cmd) {
        if (!TextUtils.isEmpty(logData)) {
            actionLogger.uploadCode(getStatType(), logData, cmd);
        }
    }

    // statistics type of the picture list
    public int getStatType() {
        return 13;
    }
    
    /**
     * Reports an exposure with the same statistics type as recordClick, passing the log payload
     * before the nid.
     */
    public void recordExposure (final String nid, final String log) {
        actionLogger.discardCode(getStatType(), log, nid);
    }
}
