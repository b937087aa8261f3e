/*
 * Full-screen image pager for a news item, with caption text, toolbar, comment box and share menu.
 * onCreate reads the arguments and builds the NewsPictureDetail presenter: in related-image mode
 * the pages come from the news' related images; for a news that has parts the image parts are
 * collected and details and the picture list are requested; otherwise the presenter fetches the
 * pictures and PreviewHandler fills the pages when they arrive. imageParts is shared with the
 * pager adapter, so it is filled in place and the adapter notified. ShareItemClickListener2,
 * TextLayoutChangeListener, ImageDownloadCallback and PreviewHandler reach back into package
 * fields such as handler, news, presenter and slidingTextView.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.news.error.NetworkException;
import com.baidu.news.image.ImageSaver;
import com.baidu.news.model.ImagePart;
import com.baidu.news.model.ImageShareData;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsShareData;
import com.baidu.news.model.Part;
import com.baidu.news.model.RelatedImg;
import com.baidu.news.model.TabSlot;
import com.baidu.news.share.ShareMenuView;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.ScrollTextView;
import com.baidu.news.ui.widget.SlidingTextView;
import com.baidu.news.ui.widget.SoftKeyboardRelativeLayout;
import com.baidu.news.util.GestureListenerFactory;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.io.File;
import java.util.ArrayList;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.support.v4.app.FragmentTransaction;

/**
 * 媒体大图展示页面，可以进行全屏浏览大图，并且可以对大图进行评论、分享等操作
 *
 */
public class PicturePreviewFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemClickListener, PageRefreshListener {

    private int newsType;
    News news;
    private int from;

    String newsFrom;
    String subType;
    /**
     * Related-image mode hides the comment buttons, offers four share targets instead of eight,
     * shares the cached image file rather than the news, and skips click and exposure statistics.
     */
    private boolean relatedImages = false;
    private boolean sysBarHeightSet = false;
    /**
     * Only read in related-image mode; reset to 0 when it points past the last image.
     */
    private int startIndex = 0;
    NewsPictureDetail presenter;
    private CommentFragment2 commentPanel = new CommentFragment2();
    private String topicName;

    protected GestureDetector gestureDetector = null;

    private ViewPager viewPager = null;
    PicturePagerAdapter adapter;
    ScrollTextView scrollTextView;
    /**
     * Handed to the pager adapter in initViews; loadRelatedImages, collectImageParts and
     * PreviewHandler append to it, and every later page lookup indexes into it.
     */
    ArrayList<ImagePart> imageParts = new ArrayList<ImagePart>();
    private ArrayList<TabSlot> shareItems = new ArrayList<TabSlot>();
    ShareMenuView shareMenu;
    private ViewGroup shareContainer;
    private ImageView backButton;
    SlidingTextView slidingTextView;
    private View textBackground;
    private View toolBar;
    /**
     * Shared with the presenter and with ImageDownloadCallback, which posts image-save results
     * here as messages 5 and 6.
     */
    Handler handler = new PreviewHandler(this);
    private Animation fadeInAnimation = null;

    private Animation fadeOutAnimation = null;
    /**
     * Flipped by taps on the image and used by onPageSelected to decide whether to restore the
     * toolbar.
     */
    private boolean toolbarVisible = true;
    /**
     * Set while the pager shows a page past the last image, so returning to an image brings the
     * toolbar back once.
     */
    private boolean endReached = false;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle intent = getArguments();
        if (intent != null) {
            if (intent.containsKey("key_news_type")) {
                newsType = intent
                        .getInt("key_news_type");
            }
            if (intent.containsKey("key_news")) {
                news = (News) intent
                        .getParcelable("key_news");
            }
            if (intent.containsKey("key_from")) {
                from = intent.getInt("key_from");
            }

            if (intent.containsKey("topic_name_picture")) {
                topicName = intent
                        .getString("topic_name_picture");
            }
            if (intent.containsKey("key_news_from")) {
                newsFrom = intent
                        .getString("key_news_from");
            }

            if (intent.containsKey("sub_type_picture")) {
                subType = intent
                        .getString("sub_type_picture");
            }
            if (intent.containsKey("key_news_related_img")) {
                relatedImages = intent
                        .getBoolean("key_news_related_img");
            }

        }

        // Only used in onTouch, and only while the first page is showing.
        gestureDetector = new GestureDetector(context,
                GestureListenerFactory.createSwipeListener(getActivity()));

        presenter = new NewsPictureDetail(context, handler, this);
        presenter.setTopicName(topicName);
        presenter.setOnItemClickListener(this);
        // In related-image mode the start page comes from key_img_view_index and the pages are
        // filled right away, without any request.
        if (relatedImages) {
            if (intent != null && intent.containsKey("key_img_view_index")) {
                startIndex = intent.getInt("key_img_view_index");
            }
            loadRelatedImages();
        } else {
            // Outside related-image mode news is dereferenced here, so key_news must have been
            // supplied.
            if (news.hasParts()) {
                collectImageParts();
                presenter.loadNewsDetail(news, topicName);
                presenter.requestPictureList(newsFrom, subType, news.newsId,
                        true);
            } else {
                // Without parts the news is fetched by id; PreviewHandler message 2 later replaces
                // news and fills the pages.
                presenter.requestPictures(topicName, newsFrom, subType,
                        news.newsId);
            }
        }
    }

    /**
     * 加载相关图集
     */
    private void loadRelatedImages() {
        if (news != null && news.relatedImages.size() > 0) {
            ArrayList<RelatedImg> relatedImgList = news.relatedImages;
            int size = relatedImgList.size();
            for (int i = 0; i < size; i++) {
                imageParts.add(relatedImgList.get(i).image);
            }
            // Clamps the start page: with 3 images an index of 5 falls back to 0.
            if (startIndex > imageParts.size() - 1) {
                startIndex = 0;
            }
        }
    }

    /**
     * 调整系统状态栏高度
     */
    public void adjustSysBarHeight(Window window, boolean isTranslucent) {
        // Returns at once for a non-translucent window or when the flag is set.
        if (!isTranslucent || sysBarHeightSet) {
            return;
        }
        View contentView = window
                .findViewById(android.R.id.content);
        // The content view's top offset is taken as the system bar height; scrollTextView is
        // created in initViews, so this needs the view to exist.
        scrollTextView.setSysBarHeight(contentView.getTop());
    }

    /**
     * 从新闻中获取图片集
     */
    void collectImageParts() {
        // Appends to imageParts without clearing it, keeping only ImagePart entries in their
        // original order.
        for (Part part : news.parts) {
            if (part instanceof ImagePart) {
                imageParts.add((ImagePart) part);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        contentContainer = (ViewGroup) inflater.inflate(
                R.layout.picture_preview, null);

        initViews();
        return contentContainer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches the pager's pages and adapter when the fragment is destroyed.
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager.setAdapter(null);
        }
    }

    /**
     * 初始化View，包括Viewpager，评论框等
     */
    private void initViews() {
        adapter = new PicturePagerAdapter(presenter, context, imageParts);
        viewPager = (ViewPager) contentContainer.findViewById(R.id.viewer);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);

        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        viewPager.setOnTouchListener(this);
        SoftKeyboardRelativeLayout softLayout = (SoftKeyboardRelativeLayout) contentContainer
                .findViewById(R.id.layoutPicPreview);
        // Keyboard show and hide events go to the comment panel, and the panel reports back
        // through onRefresh.
        softLayout.setOnSoftKeyboardListener(commentPanel);
        commentPanel.setRefreshListener(this);

        fadeInAnimation = AnimationUtils.loadAnimation(context,
                R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(context,
                R.anim.fade_out);

        shareContainer = (ViewGroup) contentContainer
                .findViewById(R.id.layoutShareView);
        backButton = (ImageView) contentContainer
                .findViewById(R.id.imgPicRecommendBack);
        backButton.setOnClickListener(this);
        textBackground = contentContainer.findViewById(R.id.viewTextBackground);
        scrollTextView = (ScrollTextView) contentContainer
                .findViewById(R.id.scrollTextView);
        slidingTextView = (SlidingTextView) contentContainer
                .findViewById(R.id.slidingview);
        setupTextListener();
        // Set toolbar
        presenter.bindToolbar(contentContainer, presenter.getTheme(),
                toolbarVisible, 0);
        toolBar = contentContainer.findViewById(R.id.tool_bar);

        // Related images have no news to comment on, so both comment buttons are hidden.
        if (relatedImages) {
            toolBar.findViewById(R.id.comment).setVisibility(View.GONE);
            toolBar.findViewById(R.id.comment_say).setVisibility(View.GONE);
        }

        presenter.applyTextColor(scrollTextView.getTextView(),
                presenter.getTheme());
        // Shows the first caption and a page count only when images are already known; otherwise
        // PreviewHandler does this after message 2.
        if (imageParts != null && imageParts.size() > 0) {
            presenter.showPageIndicator(imageParts.get(0).caption,
                    scrollTextView.getTextView(), 0, imageParts.size(),
                    news.site);
        }
        updateBackButtonImage();

        // Set after the adapter is attached, so the pager can move straight to the requested page.
        if (relatedImages && startIndex > 0) {
            viewPager.setCurrentItem(startIndex);
        }
    }

    /**
     * 回退按钮图标样式
     */
    private void updateBackButtonImage() {

        // Any theme other than LIGHT gets the night back button.
        if (presenter.getTheme() == Theme.LIGHT) {
            backButton.setImageResource(R.drawable.pic_back_btn_selector);
        } else {
            backButton.setImageResource(R.drawable.pic_back_btn_selector_night);
        }
    }

    private void setupTextListener() {
        slidingTextView.setLayoutChangeListener(new TextLayoutChangeListener(this));
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Opens the comment list with request code 1002.
        if (vId == R.id.comment) {
            Intent i = new Intent(getActivity(), CommentActivity.class);
            i.putExtra("news", news);
            i.putExtra("from", from);
            i.putExtra("name", topicName);
            Utils.startActivityForResultSafely(getActivity(), i, 1002);
            getActivity().overridePendingTransition(R.anim.in_from_right,
                    R.anim.stay);

        } else if (vId == R.id.comment_say) {
            // When the share menu is open, the tap only closes it and does not open the comment
            // box.
            if (shareMenu != null && shareMenu.getVisibility() == View.VISIBLE) {
                hideShareMenu();
            } else {
                showCommentBox();
            }

        } else if (vId == R.id.back || vId == R.id.imgPicRecommendBack) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.stay, R.anim.out_to_right);
        } else if (vId == R.id.share) {
            // Sharing needs a news with parts, except in related-image mode.
            if (news == null || (!news.hasParts() && !relatedImages)) {
                return;
            }
            // Hides the comment box before the share menu is toggled.
            onRefresh();
            if (shareMenu == null || shareMenu.getVisibility() == View.GONE) {
                if (relatedImages) {
                    // Shares the current image's file from the disk cache; if that file is
                    // missing, no menu appears.
                    String imgUrl = imageParts.get(viewPager.getCurrentItem()).mediumImage.url;
                    File imgFile = ImageLoader.getInstance().getDiscCache().get(
                            presenter.resolveImagePath(imgUrl));
                    if (imgFile != null && imgFile.exists()) {
                        String pathName = imgFile.getAbsolutePath();
                        ImageShareData shareData = new ImageShareData(pathName,
                                imgUrl, null);
                        showShareMenu();
                        shareMenu.setShareData(shareData);
                    }
                } else {
                    // The news share data is built each time the menu opens, after resetting the
                    // news' cached URL.
                    news.resetCachedUrl();
                    NewsShareData shareData = new NewsShareData(
                            presenter.getStatType(), news, from, topicName);
                    showShareMenu();
                    shareMenu.setShareData(shareData);
                }
            } else {
                hideShareMenu();
            }
        } else if (vId == R.id.more) {
            // Saves the current page's image from the disk cache; the result arrives through
            // ImageDownloadCallback as handler message 5 or 6.
            if (imageParts != null && imageParts.size() > 0) {
                String imgPath = presenter.resolveImagePath(
                        imageParts.get(viewPager.getCurrentItem()).mediumImage.url);
                File imgFile = ImageLoader.getInstance().getDiscCache().get(imgPath);
                if (imgFile != null) {
                    if (imgFile.exists()) {
                        ImageSaver.getInstance().saveImage(
                                new ImageDownloadCallback(this), imgPath);
                        if (!relatedImages) {
                            presenter.recordClick(topicName, news.newsId);
                        }
                    } else {
                        // A missing cache file is reported as a NetworkException, which
                        // PreviewHandler shows as the SD card save failure.
                        Message msg = handler.obtainMessage(6,
                                new NetworkException());
                        handler.sendMessage(msg);
                    }
                }
            }
        } else if (vId == R.id.image) {
            // A tap on the image closes an open share menu; otherwise it toggles the toolbar and
            // caption.
            if (shareMenu != null && shareMenu.getVisibility() == View.VISIBLE) {
                hideShareMenu();
            } else {
                toolbarVisible = !toolbarVisible;
                presenter.switchViewsAnimated(toolbarVisible, toolBar,
                        scrollTextView, textBackground);
                if (!toolbarVisible && shareMenu != null
                        && shareMenu.getVisibility() == View.VISIBLE) {
                    shareMenu.setVisibility(View.INVISIBLE);
                }
            }
        } else if (vId == R.id.txtNextGroup) {
            // Requests the next group of pictures, passing false where onCreate passes true.
            presenter.requestPictureList(newsFrom, subType, news.newsId, false);
        }
    }

    /**
     * 显示分享菜单
     */
    private void showShareMenu() {
        // The menu view and its share targets are built once; later calls only replay the fade-in.
        if (shareMenu == null) {
            shareMenu = new ShareMenuView(getActivity());
            RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            shareMenu.setLayoutParams(menuParams);
            shareContainer.addView(shareMenu, menuParams);

            shareItems.clear();
            shareItems.add(new TabSlot("pengyouquan",
                    R.drawable.share_weixin_friend, R.string.pengyouquan));
            shareItems.add(new TabSlot("weixin", R.drawable.share_weixin,
                    R.string.weixin));
            shareItems.add(new TabSlot("sina_weibo", R.drawable.share_sina,
                    R.string.sina_weibo));
            shareItems.add(new TabSlot("qqfriend", R.drawable.share_qq,
                    R.string.qqfriend));
            // Related-image mode stops at the first four targets.
            if (!relatedImages) {
                shareItems.add(new TabSlot("qqcenter",
                        R.drawable.share_qq_zone,
                        R.string.tencent_qqcenter_setting_title_label));
                shareItems.add(new TabSlot("email", R.drawable.share_email,
                        R.string.email));
                shareItems.add(new TabSlot("sms", R.drawable.share_message,
                        R.string.sms));
                shareItems.add(new TabSlot("copy",
                        R.drawable.icon_share_copy, R.string.copy));
            }
            shareMenu.layoutShareButtons(shareItems, 4);
            shareMenu.setupShareMenuViewMode(Theme.NIGHT);
            shareMenu.setShareItemClick(new ShareItemClickListener2(this));
        }
        fadeInAnimation.reset();
        shareMenu.setVisibility(View.VISIBLE);
        shareMenu.startAnimation(fadeInAnimation);
    }

    /**
     * 隐藏分享菜单
     */
    final void hideShareMenu() {
        // Only starts the fade-out; the visibility change is left to ShareMenuFadeOutListener.
        if (shareMenu != null) {
            fadeOutAnimation.reset();
            fadeOutAnimation.setAnimationListener(new ShareMenuFadeOutListener(this));
            shareMenu.startAnimation(fadeOutAnimation);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any change of pager scroll state closes an open share menu.
        if (shareMenu != null && shareMenu.getVisibility() == View.VISIBLE) {
            hideShareMenu();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A position past the last image means the pager shows an extra page: with 5 images,
        // position 5 hides the toolbar and shows the back button.
        if (position > imageParts.size() - 1) {
            endReached = true;
            if (toolbarVisible) {
                presenter.switchViewsAnimated(false, toolBar, scrollTextView,
                        textBackground);
            }
            backButton.setVisibility(View.VISIBLE);
        } else {
            // Updates the caption and page count for the selected image and clears the caption
            // background.
            presenter.showPageIndicator(imageParts.get(position).caption,
                    scrollTextView.getTextView(), position, imageParts.size(),
                    news.site);
            scrollTextView.updateLayout();
            slidingTextView.setBackgroundDrawable(null);
            slidingTextView.resetBounds();

            // Coming back from the extra page restores the toolbar once and clears endReached.
            if (endReached && toolbarVisible) {
                presenter.switchViewsAnimated(toolbarVisible, toolBar,
                        scrollTextView, textBackground);
                endReached = false;
            }
            backButton.setVisibility(View.GONE);
        }
        // Records an exposure on every page change except in related-image mode.
        if (!relatedImages) {
            presenter.recordExposure(news.newsId, topicName);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches go to the gesture detector only on the first page, and false is returned so the
        // pager still scrolls.
        if (v.getId() == R.id.viewer && viewPager.getCurrentItem() == 0) {
            gestureDetector.onTouchEvent(event);
            return false;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        presenter.openPictureDetail(getActivity(), newsFrom, newsType, subType,
                position, view.getTag() == null ? "" : String.valueOf(view
                        .getTag()));
    }

    /**
     * 显示评论输入框
     */
    public void showCommentBox() {
        getActivity().findViewById(R.id.comment_bar).setVisibility(View.VISIBLE);
        // The panel is added into comment_bar the first time and only shown afterwards.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (!commentPanel.isAdded()) {
            transaction.replace(R.id.comment_bar, commentPanel);
        } else {
            transaction.show(commentPanel);
        }
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved.
        transaction.commitAllowingStateLoss();
        commentPanel.bindComment(topicName, "", news.newsId, news.extra, from,
                news.title, news.url, null);

    }

    @Override
    public void onRefresh() {
        // Hides the panel and the whole comment bar; used both by the panel itself and before
        // opening the share menu.
        if (commentPanel != null && !commentPanel.isHidden()) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(commentPanel);
            transaction.commitAllowingStateLoss();
        }
        getActivity().findViewById(R.id.comment_bar)
                .setVisibility(View.GONE);
    }

}
