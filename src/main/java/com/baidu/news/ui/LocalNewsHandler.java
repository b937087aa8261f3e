/*
 * Applies the results of weather and local-news requests to LocalNewsFragment2 on the looper of
 * the thread that created it. msg.what picks the case: -1 and 0 update the weather header; 1, 2
 * and 3 load, append or replace news, with msg.arg2 == 1 meaning more pages exist; 4 and 5 handle
 * refresh and load-more failures. Every case stops the matching refresh or footer spinner, and
 * other what values are ignored.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.model.News;
import com.baidu.news.offline.OfflineUtils;
import com.baidu.news.weather.WeatherHelper;
import com.baidu.news.weather.WeatherList;
import com.baidu.news.weather.WeatherList.WeatherEntity;

import java.util.ArrayList;

class LocalNewsHandler extends Handler {
    final LocalNewsFragment2 fragment;

    LocalNewsHandler(LocalNewsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages arriving after getActivity() returns null are dropped.
        if (fragment.getActivity() == null) {
            return;
        }

        switch (msg.what) {
        // Re-reads today's weather from WeatherHelper; a null result resets the header to its
        // empty state.
        case -1:
            WeatherEntity weatherEntity = WeatherHelper.getTodayWeather(
                    fragment.context, fragment.getCityName(), fragment.getDistrictId());
            fragment.showWeather(weatherEntity);

            fragment.getPullRefreshView().onRefreshComplete();
            break;
        case 0:
            // Only the first entry of the list is shown, with the list-level image copied onto it;
            // a null obj just ends the refresh.
            if (msg.obj != null) {
                WeatherList weatherList = (WeatherList) msg.obj;
                WeatherEntity entity = weatherList.getWeather().get(0);
                entity.setImage(weatherList.getImage());
                fragment.showWeather(entity);
            }
            fragment.getPullRefreshView().onRefreshComplete();
            break;
        case 1:
            ArrayList<News> tempList = (ArrayList<News>) msg.obj;
            boolean hasMore = (msg.arg2 == 1);
            fragment.setHasMore(hasMore);
            // An empty result keeps the current list. Afterwards resumed is set, so if the view is
            // already inflated, refreshIfVisible() starts a network refresh after this first local
            // result.
            if (tempList.size() > 0) {
                ArrayList<News> copyList = new ArrayList<News>();
                copyList.addAll(tempList);
                fragment.newsList.clear();
                fragment.newsList.addAll(copyList);
                fragment.notifyDataChanged();
            }
            fragment.finishRefresh();
            fragment.resumed = true;
            fragment.refreshIfVisible();
            break;
        case 2: // 加载更多的结果
            hasMore = (msg.arg2 == 1);
            tempList = (ArrayList<News>) msg.obj;
            // Appends to the list; unlike a refresh, the existing items stay.
            if (tempList.size() > 0) {
                fragment.newsList.addAll(tempList);
                fragment.notifyDataChanged();
            }
            fragment.setFooterRefreshing(false);
            fragment.setHasMore(hasMore);
            break;
        case 3: // 刷新的结果
            tempList = (ArrayList<News>) msg.obj;
            // An empty refresh shows the no-news toast and keeps the current list rather than
            // clearing it.
            if (tempList.size() == 0) {
                Toast.makeText(fragment.context, "当前城市暂无新闻", Toast.LENGTH_SHORT)
                        .show();
            }
            hasMore = (msg.arg2 == 1);

            fragment.setHasMore(hasMore);
            if (tempList.size() > 0) {
                fragment.getPullRefreshView().scrollBy(0, 0);
                fragment.newsList.clear();
                fragment.newsList.addAll(tempList);
                fragment.notifyDataChanged();
            }
            fragment.finishRefresh();

            fragment.markAsRead();
            break;
        case 4:
            boolean isRefreshing = fragment.isAutoLoad();
            // The toast shows whenever a refresh is running, and otherwise only when
            // OfflineUtils.isOfflineDue() is true.
            if ((!isRefreshing && OfflineUtils.isOfflineDue(fragment.context
                    .getApplicationContext())) || isRefreshing) {
                fragment.showErrorToast(msg);
            }

            if (msg != null && msg.obj instanceof ErrorCodeException) {
                int error = ((ErrorCodeException)msg.obj).getErrorCode();
                StatService.onEvent(fragment.context,
                        "local_refresh_fail", error + "");
            }

            fragment.finishRefresh();
            fragment.setFooterRefreshing(false);
            // After a failed refresh, the list falls back to cached news through refreshData().
            fragment.refreshData();
            fragment.markAsRead();
            break;
        case 5:
            fragment.showErrorToast(msg);

            // Load-more failures are always toasted, and their error codes are logged under a
            // separate event name from refresh failures.
            if (msg != null && msg.obj instanceof ErrorCodeException) {
                int error = ((ErrorCodeException)msg.obj).getErrorCode();
                StatService.onEvent(fragment.context,
                        "local_loadnext_fail", error + "");
            }

            fragment.updateEmptyView();

            fragment.setFooterRefreshing(false);
            fragment.getPullRefreshView().onRefreshComplete();
            break;
        }
    }
}
