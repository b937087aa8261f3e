/*
 * Receives a batch of recommended pictures. It adds the batch size to NewsPictureDetail's running
 * recommendCount, posts message 4 with the list, and logs a list event with each picture's nid,
 * its position and type 0. On error it posts message 3 with no payload.
 */
package com.baidu.news.ui;

import com.baidu.news.media.RecommendPicCallback;
import com.baidu.news.model.RecommendPicList;
import com.baidu.news.model.RecommendPicList.RecommendPic;

import java.util.ArrayList;

/**
 * load recommend list listener
 * 
 */

class RecommendListListener implements RecommendPicCallback {
    /**
     * @param loader loader
     */
    RecommendListListener(NewsPictureDetail loader) {
        this.loader = loader;
    }

    final NewsPictureDetail loader;

    @Override
    public void onError(Throwable error) {
        loader.handler.sendMessage(
                loader.handler.obtainMessage(3));
    }

    @Override
    public void onSuccess(RecommendPicList picList, boolean isNext) {
        if (picList.getData() != null && picList.getData().getNews() != null) {
            // For example, a count of 6 and a batch of 4 pictures give 10, which the next
            // requestPictureList call sends.
            loader.recommendCount = (loader.recommendCount + picList.getData().getNews().size());
        }
        // The list is posted even when it has no data, so the handler must cope with an empty
        // result.
        loader.handler.sendMessage(
                loader.handler.obtainMessage(4, picList));

        // nothing to log without recommended pictures
        if (picList.getData() == null || picList.getData().getNews() == null) {
            return;
        }
        ArrayList<RecommendPic> mRecommendPics = picList.getData().getNews();
        ArrayList<String> nidList = new ArrayList<String>();
        ArrayList<Integer> typeList = new ArrayList<Integer>();
        ArrayList<Integer> positionList = new ArrayList<Integer>();
        // Positions are indexes within this batch, starting again at 0 for every batch.
        for (int i = 0; i < mRecommendPics.size(); i++) {
            nidList.add(mRecommendPics.get(i).nid);
            positionList.add(i);
            typeList.add(0);
        }
        // The literal 13 matches NewsPictureDetail.getStatType.
        loader.actionLogger.recordListEventFlag(13,
                loader.topicName, nidList, positionList, typeList, isNext);
    }
}
