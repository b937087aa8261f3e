/*
 * Declares the media service used by the news and radio screens: starting loads of topic news,
 * news pages, news details, radio lists and recommended picture sets, and reading what is already
 * cached. Load methods pass their results to the supplied callback and do not return them. The
 * getCached methods instead clear and refill a list the caller owns. The boolean loadMore and
 * loadNewsPage methods report whether a request was started or a callback was made. It extends
 * ManagedService, so implementations also provide release().
 */
package com.baidu.news.media;

import com.baidu.news.base.ManagedService;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.model.RadioHistoryTopic;
import com.baidu.news.model.RadioList.RadioModel;
import com.baidu.news.model.RadioTopic;
import com.baidu.news.model.Topic;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.topic3.TopicNewsCallback;

import java.util.ArrayList;

public interface MediaApi extends ManagedService {

    void loadRecommendPics(RecommendPicCallback callback, String url, String p, String context,
            int count, boolean refresh);


    void loadTopicNews(InfoTopic topic, TopicNewsCallback callback);
   
    void loadRadioList(RadioTopic radioTopic, RadioListCallback callback, String urlNews,
            String p, String radioTitle, boolean json);
    
    void getCachedRadioList(RadioTopic radioTopic, String radioTitle, ArrayList<RadioModel> models);
    
    void getCachedNews(Topic topic, ArrayList<News> list);
    
    void getCachedNewsLimited(Topic topic, ArrayList<News> list, int limit);

    void loadNewsDetail(String channelId, RelatedCallback callback, String url, String p, String nid);

    boolean loadMoreNews(InfoTopic topic, TopicNewsCallback callback, String url, String p);

    boolean loadNewsPage(InfoTopic topic, TopicNewsCallback callback, String url, String p,
            int count, boolean json, boolean loadone);

    boolean loadMoreNewsFlag(InfoTopic topic, TopicNewsCallback callback, String url, String p,
            boolean json);

    boolean loadMoreRadio(RadioTopic radioTopic, RadioListCallback callback, String url, String p,
            String context);
    
    boolean hasMoreRadio(RadioTopic radioTopic, String title);
    
    RadioHistoryTopic getRadioHistoryTopic(RadioTopic radioTopic, String title);
}
