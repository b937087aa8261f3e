/*
 * Drives keyword searches for a search screen. Each of search, searchWithTag, searchByQuery and
 * searchWithSuggestions cancels what is in flight, asks the shared SearchManager with its own
 * callback, and records the keyword in currentKeyword only if the request was accepted.
 * KeywordSuggestionCallback, HateModelCallback and ResultModelCallback compare replies against
 * currentKeyword and post results to the handler given to the constructor, so only the latest
 * accepted keyword reaches the UI. requestSearch and loadMore use separate callbacks and leave
 * currentKeyword alone. A search history is kept in preferences under search_history as
 * URL-encoded keywords joined by commas.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;

import com.baidu.news.feed.NewsDataManager;
import com.baidu.news.feed.NewsDataManagerProvider;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.model.News;
import com.baidu.news.search.HateCallback;
import com.baidu.news.search.MediaCallback;
import com.baidu.news.search.MediaListCallback;
import com.baidu.news.search.NewsListCallback;
import com.baidu.news.search.NewsRequestMarker;
import com.baidu.news.search.SearchManager;
import com.baidu.news.search.SearchManagerProvider;
import com.baidu.news.search.SearchMarker;
import com.baidu.news.search.SearchResultCallback;
import com.baidu.news.search.SuggestionCallback;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchNewsController extends BaseController {

    /**
     * Set to true by requestSearch and reported by hasPendingSearchFlag.
     */
    boolean hasPendingSearch = false;

    /**
     * Keyword whose replies the keyword-checking callbacks accept. It is null until a search is
     * accepted and again after cancelSearch.
     */
    String currentKeyword = null;

    String lastKeyword = "";

    /**
     * Each callback is built with this controller so it can read currentKeyword and post to
     * handler.
     */
    private SuggestionCallback suggestCallback = new KeywordSuggestionCallback(this);
    private HateCallback hateCallback = new HateModelCallback(this);
    private MediaCallback hotSearchCallback = new ResultModelCallback(this);
    private MediaListCallback searchCallback = new SuggestionForwarder(this);
    private SearchResultCallback newsCallback = new SearchLoadCallback(this);
    private NewsRequestMarker topicCallback = new StatusCallbackAdapter(this);

    private NewsListCallback moreCallback = new NewsListForwarder(this);
    private SearchMarker listCallback = new ProgressForwarder(this);

    private SearchManager searchManager = SearchManagerProvider.getInstance();
    LogService statistics = LogServiceHolder.getInstance();
    private AppPreferences themeManager = AppPreferencesHolder.getInstance();
    private NewsDataManager settingsManager = NewsDataManagerProvider.getInstance();
    private Preferences preferences = StoreProvider.getPreferences();

    public SearchNewsController(Context context, Handler handler) {
        super(context, handler);
    }

    public Theme getTheme() {
        return themeManager.getViewMode();
    }

    public boolean search(String keyword) {
        // Cancelling first clears currentKeyword, so if the manager refuses the new request, no
        // earlier keyword stays live either.
        cancelSearch();
        boolean requested = searchManager.requestSuggestions(suggestCallback, keyword);
        if (requested) {
            currentKeyword = keyword;
        }
        return requested;
    }

    public boolean searchWithTag(String keyword, String tag) {
        cancelSearch();
        boolean requested = searchManager.requestHates(hateCallback, keyword, tag);
        if (requested) {
            currentKeyword = keyword;
        }
        return requested;
    }

    public boolean searchByQuery(String query) {
        cancelSearch();
        boolean requested = searchManager.requestMediaList(searchCallback, query);
        if (requested) {
            currentKeyword = query;
        }
        return requested;
    }

    public boolean searchWithSuggestions(String keyword) {
        cancelSearch();
        boolean requested = searchManager.requestMedia(hotSearchCallback, keyword);
        if (requested) {
            currentKeyword = keyword;
        }
        return requested;
    }

    public void cancelSearch() {
        // Besides calling refreshAll on the manager, clearing currentKeyword makes any reply still
        // arriving fail the callbacks' key check.
        searchManager.refreshAll();
        currentKeyword = null;
    }

    /**
     * Runs Utils.applyNewsStates on each item that is non-null and has a non-empty newsId; all
     * other entries are skipped.
     */
    void saveNewsItems(ArrayList<News> list) {
        for (int i = 0; i < list.size(); i++) {
            News news = list.get(i);
            if (news != null && !Utils.isEmpty(news.newsId)) {
                Utils.applyNewsStates(news);
            }
        }
    }

    public int getSearchStatus() {
        return searchManager.getResultCount();
    }

    public boolean hasPendingSearchFlag() {
        return hasPendingSearch;
    }

    /**
     * Keeps the keyword in the search history and searches news for it; SearchLoadCallback hands
     * on the replies for it.
     */
    public void requestSearch(String keyword) {
        // History is written before the request is made, so the keyword is kept even if the search
        // fails.
        saveSearchHistory(keyword);
        lastKeyword = keyword;
        hasPendingSearch = true;
        searchManager.requestSearch(newsCallback, keyword);
    }

    /**
     * Loads the hot-word news that the search channel lists before any search.
     */
    public boolean loadMore() {
        return searchManager.requestNewsList(moreCallback);
    }

    public ArrayList<News> getNewsList() {
        return searchManager.getCachedNews();
    }

    public void logHotSearchClick(int index, String tag, int flag) {
        statistics.recordTextCodes(12,
                "热搜词新闻 ", tag, index, flag);
    }

    public void logSearchWeb(String didianID) {
        statistics.clearString("searchweb");
    }

    public void logSearchNews() {
        statistics.clearString("searchnews");
    }

    public boolean saveSearchHistory(String keyword) {
        String history = preferences.getString("search_history", null);
        String newHistory = null;
        // With no stored history, the encoded keyword alone becomes the value; for example, "a b"
        // is stored as "a+b".
        if (history == null) {
            newHistory = URLEncoder.encode(keyword);
        } else {
            newHistory = mergeSearchHistory(history, keyword);
        }
        AppLog.logDetail("SearchNewsController", "saveSearchHistory_newValue:" + newHistory);

        boolean changed = false;
        // Preferences are written and committed only when the value changes, so repeating the sole
        // stored keyword or any listed keyword causes no write. The return value reports whether a
        // change was made.
        if (!newHistory.equals(history)) {
            changed = true;
            preferences.putString("search_history", newHistory);
            preferences.commit();
        }
        return changed;
    }

    // history is a comma separated list of encoded keywords, at most five, oldest first
    private String mergeSearchHistory(String history, String keyword) {
        boolean found = false;
        // Encoding turns commas inside a keyword into %2C, so splitting the stored value on commas
        // yields whole keywords.
        String encodedKeyword = URLEncoder.encode(keyword);
        // A single stored keyword has no comma and takes the else branch below.
        if (history.contains(",")) {
            String history_array[] = history.split(",");
            for (String item : history_array) {
                if (item.equals(encodedKeyword)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                // With five or more entries, the oldest one, up to the first comma, is cut off
                // before appending; for example, "a,b,c,d,e" plus "f" gives "b,c,d,e,f". A keyword
                // already present stays where it is rather than moving to the end.
                history = history_array.length >= 5 ? history
                        .substring(history.indexOf(',') + 1) + "," + encodedKeyword
                        : history + "," + encodedKeyword;
            }
        } else if (!history.equals(encodedKeyword)) {
            // With a single entry, a different keyword is appended and the same keyword leaves the
            // history unchanged.
            history = history + "," + encodedKeyword;
        }
        return history;
    }

    public ArrayList<String> getSearchHistory() {
        ArrayList<String> keywords = new ArrayList<String>();
        String history = preferences.getString("search_history", null);
        if (history != null) {
            // Entries come back decoded, in stored order.
            if (history.contains(",")) {
                String history_array[] = history.split(",");
                for (String item : history_array) {
                    keywords.add(URLDecoder.decode(item));
                }
            } else {
                keywords.add(URLDecoder.decode(history));
            }
        }
        return keywords;
    }

    public ArrayList<String> clearSearchHistory() {
        // Stores null so later reads see no history and saveSearchHistory starts a fresh list.
        preferences.putString("search_history", (String) null);
        preferences.commit();
        return new ArrayList<String>();
    }
}
