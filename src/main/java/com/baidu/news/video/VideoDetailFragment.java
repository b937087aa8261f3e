/*
 * Builds and drives a video detail page: it inflates the layout, binds its views, asks
 * VideoDetailLoader for the detail and episode data, and fills the poster, title, rating, seasons
 * or years, play sites and episode series as the results arrive. The loader is given uiHandler,
 * and onDetailLoaded and onEpisodesLoaded are the package-visible entry points for results. Each
 * sets its own bit in dataLoadFlags, and the scroll view stays hidden until isDataLoaded finds
 * every bit the video type needs. setVideoParams must run before onActivityCreated, which passes
 * the url and type to the model. onCreateView must run before both, because it creates the loader
 * and the views.
 */
package com.baidu.news.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.http.ErrorType;
import com.baidu.http.network.NetworkMonitor;
import com.baidu.http.network.NetworkMonitorProvider;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.baidu.video.model.PlayParams;
import com.baidu.video.model.Season;
import com.baidu.video.model.Site;
import com.baidu.video.model.VideoInfo;
import com.baidu.video.model.VideoInfo2;
import com.baidu.video.player.VideoPlayer2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail page for one video. Callers set the url and type through setVideoParams, and optionally
 * the refer url, before the activity-created callback reads them.
 */
@SuppressLint("HandlerLeak")
public class VideoDetailFragment extends BaseVideoActivity implements
        View.OnClickListener {

    /**
     * Tag used by every AppLog call in this class.
     */
    static final String LOG_TAG = VideoDetailFragment.class.getSimpleName();

    /**
     * Captured in onCreateView and handed to VideoDetailLoader together with uiHandler.
     */
    private Activity activity;
    // view component
    private ScrollView scrollView;
    /**
     * Given focus inside the scroll view in bindViews so the page opens at the header.
     */
    private RelativeLayout headerLayout;
    /**
     * Shared by seasons and years. updateSeasonsView fills it for types 2 and 4, updateYearsView
     * fills it for type 3, and seasonItemClickListener handles its clicks.
     */
    private CategoryBar seasonBar;
    private TextView titleText, rateText, pubTimeText, actorText;
    /**
     * Sized to itemWidth by itemHeight in bindViews; the poster inside it is drawn slightly
     * smaller.
     */
    private RelativeLayout postImgBg;
    private ImageView posterImage, yingyinImage;
    /**
     * Hidden when the model has no sites; a click on it toggles the site grid.
     */
    private LinearLayout siteArrowArea;
    ImageView siteIcon, arrowIcon;
    /**
     * Header above the site grid; adjustSitesPadding shifts its left padding so it lines up under
     * arrowIcon.
     */
    private LinearLayout sitesArrowLayout;
    /**
     * Backed by siteAdapter, which reads siteList.
     */
    private ExpandGridView siteGrid;
    private TextView seriesTabText, briefTabText;
    /**
     * Shown with the plain play label and hidden with the continue label in updatePlayButton.
     */
    private View tabBgView, seriesIndicator, briefIndicator, playPaddingView;
    private LinearLayout playLayout;
    private ImageView playIcon, siteArrowImage;
    private TextView playText, fromText;
    /**
     * Tab content for the brief; toBrief and toVideoSeries switch it against seriesView.
     */
    private VideoBriefView briefView;
    private VideoSeriesView seriesView;

    // status
    String videoUrl;
    /**
     * Selects behaviour throughout. Type 1 needs only the detail bit in isDataLoaded and plays the
     * session's current item directly. Types 2 and 4 show seasons, type 3 shows years and a date
     * for the current episode.
     */
    int videoType;
    /**
     * Model filled by the loader and shared with briefView and seriesView; onStop resets it.
     */
    VideoInfo2 videoDetail;
    /**
     * Stored play record; when null, updatePlayButton does nothing and playVideo starts from the
     * loaded play session.
     */
    PlayParams dbAlbum;
    private Theme themeMode;
    private boolean playFlag = false;
    /**
     * The same list object is given to SeriesSiteAdapter, so updateSitesView refills it in place
     * rather than replacing it, which keeps the adapter reading the current sites.
     */
    private ArrayList<Site> siteList = new ArrayList<Site>();
    private List<Integer> selectedSlices = new ArrayList<Integer>();
    /**
     * seasonsLoaded and yearsLoaded let the season bar be filled only once; seriesLoaded chooses
     * between binding the series view and only refreshing it. reloadVideo clears seriesLoaded and
     * sliceLoaded.
     */
    boolean seasonsLoaded = false,
            yearsLoaded = false,
            seriesLoaded = false,
            sliceLoaded = false;
    /**
     * Bit 1 marks the detail as loaded and bit 2 the episodes. Each failure clears its own bit,
     * and a new or retried full load resets the value to 0. For example, 3 means both parts
     * arrived.
     */
    int dataLoadFlags = 0;

    public final int VIEW_TYPE_SITE = 1;
    public final int VIEW_TYPE_EPISODE = 2;

    ImageLoader imageLoader = null;
    /**
     * Rebuilt by applyTheme with a stub image for the current theme, so only posters shown
     * afterwards pick up the change.
     */
    DisplayImageOptions imageOptions;
    /**
     * Computed once in initDimensions from the screen width.
     */
    private int itemWidth;
    private int itemHeight;
    private int posterWidth;
    private int posterHeight;
    SeriesSiteAdapter siteAdapter;

    /**
     * Paired with the played episode's id in historyRecorder.
     */
    String referUrl;
    LogService historyRecorder;

    // controls
    private ImageButton navigationButton = null;
    private ImageButton refreshButton = null;
    private ImageView refreshProgress = null;
    private AnimationDrawable loadingAnimation = null;
    private TextView titleTextView = null;
    private View titleDivider = null;
    private RelativeLayout titleBarLayout = null;
    private int currentSlice = -1;
    VideoDetailLoader controller;
    private NetworkMonitor networkMonitor;

    /**
     * Handler built around this page and passed to the loader in onCreateView.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new VideoDetailHandler(this);

    /**
     * Only stores the values; they take effect when onActivityCreated initialises the model.
     */
    public void setVideoParams(String url, int type) {
        videoUrl = url;
        videoType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates the model, loader and history service before inflating. initDimensions must run
     * before bindViews, because bindViews sizes postImgBg from itemWidth and itemHeight.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        activity = getActivity();
        context = getActivity().getBaseContext();

        videoDetail = new VideoInfo2();
        networkMonitor = NetworkMonitorProvider.getInstance();
        controller = new VideoDetailLoader(activity, uiHandler);
        contentContainer = (ViewGroup) inflater.inflate(
                R.layout.video_detail_frame, null);
        historyRecorder = LogServiceHolder.getInstance();

        initDimensions();
        bindViews();
        return contentContainer;
    }

    /**
     * The loading view fills the parent but is placed below the title bar, so the title bar and
     * its back button stay visible while loading.
     */
    @Override
    protected void initLoadingParams() {
        super.initLoadingParams();
        android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.titlebar);
        setLoadingLayoutParams(params);
    }

    /**
     * Gets the image loader and works out the grid cell and poster sizes used by the header.
     */
    private void initDimensions() {
        imageLoader = ImageLoader.getInstance();
        Resources resource = context.getResources();
        int leftMargin = (int) resource
                .getDimension(R.dimen.videos_list_padding_left);
        int rightMargin = (int) resource
                .getDimension(R.dimen.videos_list_padding_right);
        int horizontalSpace = (int) resource
                .getDimension(R.dimen.videos_list_horizontal_spacing);
        int screenWidth = resource.getDisplayMetrics().widthPixels;

        // Three cells share the width left after both margins and the two gaps. For example, a
        // width of 720 with margins of 20 and spacing of 10 gives (720-20-20-20)/3 = 220, and the
        // height is then 220*7/5 = 308.
        itemWidth = (screenWidth - leftMargin - rightMargin - horizontalSpace * 2) / 3;
        itemHeight = itemWidth * 7 / 5;

        // The poster is 8dp narrower and 12dp shorter than its background cell, leaving the
        // background visible as a frame.
        posterWidth = itemWidth - Utils.dipToPx(context, 8.0f);
        posterHeight = itemHeight - Utils.dipToPx(context, 12.0f);
        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.video_list_default_pic)
                .cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    /**
     * Looks up every view before bindListeners and applyTheme run, since both dereference these
     * fields. The scroll view starts hidden until isDataLoaded allows it to be shown.
     */
    private void bindViews() {
        // title view
        titleBarLayout = (RelativeLayout) contentContainer
                .findViewById(R.id.title_bar_layout);
        navigationButton = (ImageButton) contentContainer
                .findViewById(R.id.navigation_image_button);
        titleTextView = (TextView) contentContainer
                .findViewById(R.id.title_text_view);
        titleTextView.setText(context.getString(R.string.video_detail));
        refreshButton = (ImageButton) contentContainer
                .findViewById(R.id.refresh_image_button);
        // The refresh button stays hidden on this page.
        refreshButton.setVisibility(View.GONE);

        titleDivider = contentContainer
                .findViewById(R.id.title_bar_divider);
        navigationButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        refreshProgress = (ImageView) contentContainer
                .findViewById(R.id.refresh_progress_bar);

        scrollView = (ScrollView) contentContainer
                .findViewById(R.id.scroll_view);
        headerLayout = (RelativeLayout) contentContainer
                .findViewById(R.id.video_detail_header);

        seasonBar = (CategoryBar) contentContainer.findViewById(R.id.seasons);
        postImgBg = (RelativeLayout) contentContainer
                .findViewById(R.id.post_img_bg);
        posterImage = (ImageView) contentContainer
                .findViewById(R.id.poster_image);
        yingyinImage = (ImageView) contentContainer.findViewById(R.id.yingyin_img);
        titleText = (TextView) contentContainer.findViewById(R.id.title);
        rateText = (TextView) contentContainer.findViewById(R.id.rate);
        pubTimeText = (TextView) contentContainer.findViewById(R.id.pub_time);
        actorText = (TextView) contentContainer.findViewById(R.id.actor);
        fromText = (TextView) contentContainer.findViewById(R.id.from);
        siteArrowImage = (ImageView) contentContainer
                .findViewById(R.id.detail_site_arrow);

        tabBgView = contentContainer.findViewById(R.id.tab_bg);
        siteArrowArea = (LinearLayout) contentContainer
                .findViewById(R.id.site_arrow_area);
        siteIcon = (ImageView) contentContainer.findViewById(R.id.site_icon);
        arrowIcon = (ImageView) contentContainer.findViewById(R.id.arrow_icon);
        sitesArrowLayout = (LinearLayout) contentContainer
                .findViewById(R.id.sites_arrow);
        siteGrid = (ExpandGridView) contentContainer
                .findViewById(R.id.site_list);

        playPaddingView = contentContainer
                .findViewById(R.id.play_area_padding_view);
        playLayout = (LinearLayout) contentContainer.findViewById(R.id.play);
        playIcon = (ImageView) contentContainer.findViewById(R.id.play_ico);
        playText = (TextView) contentContainer.findViewById(R.id.play_text);

        seriesTabText = (TextView) contentContainer
                .findViewById(R.id.tab_series);
        briefTabText = (TextView) contentContainer.findViewById(R.id.tab_brief);
        briefIndicator = contentContainer
                .findViewById(R.id.tab_brief_indicator);
        seriesIndicator = contentContainer
                .findViewById(R.id.tab_series_indicator);

        briefView = (VideoBriefView) contentContainer
                .findViewById(R.id.brief_view);
        seriesView = (VideoSeriesView) contentContainer
                .findViewById(R.id.series_view);
        // Keeps the scroll position at the header once the content is shown.
        scrollView.requestChildFocus(headerLayout, null);
        postImgBg.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth,
                itemHeight));
        siteAdapter = new SeriesSiteAdapter(context, siteList);
        siteGrid.setAdapter(siteAdapter);
        // set invisible
        scrollView.setVisibility(View.GONE);
        bindListeners();
        // Runs last because it touches siteAdapter and nearly every view found above.
        applyTheme();
    }

    /**
     * The plain views all go to onClick, which dispatches by id. The season bar, site grid and
     * series view each get their own listener object, built by field initializers during
     * construction, so those objects already exist here.
     */
    private void bindListeners() {

        siteArrowArea.setOnClickListener(this);
        sitesArrowLayout.setOnClickListener(this);
        playLayout.setOnClickListener(this);
        seriesTabText.setOnClickListener(this);
        briefTabText.setOnClickListener(this);

        // season bar selection change listener
        seasonBar.setOnItemClickListener(seasonItemClickListener);

        // only for sites view
        siteGrid.setOnItemClickListener(siteItemClickListener);

        seriesView.setOnItemClickListener(episodeItemClickListener);
        seriesView.setOnItemClickListenerOfSerieBar(seriesBarClickListener);
    }

    /**
     * Shows the loading view, initialises the model from the url and type given to setVideoParams,
     * and asks the loader for the series. dataLoadFlags is reset so both parts must report success
     * again.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showDefaultLoading();
        videoDetail.init(videoUrl, videoType);
        AppLog.logDetail(LOG_TAG,
                "onActivityCreated.load.addr=" + VideoDetailFragment.this);
        controller.updateSeries(videoDetail);
        dataLoadFlags = 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sends a fixed message code to uiHandler each time the page starts.
        uiHandler.sendEmptyMessage(-10000);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clears the model and releases the loader every time the page stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        videoDetail.reset();
        controller.release();
    }

    /**
     * Resets the episode range to the first slice, 0 to 60, and clears the series and slice guards
     * so the next episode result rebinds the series view. It then resets the loader and model and
     * binds the emptied model to seriesView.
     */
    final void reloadVideo() {
        videoDetail.setBegin(0);
        videoDetail.setEnd(60);
        seriesLoaded = false;
        sliceLoaded = false;

        controller.reset();
        videoDetail.reset();
        seriesView.setVideoSeries(videoDetail);
    }

    /**
     * Does nothing unless the user is logged in and a stored record exists. The record's flag is
     * copied into the play session either way. A record that is not history keeps the plain play
     * label, while a history record switches to the continue label and icon.
     */
    final void updatePlayButton(boolean isLogin) {
        if (!isLogin || dbAlbum == null) {
            return;
        }

        playFlag = dbAlbum.isFlagged();
        videoDetail.getPlaySession().setPlayFlag(playFlag);

        if (!dbAlbum.isHistory()) {
            playPaddingView.setVisibility(View.VISIBLE);
            playText.setText(R.string.play);

            playIcon.setBackgroundResource(R.drawable.play_normal_ico);

            return;
        }
        AppLog.logDetail(LOG_TAG, "mDBAlbum.getSite()=" + dbAlbum.getSite());
        AppLog.logDetail(LOG_TAG,
                "mVideoDetail.getAlbum().getSite()="
                        + videoDetail.getPlaySession().getSite());

        playText.setText(R.string.play_continue);
        playIcon.setBackgroundResource(R.drawable.play_continue_ico);
        playPaddingView.setVisibility(View.GONE);
        VideoInfo current = dbAlbum.getCurrent();
        String msgLastTime = context.getString(R.string.last_time);
        int mode = dbAlbum.getType();
        switch (mode) {

        case 1:
        case 6:
            msgLastTime += String.format(
                    context.getString(R.string.history_watch_to_normal),
                    current.getName());
            break;

        case 2:
            msgLastTime += String.format(
                    context.getString(R.string.history_watch_to_tvplay),
                    current.getName());
            break;
        case 3:
            msgLastTime += String.format(
                    context.getString(R.string.history_watch_to_tvshow),
                    current.getName());
            break;

        case 4:
            msgLastTime += String.format(
                    context.getString(R.string.history_watch_to_comic),
                    current.getName());
            break;

        default:
            break;
        }
        AppLog.logDetail(LOG_TAG,
                "current.getEpisode()=" + current.getName());
    }

    /**
     * On success it sets bit 1, shows the poster, title and texts, and asks the loader for years.
     * For type 1 the page is revealed at once. Other types wait until onEpisodesLoaded has also
     * set bit 2. On failure it clears bit 1 and either shows the full network error view or a
     * server-error toast.
     */
    final void onDetailLoaded(boolean result, ErrorType error) {
        if (result) {
            dataLoadFlags |= 1;
            posterImage.setLayoutParams(new RelativeLayout.LayoutParams(
                    posterWidth, posterHeight));
            posterImage.setTag(videoDetail.getImgUrl());
            imageLoader.displayImage(videoDetail.getImgUrl(), posterImage, imageOptions,
                    null);
            titleText.setText(videoDetail.getTitle());
            // INVISIBLE rather than GONE keeps the badge's space in the layout, so the header does
            // not shift between site types.
            yingyinImage.setVisibility(videoDetail.isSiteTypeTwo() ? View.VISIBLE
                    : View.INVISIBLE);
            briefView.bind(videoDetail, videoType);
            updateActorText();
            updateRateText(rateText, videoDetail);
            updateSeasonsView();
            updateSitesView();
            updatePubTime();
            // Years are requested only after the detail has arrived, because the request uses the
            // filled model.
            controller.updateYears(videoDetail);
            if (isDataLoaded()) {
                scrollView.setVisibility(View.VISIBLE);
                hideLoadingView();
                // The same reveal and updateVideo step also appears in onEpisodesLoaded; whichever
                // result completes the required bits performs it.
                controller.updateVideo(videoDetail);
            }
        } else {
            dataLoadFlags &= (~1);
            hideLoadingView();
            switch (error) {
            case NET_EXCEPTION:
                AppLog.logDetail(LOG_TAG, "net exception....");
                showNetError(0);
                break;

            default:
                Toast.makeText(context, R.string.server_detail_error,
                        Toast.LENGTH_LONG).show();
                break;
            }
        }
    }

    /**
     * On success, mark is a caching hint; on failure it may be an ErrorType. The session's current
     * episode becomes the first element of a reversed list and otherwise the last one. For
     * example, a 60-item list in normal order makes item 60 current.
     */
    final void onEpisodesLoaded(boolean result, Object mark) {
        AppLog.logDetail(LOG_TAG, "onLoadEpisodesCompleted...success="
                + result);
        if (result) {
            dataLoadFlags |= 2;
            PlayParams album = videoDetail.getPlaySession();
            List<VideoInfo> episodes = album.getEpisodes();

            // Bit 2 is already set. An empty or null list skips the episode refresh, but still
            // hides the loading view and reveals the page once the detail has loaded.
            if (episodes == null || episodes.size() == 0) {
                hideLoadingView();
                if (isDataLoaded()) {
                    scrollView.setVisibility(View.VISIBLE);
                }
                return;
            }

            if (album.isReverse()) {
                album.setCurrent(episodes.get(0));
            } else {
                album.setCurrent(episodes.get(episodes.size() - 1));
            }

            // Caching is skipped only when mark is Boolean false; any other value, including null,
            // caches the episodes.
            if (!(mark instanceof Boolean) || (Boolean) mark) {
                controller.cacheEpisodes(videoDetail);
            } else {
                AppLog.logDetail(LOG_TAG, "not cache....");
            }

            // The first result binds the model to the series view; later results only refresh it.
            if (!seriesLoaded) {
                seriesView.setVideoSeries(videoDetail);
                seriesLoaded = true;
            } else {
                seriesView.updateSeries();
            }

            updateRateText(rateText, videoDetail);
            updateSeasonsView();
            updateYearsView();
            updateSitesView();
            updatePubTime();

            // switch to series view
            toVideoSeries();

            if (isDataLoaded()) {
                scrollView.setVisibility(View.VISIBLE);
                AppLog.logDetail(LOG_TAG, "showLoading.false");
                hideLoadingView();
                controller.updateVideo(videoDetail);
            }

        } else {
            // Clears bit 2 so the page is not treated as loaded. Only an ErrorType mark produces a
            // visible error; any other mark just hides the loading view.
            dataLoadFlags &= (~2);
            hideLoadingView();
            if (mark instanceof ErrorType) {
                switch ((ErrorType) mark) {
                case NET_EXCEPTION:
                    AppLog.logDetail(LOG_TAG, "net exception....");
                    showNetError(0);
                    break;

                default:
                    Toast.makeText(context, R.string.server_detail_error,
                            Toast.LENGTH_LONG).show();
                    break;
                }
            }
        }
    }

    /**
     * When both the pubtime and the year are empty, the previous text in pubTimeText is left
     * unchanged.
     */
    private void updatePubTime() {
        String pubTime = videoDetail.getPubtime();
        // 如果电影没有pubTime， 则显示电影年份为发布年份
        if (Utils.isEmpty(pubTime)) {
            pubTime = videoDetail.getYear();
        }

        if (!Utils.isEmpty(pubTime)) {
            pubTime = String.format(context.getString(R.string.pub_time),
                    pubTime);
            pubTimeText.setText(pubTime);
        }
    }

    /**
     * Starts with the actor wording, then picks by the model's own mode, not videoType. Modes 1
     * and 2 list actors, mode 3 uses the presenter label with directors, mode 4 uses the type
     * label with types, and other modes keep the actor text.
     */
    private void updateActorText() {
        String text;
        text = String.format(context.getString(R.string.actor),
                videoDetail.getActors());
        actorText.setText(text);

        switch (videoDetail.getMode()) {
        case 1:
        case 2:
            text = String.format(context.getString(R.string.actor),
                    videoDetail.getActors());
            actorText.setText(text);
            break;

        case 3:
            text = String.format(context.getString(R.string.presenter),
                    videoDetail.getDirectors());
            actorText.setText(text);
            break;

        case 4:
            text = String.format(context.getString(R.string.type),
                    videoDetail.getTypes());
            actorText.setText(text);
            break;
        default:
            break;
        }

    }

    /**
     * With no sites the whole site area is hidden. Otherwise siteList is refilled in place, the
     * adapter is notified, and the site logo is loaded into siteIcon. getSites must not return
     * null.
     */
    private void updateSitesView() {
        AppLog.logDetail(LOG_TAG, "displaySitesView...size = "
                + videoDetail.getSites().size());
        if (videoDetail.getSites().size() == 0) {
            siteArrowArea.setVisibility(View.GONE);
        } else {
            siteArrowArea.setVisibility(View.VISIBLE);
            siteList.clear();
            siteList.addAll(videoDetail.getSites());
            siteAdapter.notifyDataSetChanged();
            ImageLoader.getInstance().displayImage(
                    videoDetail.getSiteLogo(), siteIcon);
        }
    }

    /**
     * Runs only for type 3 and only once. The bar selects the entry equal to the model's year; the
     * last match wins, and with no match index 0 is chosen. For example, with years
     * {"2014","2013"} and year "2010", the bar selects 0 and the model's year becomes "2014".
     * getYear must not be null.
     */
    private void updateYearsView() {
        if (yearsLoaded || videoType != 3) {
            return;
        }
        AppLog.logDetail(LOG_TAG, "displayYearsView....");

        String[] years = videoDetail.getYears();
        if (years == null || years.length <= 0) {
            return;
        }

        ArrayList<String> listItem = null;
        listItem = new ArrayList<String>();
        int index = 0;
        for (int i = 0; i < years.length; i++) {
            AppLog.logDetail(LOG_TAG, "years = " + years[i]);
            listItem.add(years[i]);
            if (videoDetail.getYear().equals(years[i])) {
                index = i;
            }
        }

        seasonBar.setVisibility(View.VISIBLE);
        seasonBar.setLabels(listItem);
        seasonBar.setSelection(index);
        // Writes the chosen entry back so the model's year always matches one of the bar's labels.
        videoDetail.setYear(years[index]);
        yearsLoaded = true;
    }

    /**
     * Runs only for types 2 and 4 and only once, including when no season matches. The first
     * season whose id equals videoUrl is selected; with no match the bar keeps its default
     * selection.
     */
    private void updateSeasonsView() {
        if (seasonsLoaded
                || !(videoType == 4 || videoType == 2)) {
            return;
        }

        Season[] seasons = videoDetail.getSeasons();
        if (seasons == null || seasons.length <= 0) {
            return;
        }

        ArrayList<String> listItem = new ArrayList<String>();
        for (Season season : seasons) {
            listItem.add(season.getSeasonName());
        }

        seasonBar.setVisibility(View.VISIBLE);
        seasonBar.setLabels(listItem);

        for (int j = 0; j < seasons.length; j++) {
            if (videoUrl.equals(seasons[j].getSeasonId())) {
                seasonBar.setSelection(j);
                break;
            }
        }

        seasonsLoaded = true;
    }

    /**
     * True shows the header and grid with the shrink icon, then aligns the header's arrow; false
     * hides both and restores the expand icon. Only Theme.LIGHT gets light icons, and every other
     * theme uses the night ones.
     */
    final void showSitesView(boolean flag) {
        AppLog.logDetail(LOG_TAG, "showSitesView.show=" + flag);

        if (flag) {
            sitesArrowLayout.setVisibility(View.VISIBLE);
            siteGrid.setVisibility(View.VISIBLE);

            if (themeMode == Theme.LIGHT) {
                arrowIcon.setImageResource(R.drawable.detail_sites_shrink);
            } else {
                arrowIcon
                        .setImageResource(R.drawable.night_mode_detail_sites_shrink);
            }

            adjustSitesPadding();
        } else {
            sitesArrowLayout.setVisibility(View.GONE);
            siteGrid.setVisibility(View.GONE);

            if (themeMode == Theme.LIGHT) {
                arrowIcon.setImageResource(R.drawable.detail_sites_expand);
            } else {
                arrowIcon
                        .setImageResource(R.drawable.night_mode_detail_sites_expand);
            }
        }
    }

    /*
     * 检查是否顺序加载完毕
     */
    private boolean isDataLoaded() {
        AppLog.logDetail(LOG_TAG, "mDataLoadFlag=" + dataLoadFlags);
        // Type 1 needs only bit 1, and every other type needs bits 1 and 2. For example, flags of
        // 1 count as loaded for type 1 but not for type 2, while 3 counts as loaded for all types.
        if (videoType == 1) {
            return (dataLoadFlags & (1)) != 0;
        } else {
            return ((dataLoadFlags & (1)) != 0)
                    && ((dataLoadFlags & (2)) != 0);
        }
    }

    /*
     * gridview展开的时候根据选中的site小箭头位置设置偏移量
     */
    private void adjustSitesPadding() {
        Rect currSelectSitArrowIcon = new Rect();
        arrowIcon.getGlobalVisibleRect(currSelectSitArrowIcon);
        // Uses screen coordinates of arrowIcon's centre, moved 10dp left. For example, left 300
        // and width 40 at a density of 2 give 300 + 20 - 20 = 300 pixels of padding.
        int paddingLeft = currSelectSitArrowIcon.left
                + currSelectSitArrowIcon.width() / 2 - Utils.dipToPx(context, 10.0f);
        sitesArrowLayout.setPadding(paddingLeft, 0, 0, 0);
    }

    /*
     * 切换到多集选项卡
     */
    private void toVideoSeries() {
        // Also makes the series tab label visible, so the tab appears once episodes have loaded.
        AppLog.logDetail(LOG_TAG, "toVideoSeries....");
        seriesTabText.setVisibility(View.VISIBLE);
        seriesView.setVisibility(View.VISIBLE);
        briefView.setVisibility(View.GONE);

        seriesIndicator.setVisibility(View.VISIBLE);
        briefIndicator.setVisibility(View.GONE);
    }

    /*
     * 切换到简介选项卡
     */
    private void toBrief() {
        // Shows the brief and its indicator, hides the series content, and leaves the series tab
        // label as it was.
        AppLog.logDetail(LOG_TAG, "toBrief....");
        briefTabText.setVisibility(View.VISIBLE);
        seriesView.setVisibility(View.GONE);
        briefView.setVisibility(View.VISIBLE);

        seriesIndicator.setVisibility(View.GONE);
        briefIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until isDataLoaded is true. The loaded play session is used when there is no
     * record, when the record is not history, or when its site differs from the session's site;
     * otherwise the record resumes at its current item. The played item's id is stored with
     * referUrl in historyRecorder.
     */
    private void playVideo() {

        if (isDataLoaded()) {
            if (dbAlbum == null
                    || !dbAlbum.isHistory()
                    || !videoDetail.getPlaySession().getSite()
                            .equals(dbAlbum.getSite())) {
                PlayParams album = videoDetail.getPlaySession();

                if (videoType == 1) {
                    if (videoDetail.isSiteTypeTwo()) {
                        AppLog.logDetail(LOG_TAG, "album.getCurrent().getUrl()="
                                + album.getCurrent().getUrl());
                        VideoPlayer2.play(getActivity(), album,
                                album.getCurrent());
                    } else {
                        VideoPlayer2.play(getActivity(), album,
                                album.getCurrent());
                    }
                } else {
                    // For types other than 1, the first episode marked as selected becomes
                    // current. An empty list or no selection returns without playing or recording.
                    List<VideoInfo> episodes = album.getEpisodes();
                    if (episodes.size() == 0) {
                        return;
                    }

                    AppLog.logDetail(LOG_TAG,
                            "album.getSite()" + album.getSite());
                    int selectedIndex = -1;
                    for (int j = 0; j < episodes.size(); j++) {
                        if (episodes.get(j).isSelected()) {
                            selectedIndex = j;
                            break;
                        }
                    }

                    if (selectedIndex == -1) {
                        return;
                    }
                    AppLog.logDetail(LOG_TAG,
                            "album.getListNam=" + album.getListName());
                    album.setCurrent(episodes.get(selectedIndex));
                    VideoPlayer2.play(this.getActivity(), album,
                            album.getCurrent());
                }
                historyRecorder.setPair(album.getCurrent().getId(), referUrl);
            } else {
                // Resumes from the stored record's current item whatever the video type.
                if (videoType == 1) {
                    if (videoDetail.isSiteTypeTwo()) {
                        AppLog.logDetail(LOG_TAG, "mDBAlbum.getListName()="
                                + dbAlbum.getListName());
                        AppLog.logDetail(LOG_TAG,
                                "mDBAlbum.getCurrent().getName()="
                                        + dbAlbum.getCurrent().getSiteName());

                        AppLog.logDetail(LOG_TAG, "mDBAlbum.getSite()="
                                + dbAlbum.getSite());
                        AppLog.logDetail(LOG_TAG, "mDBAlbum.getRefer()="
                                + dbAlbum.getReferer());
                        AppLog.logDetail(LOG_TAG,
                                "mDBAlbum.getCurrent().getUrl()="
                                        + dbAlbum.getCurrent().getUrl());

                        VideoPlayer2.play(getActivity(),
                                dbAlbum, dbAlbum.getCurrent());
                    } else {
                        VideoPlayer2.play(getActivity(),
                                dbAlbum, dbAlbum.getCurrent());
                    }

                } else {
                    VideoPlayer2.play(this.getActivity(), dbAlbum,
                            dbAlbum.getCurrent());
                }
                historyRecorder.setPair(dbAlbum.getCurrent().getId(), referUrl);
            }
        }
    }

    /**
     * The transition override comes right after finish so it applies to this closing activity.
     */
    public void goBack() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.stay,
                R.anim.out_to_right);
    }

    /*
     * 根据不同类型显示不同的评分字串
     */
    private void updateRateText(TextView textView, VideoInfo2 video) {
        // Type 1 shows the formatted rating, or the no-rate string when the rating is 0 or less.
        // Type 3 shows the formatted date of the current episode. Both return early, skipping the
        // shared format step below.
        String text = "";
        boolean finished = video.isFinished();
        switch (videoType) {

        case 1:
            float rating = video.getRating();
            text = rating > 0.0f ? String.format(
                    context.getString(R.string.rating_format),
                    video.getRating())
                    : context.getString(R.string.no_rate);
            textView.setText(text);
            return;
        case 2:
            // Uses the finished wording only when the show is finished and the current episode
            // equals the maximum. For example, finished with current "30" and maximum "30" gives
            // the finish format filled with "30".
            text = (finished && video.getCurEpisode().equals(
                    video.getMaxEpisode())) ? context
                    .getString(R.string.tvplay_finish_format) : context
                    .getString(R.string.update_to_tvplay);

            break;
        case 3:
            textView.setText(VideoTextUtils.formatDate(video.getCurEpisode()));
            return;
        case 4:
            text = (finished && video.getCurEpisode().equals(
                    video.getMaxEpisode())) ? context
                    .getString(R.string.comic_finish_format) : context
                    .getString(R.string.update_to_comic);
            break;
        default:
            break;
        }

        // For types 2 and 4 this fills the chosen pattern with the current episode. For any other
        // type the text is still empty, so the view is cleared.
        text = String.format(text, video.getCurEpisode());
        textView.setText(text);

    }

    /*
     * 向网络请求一批剧集
     */
    private void loadEpisodesSlice(int slice, boolean markLoadIncomplete) {
        // Acts only when the loader reports a series video, and each slice covers 60 episodes. For
        // a finished show, slice 2 gives the range 120 to 180. Otherwise, with a count of 3, slice
        // 0 gives 120 to 180 and slice 2 gives 0 to 60.
        AppLog.logDetail(LOG_TAG, "loadEpisodesSlice...slice=" + slice);
        if (controller.isSeriesVideo(videoDetail)) {
            if (videoDetail.isFinished()) {
                videoDetail.setBegin(slice * 60);
                videoDetail.setEnd((slice + 1) * 60);
            } else {
                // slices are counted from the newest episodes
                int size = videoDetail.getEpisodeCount();
                videoDetail.setBegin((size - 1 - slice)
                        * 60);
                videoDetail.setEnd((size - slice) * 60);
            }

            // Clearing bit 2 keeps the page from counting as loaded until the requested episodes
            // return.
            if (markLoadIncomplete) {
                dataLoadFlags &= (~2);
            }

            controller.updateYears(videoDetail);

            showLoadingOfType(3);
            AppLog.logDetail(LOG_TAG, "showLoading.true");
        }
    }

    /**
     * Always clears the episodes bit before requesting the slice again.
     */
    final void retryLoadSlice(int slice) {
        loadEpisodesSlice(slice, true);
    }

    /**
     * Dispatches on the view's tag, which must hold an Integer, since unboxing a null or
     * non-integer tag throws. A full retry requests the series again, resets the flags and hides
     * the content; a bottom retry only hides the error.
     */
    @Override
    protected void onViewAttached(View v) {
        int tag = (Integer) v.getTag();
        switch (tag) {
        case R.id.btn_full_retry:
            AppLog.logDetail(LOG_TAG, "click ConnectErrorView.RETRY_FULL_VIEWTAG");
            controller.updateSeries(videoDetail);
            dataLoadFlags = 0;
            scrollView.setVisibility(View.GONE);
            hideError();
            break;
        case R.id.btn_bottom_retry:
            AppLog.logDetail(LOG_TAG, "click ConnectErrorView.RETRY_BOTTOM_VIEWTAG");
            hideError();
            break;
        default:
            break;
        }
    }

    /**
     * Ids without a case fall through to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.navigation_image_button:
            goBack();
            break;
        case R.id.tab_brief:
            // 切换到简介
            toBrief();
            break;
        case R.id.tab_series:
            // 切到剧集
            toVideoSeries();
            break;
        case R.id.site_arrow_area:
            // show sites view
            showSitesView(siteGrid.getVisibility() != View.VISIBLE);
            break;
        case R.id.play:
            // play and record the play history
            playVideo();
            break;
        default:
            break;
        }
    }

    // season bar item click listener
    private SelectionCallback seasonItemClickListener = new ChoiceClickListener(
            this);

    // site grid item click listener
    private AdapterView.OnItemClickListener siteItemClickListener = new SiteItemClickListener(
            this);

    // episode item click listener
    private OnViewSelectListener episodeItemClickListener = new EpisodeClickListener(
            this);

    // series bar click listener
    private OnViewSelectListener seriesBarClickListener = new SeriesBarClickListener(
            this);

    /**
     * Reads the theme from the loader and stores it in themeMode, which showSitesView also uses.
     * LIGHT selects light resources and any other value selects night ones. The mode is then
     * passed on to the loading and error views, the season bar, both tab views and the site
     * adapter. It must run after bindViews has created these.
     */
    public void applyTheme() {
        Theme mode = controller.getViewMode();
        themeMode = mode;
        if (mode == Theme.LIGHT) {
            titleBarLayout.setBackgroundColor(getResources().getColor(
                    R.color.title_bar_backgroud_color));
            navigationButton
                    .setImageResource(R.drawable.title_navigation_btn_selector);
            refreshButton
                    .setImageResource(R.drawable.title_refresh_btn_selector);
            refreshProgress
                    .setBackgroundResource(R.drawable.refresh_loading);
            titleTextView.setTextColor(getResources().getColor(
                    R.color.title_bar_title_color));
            titleDivider.setBackgroundColor(getResources().getColor(
                    R.color.title_bar_bottom_divider_color));

            postImgBg.setBackgroundResource(R.drawable.video_pic_bg);
            rateText.setTextColor(getResources().getColor(
                    R.color.rate_text_color));

            titleText.setTextColor(getResources().getColor(
                    R.color.video_detail_title_text_color));
            actorText.setTextColor(getResources().getColor(
                    R.color.actor_text_color));
            pubTimeText.setTextColor(getResources().getColor(
                    R.color.actor_text_color));
            fromText.setTextColor(getResources().getColor(
                    R.color.actor_text_color));

            siteArrowImage.setImageResource(R.drawable.detail_sites_arrow);

            siteGrid.setBackgroundResource(R.drawable.detail_sites_bg);
            playLayout.setBackgroundResource(R.drawable.detail_play_bg_selector);
            contentContainer.setBackgroundResource(R.drawable.frame_bg);
            arrowIcon.setImageResource(R.drawable.detail_sites_expand);

            briefTabText.setTextColor(getResources().getColor(
                    R.color.brief_indicator_text_color));
            seriesTabText.setTextColor(getResources().getColor(
                    R.color.brief_indicator_text_color));
            seriesIndicator.setBackgroundColor(getResources().getColor(
                    R.color.video_detail_indicator_color));
            briefIndicator.setBackgroundColor(getResources().getColor(
                    R.color.video_detail_indicator_color));

            sitesArrowLayout
                    .setBackgroundResource(R.drawable.detail_sites_area_head_bg);
            playText.setTextColor(getResources().getColor(
                    R.color.play_btn_text_color));

            tabBgView.setBackgroundColor(getResources().getColor(
                    R.color.tab_bg_color));
            playIcon.setImageResource(R.drawable.play_normal_ico);
            
            // Rebuilt here so later posters use the stub image that matches the theme.
            imageOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.video_list_default_pic)
                    .cacheInMemory().cacheOnDisc()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        } else {
            titleBarLayout.setBackgroundColor(getResources().getColor(
                    R.color.title_bar_backgroud_night_color));
            navigationButton
                    .setImageResource(R.drawable.title_navigation_btn_selector_night);
            refreshButton
                    .setImageResource(R.drawable.title_refresh_btn_selector_night);
            refreshProgress.setBackgroundResource(R.drawable.refresh_loading_night);
            titleTextView.setTextColor(getResources().getColor(
                    R.color.title_bar_title_night_color));
            titleDivider.setBackgroundColor(getResources().getColor(
                    R.color.title_bar_bottom_divider_night_color));

            postImgBg.setBackgroundResource(R.drawable.night_mode_video_pic_bg);
            rateText.setTextColor(getResources().getColor(
                    R.color.rate_text_color_night));

            titleText.setTextColor(getResources().getColor(
                    R.color.video_detail_title_text_color_night));
            actorText.setTextColor(getResources().getColor(
                    R.color.actor_text_color_night));
            pubTimeText.setTextColor(getResources().getColor(
                    R.color.actor_text_color_night));
            fromText.setTextColor(getResources().getColor(
                    R.color.actor_text_color_night));

            siteArrowImage
                    .setImageResource(R.drawable.night_mode_detail_sites_arrow);

            siteGrid.setBackgroundResource(R.drawable.night_mode_detail_sites_bg);
            playLayout
                    .setBackgroundResource(R.drawable.detail_play_bg_selector_night);
            contentContainer.setBackgroundResource(R.drawable.night_mode_frame_bg);
            arrowIcon
                    .setImageResource(R.drawable.night_mode_detail_sites_expand);

            briefTabText.setTextColor(getResources().getColor(
                    R.color.brief_indicator_text_color_night));
            seriesTabText.setTextColor(getResources().getColor(
                    R.color.brief_indicator_text_color_night));
            seriesIndicator.setBackgroundColor(getResources().getColor(
                    R.color.video_detail_indicator_color_night));
            briefIndicator.setBackgroundColor(getResources().getColor(
                    R.color.video_detail_indicator_color_night));

            sitesArrowLayout
                    .setBackgroundResource(R.drawable.night_mode_detail_sites_area_head_bg);
            playText.setTextColor(getResources().getColor(
                    R.color.play_btn_text_color_night));

            tabBgView.setBackgroundColor(getResources().getColor(
                    R.color.tab_bg_color_night));
            playIcon.setImageResource(R.drawable.night_mode_play_normal_ico);
            
            imageOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.night_mode_video_list_default_pic)
                    .cacheInMemory().cacheOnDisc()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
            
        }
        setLoadingViewMode(mode);
        setErrorViewMode(themeMode);
        seasonBar.setViewMode(mode);
        seriesView.setViewMode(mode);
        briefView.setViewMode(mode);
        siteAdapter.setViewMode(mode);
    }

    /**
     * Stored only; playVideo records it with the played episode's id.
     */
    public void setReferUrl(String url) {
        referUrl = url;
    }
}
