/*
 * Shows one author's news column as a pull-to-refresh list under a header holding cover, avatar,
 * name and description. An AuthorNewsPresenter does the loading, and its results come back as
 * messages to AuthorDetailHandler, which fills newsList and updates the list, footer and refresh
 * state. setAuthorId has to be called before onCreate, because the presenter looks the author up
 * once when it is built there. Opening an item starts the detail screen for a result; a result
 * carrying reload_data reloads the list from the presenter's cache, as onResume also does.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.news.model.News;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * AuthorNewsList Fragement
 * 
 */
public class AuthorDetailFragment extends BaseTitleActivity
{
    /**
     * Log tag shared with AuthorDetailHandler.
     */
    static final String TAG = AuthorDetailFragment.class.getSimpleName();

    private AppPreferences themeManager;

    /**
     * 专栏ID
     */
    String authorId = null;

    /**
     * 新闻数据列表
     */
    ArrayList<News> newsList = new ArrayList<News>();
    
    /**
     * 专栏新闻列表控制类
     */
    private AuthorNewsPresenter presenter = null;

    private ViewGroup headerView = null;
    private ViewGroup headerLayout = null;
    private ImageView coverImage = null;
    private ImageView avatarImage = null;
    private TextView titleView2 = null;
    private TextView nameView = null;

    private DisplayImageOptions coverOptions = null;

    /**
     * A single instance receives every presenter result and also runs the delayed event task and
     * the scroll task.
     */
    Handler detailHandler = new AuthorDetailHandler(this);

    public void setAuthorId(String authorId)
    {
        this.authorId = authorId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        themeManager = AppPreferencesHolder.getInstance();

        // Reads authorId at this point; calling setAuthorId later has no effect on this presenter.
        presenter = new AuthorNewsPresenter(context, detailHandler, authorId);

        // With no known author there is nothing to show, so the host activity is closed.
        if (presenter.getAuthor() == null)
        {
            getActivity().finish();
        }

        // After one second, announces this authorId as a TextEvent on the default EventBus.
        detailHandler.postDelayed(new PostAuthorEventTask(this), 1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated here, set up by initViews and then returned as the fragment's view.
        contentContainer = (ViewGroup) inflater.inflate(R.layout.layout_common_title_list, null);
        initViews();
        return contentContainer;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Results arrive through detailHandler, which ignores every message while getActivity() is
        // null.
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 1001 is the request code onItemClick uses, so only results from the detail screen
        // started there are considered.
        if ((Activity.RESULT_OK == resultCode)
                && (1001 == requestCode))
        {
            // Reloads only when the extras hold reload_data set to true; a missing bundle or a
            // false value leaves the list as it is.
            if (null != data && null != data.getExtras()
                    && data.getExtras().containsKey("reload_data")
                    && data.getExtras().getBoolean("reload_data"))
            {
                reloadNews();
            }
        }
    }

    /**
     * Copies the presenter's cached news into a fresh list and swaps it in only if it is
     * non-empty, so an empty cache never blanks what is shown.
     */
    private void reloadNews()
    {
        ArrayList<News> newsList2 = new ArrayList<News>();
        if (presenter != null)
        {
            presenter.clearNews(newsList2);
        }
        if (newsList2.size() > 0)
        {
            newsList.clear();

            newsList.addAll(newsList2);
            notifyDataChanged();
        }
    }

    /**
     * 此方法里加载新闻数据，将可能导致耗时较大的ui相关操作放到此处
     */
    private void loadData()
    {
        // If the in-memory cache holds news, the presenter delivers it at once and loading stays
        // false. Otherwise a disc or network load starts and the refresh indicator is shown.
        presenter.loadNews();
        if (presenter.isLoading())
        {
            setRefreshing2(true);
        }

        // The footer says there are no more pages until a result message sets it from its arg2.
        setFooterHasMore(false);
        showLoadingState();
    }

    @Override
    public void initViews()
    {
        super.initViews();

        headerView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.author_detail_header, null);
        headerLayout = (ViewGroup) headerView.findViewById(R.id.layout);
        coverImage = (ImageView) headerView.findViewById(R.id.img_cover);
        avatarImage = (ImageView) headerView.findViewById(R.id.img);
        nameView = (TextView) headerView.findViewById(R.id.name);
        titleView2 = (TextView) headerView.findViewById(R.id.title);

        // If no author was found, the header keeps the texts from its layout.
        if (this.presenter.getAuthor() != null)
        {
            nameView.setText(this.presenter.getAuthor().name);
            titleView2.setText(this.presenter.getAuthor().desc);
        }

        // The header is added before setAdapter, as older ListView versions require.
        getListView().addHeaderView(headerView, null, true);
        setAdapter(new NewsListAdapter2(getActivity(),
                newsList, 1));
        setThemeMode(presenter.getTheme());
        setTitleVisibility(View.GONE);
        onTitleVisibilityChanged(View.GONE);
        setTitleText(context.getString(R.string.author_column));
    }

    protected void updateTheme()
    {
        Theme viewMode = presenter.getTheme();
        super.applyTheme(viewMode);
        notifyDataChanged();

        // Display modes 0 and 2 give the plain list background; any other mode gives the card
        // backdrop colour. Mode 1 also tints the header.
        int displayMode = AppPreferencesHolder.getInstance().getNewsListDisplayMode();

        // The stub shown while the avatar loads follows the theme, so the options are rebuilt on
        // every theme update.
        int emptyResId = viewMode == Theme.LIGHT ? R.drawable.zhuanlan_pic_big_default
                : R.drawable.night_mode_zhuanlan_pic_big_default;
        coverOptions = new DisplayImageOptions.Builder()
                .showStubImage(emptyResId).cacheInMemory().cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY).build();
        if (viewMode == Theme.LIGHT)
        {
            headerLayout
                    .setBackgroundResource(R.drawable.news_list_card);
            coverImage.setImageResource(R.drawable.zhuanlan_pic_big);
            // Full opacity in the light theme; the night branch uses 153 of 255, about 60 percent,
            // to dim the avatar.
            avatarImage.setAlpha(255);
            nameView.setTextColor(context.getResources().getColor(
                    R.color.author_list_name_color));
            titleView2.setTextColor(context.getResources().getColor(
                    R.color.author_list_title_color));

            if (1 == themeManager.getNewsListDisplayMode())
            {
                headerView.setBackgroundColor(context.getResources().getColor(R.color.card_listitem_behind_color));
            }

            if ((0 == displayMode)
                    || (2 == displayMode))
            {
                getPullRefreshList().setBackgroundColor(
                        getResources().getColor(R.color.list_bg_color));
            }
            else
            {
                getPullRefreshList()
                        .setBackgroundColor(
                                getResources().getColor(R.color.card_listitem_behind_color));
            }

        }
        else
        {
            headerLayout
                    .setBackgroundResource(R.drawable.night_mode_news_list_card);
            coverImage.setImageResource(R.drawable.night_mode_zhuanlan_pic_big);
            avatarImage.setAlpha(153);
            nameView.setTextColor(context.getResources().getColor(
                    R.color.author_list_name_color_night));
            titleView2.setTextColor(context.getResources().getColor(
                    R.color.author_list_title_color_night));

            if (1 == themeManager.getNewsListDisplayMode())
            {
                headerView.setBackgroundColor(context.getResources().getColor(R.color.card_listitem_behind_night_color));
            }

            if ((0 == displayMode)
                    || (2 == displayMode))
            {
                getPullRefreshList().setBackgroundColor(
                        getResources().getColor(R.color.list_bg_color_night));
            }
            else
            {
                getPullRefreshList()
                        .setBackgroundColor(
                                getResources().getColor(R.color.card_listitem_behind_night_color));
            }
        }

        // The avatar is loaded from the author's big image with the options built above, after the
        // theme styling has been applied.
        if (this.presenter.getAuthor() != null)
        {
            ImageLoader.getInstance().displayImage(this.presenter.getAuthor().bigImage.url,
                    avatarImage, this.coverOptions, null);
        }

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The theme is applied first and then the data, so the reloaded list is drawn in the
        // current theme.
        updateTheme();
        reloadNews();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // List positions count header views, so they are subtracted. With one header, a tap at
        // position 1 opens newsList item 0, and a tap on the header gives -1 and is ignored.
        int newsIndex = position - getListView().getHeaderViewsCount();
        if ((newsIndex >= 0) && (newsIndex < newsList.size()))
        {
            News news = newsList.get(newsIndex);
            Intent intent = new Intent(context, NewsDetailActivity.class);
            // Only the tapped item is passed, so the detail screen starts at index 0 of a one-item
            // list.
            ArrayList<News> newsList2 = new ArrayList<News>();
            newsList2.add(news);
            intent.putExtra("news_list", newsList2);
            intent.putExtra("index_in_list", 0);
            intent.putExtra("news_from", 18);
            intent.putExtra("author_id", presenter.getAuthor().id);
            // The request code ties the result back to onActivityResult.
            Utils.startActivityForResultSafely(getActivity(), intent,
                    1001);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_staying);
            
            // Logs the index within newsList, not the list row.
            presenter.logAction(newsIndex, news.newsId);
        }
    }
    
    @Override
    protected void refresh(boolean refreshRightNow)
    {
        // A pull while a load is running starts nothing new; it only closes the pull indicator and
        // updates the empty view.
        if (!presenter.isLoading())
        {
            presenter.refresh(refreshRightNow);
            showLoadingState();
            setRefreshing2(true);
        }
        else
        {
            getPullRefreshList().onRefreshComplete();
            updateEmptyView();
            setRefreshing2(false);
        }
    }

    @Override
    protected String getLastUpdatedLabel()
    {
        return presenter.getUpdateTimeText();
    }

    @Override
    protected void loadMore()
    {
        // Ignored while the presenter reports a load in progress.
        if (!presenter.isLoading())
        {
            // A false result means the store started no further page, so the footer switches to
            // having no more.
            boolean loadMoreReuslt = presenter.loadNextPage();

            if (loadMoreReuslt)
            {
                // 显示加载更多动画
                setFooterLoading(true);
            }
            else
            {
                setFooterHasMore(false);
            }
        }

    }
}
