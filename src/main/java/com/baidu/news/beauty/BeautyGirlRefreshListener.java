/*
 * Handles the reply to requestPics. A parse failure or a non-zero type becomes onRefreshError.
 * When the reply matches the start of the local list and every image is in the disc cache, the
 * listener gets an empty list and nothing is stored. Otherwise the shared list is refilled,
 * picSet.count and the page are reset and saved, the listener is told, and the set's entry group
 * in the database is rewritten.
 */
package com.baidu.news.beauty;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.BeautyGirlPage;
import com.baidu.news.model.ImageInfo2;
import com.baidu.news.model.KeyValue;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.BaijiaListParser;
import com.baidu.news.ad.api.BaijiaListResult;
import com.baidu.news.util.ImageUrlBuilder;
import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

class BeautyGirlRefreshListener extends StringResponseListener {

    private final BeautyGirlServiceImpl owner;
    private final BeautyGirlListener listener;
    private final KeyValue picSet;
    private final BeautyGirlPage page;
    /**
     * Holds the limit that requestPics received (20 when called from refreshPics), not an item
     * offset.
     */
    private final int pageOffset;
    /**
     * Carries autoGetRemain, and only decides whether the listener gets the parsed list itself or
     * a copy of it.
     */
    private final boolean refreshing;

    BeautyGirlRefreshListener(BeautyGirlServiceImpl owner, BeautyGirlListener listener, KeyValue picSet, BeautyGirlPage page, int pn, boolean autoGetRemain) {
        this.owner = owner;
        this.listener = listener;
        this.picSet = picSet;
        this.page = page;
        this.pageOffset = pn;
        this.refreshing = autoGetRemain;
    }

    @Override
    public void onResponse(String content) {
        BaijiaListResult photos = null;
        try {
            BaijiaListParser parser = new BaijiaListParser();
            photos = (BaijiaListResult) parser.parse(content);
        } catch (Throwable t) {
            listener.onRefreshError(picSet, page, new ParseException2());
            reportThrowable(t);
            return;
        }

        if (photos.type != 0) {
            listener.onRefreshError(picSet, page, new ErrorCodeException(photos.type));
            reportCode(photos.type);
            return;
        }
        final ArrayList<ImageInfo2> items = photos.items;
        boolean same = false;// 比较下载下来的数据和本地是否相同
        ArrayList<ImageInfo2> localImg = owner.picsByPicSet.get(picSet);
        // The comparison is by position against the first items.size() local entries, so a local
        // list shorter than the reply never counts as the same.
        if (localImg != null && localImg.size() >= items.size()) {
            DiscCacheAware dca = ImageLoader.getInstance().getDiscCache();
            same = true;
            for (int i = 0; i < items.size(); i++) {
                ImageInfo2 info = items.get(i);
                if (!info.equals(localImg.get(i))) {
                    same = false;
                    break;
                }
                // A matching item must also have its image file in the disc cache under its beauty
                // URL key; if the file is missing, a full refresh follows.
                File file = dca.get(ImageUrlBuilder.buildBeautyUrl(info.objUrl));
                if (file == null || !file.exists()) {
                    same = false;
                    break;
                }
            }
        }
        if (same) {
            if (listener != null) {
                listener.onRefreshSuccess(picSet, page, new ArrayList<ImageInfo2>());
            }
            return;
        }

        // Example: refreshPics passes 20, so page.page becomes 20 / 20 = 1; a limit below 20 gives
        // 0 through integer division.
        page.page = pageOffset / 20;
        // 保存本地偏好设置
        picSet.count = items.size();
        owner.settings.putString(picSet.key, page.toJson());
        owner.settings.commit();

        if (localImg == null) {
            owner.picSetById.put(picSet.key, picSet);
            localImg = new ArrayList<ImageInfo2>();
            owner.database.saveTagEntry(picSet);// 保存到数据库中
        }
        // The existing list object is cleared and refilled in place, so a list earlier returned by
        // getPicList shows the new items.
        localImg.clear();
        localImg.addAll(items);
        owner.picsByPicSet.put(picSet, localImg);
        if (listener != null) {
            if (refreshing) {
                listener.onRefreshSuccess(picSet, page, items);
            } else {
                ArrayList<ImageInfo2> newItems = new ArrayList<>();
                newItems.addAll(items);
                listener.onRefreshSuccess(picSet, page, newItems);
            }
        }

        // The group is deleted and then saved so the database holds exactly the new items; this
        // happens after the listener callback.
        owner.database.deleteEntryGroup(picSet.key);
        owner.database.saveEntryGroup(picSet.key, items);
    }
}
