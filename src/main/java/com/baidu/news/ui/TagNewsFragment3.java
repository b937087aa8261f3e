/*
 * Shows the news of one tag topic as detail pages on top of NewsDetailFragment2. onCreate needs
 * the arguments news_list, topic_name and index_in_list, and closes the page when any is missing
 * or the topic is unknown; otherwise it picks the pages, starting at the tapped news. getNewsCount
 * reports totalCount, which reserves one extra page while more news can be loaded. setCurrentPage
 * reports each shown news and asks the topic manager for the next page near the end of the list.
 * onDestroy deletes a topic that onCreate created for an unknown name, unless it is a default
 * navigation item.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.model.News;
import com.baidu.news.model.TagTopic;
import com.baidu.news.model.Topic;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.related.ListCacheProvider;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.tag.TagTopicListener;
import com.baidu.news.tag.TagTopicManager;
import com.baidu.news.tag.TagTopicManagerHolder;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

public class TagNewsFragment3 extends NewsDetailFragment2 {
    private static final String TAG = TagNewsFragment3.class.getSimpleName();
    private TagTopicManager topicManager = null;

    private TagTopic tagTopic = null;

    private boolean openedFromLink = false;
    /**
     * The news behind the pages, index for index; getNewsAt and findNews read only this list.
     */
    ArrayList<News> newsList = new ArrayList<News>();
    /**
     * Set from requestNextPage's result, it stops setCurrentPage from starting another request
     * while it is true.
     */
    boolean loadingMore = false;
    boolean hasMore = true;
    int totalCount = 0;

    Handler handler = new NewsLoadHandler(this);
    private TagTopicListener loadCallback = new TopicLoadListener2(this);
    private RelatedCallback readCallback = new NewsActionCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topicManager = TagTopicManagerHolder.getInstance();

        Bundle args = getArguments();
        if (args == null 
                || !args.containsKey("news_list")
                || !args.containsKey("topic_name") 
                || !args.containsKey("index_in_list")) {
            finishPage();
            return;
        }

        String topicName = args.getString("topic_name");
        this.tagTopic = topicManager.getTopicByName(topicName);
        // An unknown topic is created, but this page still closes. openedFromLink drives the
        // cleanup of that topic in onDestroy().
        if (tagTopic == null) {
            if (!TextUtils.isEmpty(topicName)) {
                openedFromLink = true;
                tagTopic = topicManager.getOrCreateTopic(topicName);
            }
            finishPage();
            return;
        }

        // index_in_list must be a valid index into news_list, or get throws.
        int pos = args.getInt("index_in_list");
        ArrayList<News> neworks = args.getParcelableArrayList("news_list");

        ArrayList<News> selected = null;
        // With image loading on, the pages run from the tapped news to the end of the topic's
        // visible news: visible [A, B, C, D] and tapped C give [C, D]. A tapped news that is not
        // among them gives just that one news. Matching uses News equality through contains and
        // indexOf.
        if (isImageLoadEnabled()) {
            News refer = neworks.get(pos);
            ArrayList<News> remained = new ArrayList<News>();
            topicManager.fillVisibleNews(tagTopic, new ArrayList<BannerItem>(), remained, null);

            selected = new ArrayList<News>();
            if (remained.size() > 0 && remained.contains(refer)) {
                int startFrom = remained.indexOf(refer);
                selected.addAll(remained.subList(startFrom, remained.size()));
            } else {
                selected.add(refer);
            }
        } else {
            selected = new ArrayList<News>();
            selected.add(neworks.get(pos));
        }

        newsList = new ArrayList<News>(selected.size());
        for (News item : selected) {
            newsList.add(item);
        }

        hasMore = tagTopic.isVisible();
        updateTotalCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // a topic created for a link is removed again unless it is a default navigation item
        if (openedFromLink && tagTopic != null) {
            // 22 is the id that NavigatePagerAdapter.getItem turns into a tag fragment, so the
            // check asks whether this topic is one of the default navigation items.
            NavigateItem navItem = new NavigateItem(22, tagTopic.id, true);
            NavigateManager manager = (NavigateManager) NavigateManagerProvider.getInstance();
            if (!manager.containsDefaultItem(navItem)) {
                // The topic is looked up again by its id and deleted only if the manager still
                // holds it.
                TagTopic linkTopic = topicManager.getTopicByName(tagTopic.id);
                if (linkTopic != null) {
                    topicManager.deleteTopic(linkTopic);
                }
            }
        }
    }

    /**
     * Updates the total count, reserving one extra page when more news can be loaded.
     */
    final void updateTotalCount() {
        // With 5 news and more to load, totalCount is 6 and the sixth page has no news, since
        // getNewsAt returns null for index 5. With a single news it stays 1 even when more could
        // load.
        if (isImageLoadEnabled() && hasMore && newsList.size() > 1) {
            totalCount = newsList.size() + 1;
        } else {
            totalCount = newsList.size();
        }   }

    @Override
    protected String getTopicName() {
        return this.tagTopic.id;
    }

    @Override
    protected int getColumnId() {
        return 1;
    }

    @Override
    protected void finishPage() {
        super.finishPage();
    }

    @Override
    protected int getNewsCount() {
        return totalCount;
    }

    @Override
    protected void setCurrentPage(int index) {
        AppLog.logDetail(TAG, "onNewsShow index = " + index + ",totalCount = " + totalCount);
        // An index equal to totalCount still passes; getNewsAt returns null beyond the list, so no
        // read is reported for it.
        if (index < 0 || index > totalCount) {
            return;
        }
        News news = getNewsAt(index);
        // Reads are reported only for news without parts and only while isLoadingFinished() is
        // false.
        if (news != null && !news.hasParts() && !isLoadingFinished()) {
            reportNewsRead(news);
        }

        if (isImageLoadEnabled() && hasMore) {
 if (!loadingMore && shouldLoadMore(index)) {
     loadingMore = requestNextPage();
 }
        }
    }

    private void reportNewsRead(News news) {
        ListCacheProvider.getInstance().loadNews(tagTopic.id, readCallback, news);
    }

    private boolean requestNextPage() {
        return topicManager.loadMoreNews(tagTopic, loadCallback);
    }

    private boolean shouldLoadMore(int index) {
        // With 10 news, indexes 7, 8 and 9 trigger a load; a list of one news never does.
        return newsList.size() > 1 && index >= newsList.size() - 3;
    }

    @Override
    protected News getNewsAt(int index) {
        if (index > -1 && index < newsList.size())
            return newsList.get(index);
        return null;
    }

    @Override
    protected News findNews(String nid) {
        // A null or empty id finds nothing; otherwise the first news with that id is returned.
        if (!Utils.isEmpty(nid)) {
            for (News nb : newsList) {
                if (nid.equals(nb.newsId)) {
                    return nb;
                }
            }
        }
        return null;
    }

    @Override
    protected Topic getTopic() {
        return this.tagTopic;
    }
}
