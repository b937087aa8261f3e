/*
 * Shows a pull-to-refresh news list for one category. onCreate builds a CommonTopicController from
 * the values given to setCategory, so those values must be set first. onCreateView's initViews
 * then reads the controller's theme. The controller reports results to NewsListMessageHandler,
 * which edits newsList in place, the same list the adapter holds. On resume, and when a detail
 * screen returns with reload_data set, the list is refilled from the controller's cache.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baidu.news.model.News;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;

public class NewsListFragment4 extends BaseTitleActivity {

    // parameters
    private String categoryTag = null;
    private String categoryId = null;
    private String categoryName = null;

    /**
     * Created in onCreate; the later lifecycle and list methods dereference it directly.
     */
    private CommonTopicController listLoader = null;
    /**
     * Package-visible so that NewsListMessageHandler can mutate it; the adapter holds this same
     * instance.
     */
    ArrayList<News> newsList = new ArrayList<News>();

    // handle message
    Handler messageHandler = new NewsListMessageHandler(this);

    /**
     * Values set after onCreate don't reach the controller.
     */
    public void setCategory(String categoryId, String categoryName, String categoryTag) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryTag = categoryTag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // data controller, it reports results through the message handler.
        listLoader = new CommonTopicController(context, messageHandler, categoryId, categoryName,
                categoryTag);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentContainer = (ViewGroup) inflater.inflate(R.layout.layout_common_title_list, null);

        // initViews reads listLoader.getTheme(), so onCreate must already have run.
        initViews();

        return contentContainer;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // if don't cache data , load data at Internet to update UI
        refreshUi(categoryId, categoryName, categoryTag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1: result ok, 1001: news detail request
        if (-1 == resultCode && 1001 == requestCode) {
            if (null == data || null == data.getExtras())
                return;

            // Does nothing if the key is missing or false; only true reloads the list.
            if (data.getExtras().containsKey("reload_data")) {
                if (data.getExtras().getBoolean("reload_data")) {
                    reloadFromCache();
                }
            }
        }
    }

    /**
     * Fills a temporary list first, so an empty cache result leaves the shown list untouched; only
     * a non-empty result replaces newsList and notifies.
     */
    private void reloadFromCache() {
        ArrayList<News> tempList = new ArrayList<News>();
        if (listLoader != null)
            listLoader.fillNewsList(tempList);
        if (tempList.size() > 0) {
            newsList.clear();
            newsList.addAll(tempList);
            notifyDataChanged();
        }
    }

    /**
     * The parameters shadow the fields, and only categoryTag is used here, as the title, when a
     * topic exists. The footer starts as no-more until a completion message sets it from arg2.
     */
    private void refreshUi(String categoryId, String categoryName, String categoryTag) {
        if (listLoader.getTopic() != null) {
            setTitleText(categoryTag);
            getPullRefreshList().setLastUpdatedLabel(getLastUpdatedLabel());
        }

        // show cache data and update data at Internet
        // load data and display
        listLoader.loadData();

        // start animation for loading
        if (listLoader.isLoading()) {
            setRefreshing2(true);
        }
        setFooterHasMore(false);
        showLoadingState();
    }

    @Override
    public void initViews() {
        super.initViews();

        // The adapter holds newsList itself, so the handler changes newsList in place and calls
        // notifyDataChanged instead of replacing the adapter.
        NewsListAdapter2 adp = new NewsListAdapter2<News>(context, newsList, 1);
        // Items in this list can't be edited.
        adp.setEditable(false);
        setAdapter(adp);
        setThemeMode(listLoader.getTheme());

        // The title bar is hidden, and the hook is told so that the layout can react.
        setTitleVisibility(View.GONE);
        onTitleVisibilityChanged(View.GONE);
    }

    /**
     * Re-applies the controller's theme, then redraws the rows.
     */
    protected void refreshAdapter() {
        super.applyTheme(listLoader.getTheme());
        notifyDataChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Order: stored news states are applied to the current rows, the theme is refreshed, and
        // the cache reload may then replace the rows.
        super.onResume();
        // apply state
        Utils.applyNewsStatesList(newsList);
        refreshAdapter();
        // reload the cached list
        reloadFromCache();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts list headers; for example, with one header a tap at position 3 is item 2, and
        // a tap on the header gives -1 and is ignored.
        int newPosition = position - getListView().getHeaderViewsCount();
        if (newPosition < 0 || newPosition >= newsList.size()) {
            return;
        }

        News selectedNews = newsList.get(newPosition);
        // go to news detail
        Intent intent = new Intent(context, NewsDetailActivity.class);
        // The Intent carries this separate copy, not newsList itself.
        ArrayList<News> detailList = new ArrayList<News>(newsList.size());
        for (News news : newsList) {
            detailList.add(news);
        }

        intent.putExtra("news_list", detailList);
        // news index in newsList/ 转换为原始位置保存
        intent.putExtra("index_in_list", newPosition);
        // data source
        intent.putExtra("news_from", 17);
        intent.putExtra("news_type", selectedNews.type);
        // The topic's dataset and id tell the detail screen where the list came from.
        intent.putExtra("internet_data_set", listLoader.getTopic().dataset);
        intent.putExtra("internet_id", listLoader.getTopic().id);
        // Request code 1001 is the one that onActivityResult checks for reload_data.
        Utils.startActivityForResultSafely(getActivity(), intent, 1001);
        getActivity().overridePendingTransition(R.anim.in_from_right,
                R.anim.out_staying);

        listLoader.logClick(newPosition, selectedNews.newsId, categoryTag, selectedNews.type);
    }

    @Override
    protected void refresh(boolean btn) {
        if (!listLoader.isLoading()) {
            // start animation for loading
            listLoader.refresh(btn);
            showLoadingState();
            setRefreshing2(true);
        } else {
            getPullRefreshList().onRefreshComplete();
            updateEmptyView();
            setRefreshing2(false);
        }
    }

    @Override
    protected String getLastUpdatedLabel() {
        return listLoader.getDateText();
    }

    @Override
    protected void loadMore() {
        if (!listLoader.isLoading()) {
            if (listLoader.loadMore()) {
                setFooterLoading(true);
            } else {
                setFooterHasMore(false);
            }
        }
    }
}
