/*
 * Handles the response to the radio details request from loadMoreRadio. Gson decodes the body into
 * a RadioList, and the returned entries replace matching cached ones in radioListCache. The next
 * 20-entry window of titled entries is then delivered, and the history topic's loadedCount
 * advances. Decode failures, a null result and a non-zero errno all go to onMoreError.
 */
package com.baidu.news.media;

import android.text.TextUtils;

import com.baidu.news.request.StringResponseListener;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.RadioHistoryTopic;
import com.baidu.news.model.RadioList;
import com.baidu.news.model.RadioList.RadioModel;
import com.google.gson.Gson;

import java.util.ArrayList;

class RadioListParseCallback extends StringResponseListener {
    final MediaManagerImpl manager;
    private final RadioHistoryTopic topic;
    private final RadioListCallback callback;
    
    RadioListParseCallback(MediaManagerImpl manager, RadioListCallback callback, RadioHistoryTopic topic) {
        this.manager = manager;
        this.callback = callback;
        this.topic = topic;
    }
    
    @Override
    public void onResponse(String json) {
        RadioList list = null;
        try{
            // The TypeToken subclass supplies RadioList as the target type.
            list = new Gson().fromJson(json,  new RadioListTypeToken2(this).getType() );
        }catch(Exception e){
            e.printStackTrace();
            callback.onMoreError(topic, new ParseException2());
            reportThrowable(e);
            return;
        }
        // Gson returns null for empty input instead of throwing, so this case gets its own
        // ParseException2 and is not reported.
        if (list == null) {
            callback.onMoreError(topic, new ParseException2());
            return;
        }
        if (list.getErrno() == 0) {
            ArrayList<RadioModel> models = list.getData().getNews();
            ArrayList<RadioModel> cache = manager.radioListCache.get(topic);
            for(int i = 0; i < models.size(); i++){
                RadioModel m = models.get(i);
                if(cache.indexOf(m) != -1){
                    cache.set(cache.indexOf(m), m);
                }
            }
            RadioModel m;
            ArrayList<RadioModel> loadList = new ArrayList<RadioList.RadioModel>();
            // Example: loadedCount 40 and 50 cached entries give newSize 50, scanning indices 40
            // to 49. Because loadedCount counts scanned entries, any untitled ones still in the
            // window are not returned to later.
            int newSize = Math.min(topic.loadedCount + 20, cache.size());
            for(int i = topic.loadedCount; i < newSize; i++){
                m = cache.get(i);
                if(m != null && !TextUtils.isEmpty(m.getTitle())){
                    loadList.add(cache.get(i));
                }
            }
            topic.loadedCount = newSize;
            callback.onMoreLoaded(topic, loadList, topic.isVisible());
        } else {
            callback.onMoreError(topic, new ErrorCodeException(list
                    .getErrno()));
            reportCode(list.getErrno());
        }
    }
}
