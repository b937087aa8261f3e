/*
 * Handles a load-more reply. A parse failure or a non-zero type becomes onLoadMoreError; otherwise
 * the returned items are filtered against the list held in owner.picsByPicSet. When something new
 * remains, the page counter and picSet.count advance, the page is saved as JSON under picSet.key,
 * and the new items are appended to the shared list, so the next loadMorePics skips past them.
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
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ImageUrlBuilder;
import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Appends only items not already present in memory. The page advances only when
 * something new arrives.
 */
class BeautyGirlLoadMoreListener extends StringResponseListener {

    private final BeautyGirlServiceImpl owner;
    private final BeautyGirlListener listener;
    private final KeyValue picSet;
    private final BeautyGirlPage page;

    BeautyGirlLoadMoreListener(BeautyGirlServiceImpl owner, BeautyGirlListener listener, KeyValue picSet, BeautyGirlPage page) {
        this.owner = owner;
        this.listener = listener;
        this.picSet = picSet;
        this.page = page;
    }

    @Override
    public void onResponse(String content) {
        AppLog.logDetail(BeautyGirlServiceImpl.TAG, "createLoadNextBeautyListReqSuccessListener content = " + content);
        final BaijiaListResult photos;
        try {
            BaijiaListParser parser = new BaijiaListParser();
            photos = (BaijiaListResult) parser.parse(content);
        } catch (Throwable t) {
            // The listener gets a ParseException2 rather than the raw throwable, which goes only
            // to reportThrowable.
            listener.onLoadMoreError(picSet, page, new ParseException2());
            reportThrowable(t);
            return;
        }

        // A non-zero type is treated as a server error code and passed on inside
        // ErrorCodeException.
        if (photos.type != 0) {
            listener.onLoadMoreError(picSet, page, new ErrorCodeException(photos.type));
            reportCode(photos.type);
            return;
        }

        final ArrayList<ImageInfo2> itemsList = photos.items;//下载下来的数据
        final ArrayList<ImageInfo2> imageInfoList = new ArrayList<ImageInfo2>();//整理后的数据

        ArrayList<ImageInfo2> sourceImageList = owner.picsByPicSet.get(picSet);//本地缓存的数据
        int sameItemSize = 0;
        if (sourceImageList != null) {
            DiscCacheAware dca = ImageLoader.getInstance().getDiscCache();
            // An item counts as already present if the local list contains it, whether or not its
            // image file still exists. A listed item is never appended again.
            for (ImageInfo2 info : itemsList) {
                if (!sourceImageList.contains(info)) {
                    imageInfoList.add(info);
                    continue;
                }
                File file = dca.get(ImageUrlBuilder.buildBeautyUrl(info.objUrl));
                if (file == null || !file.exists()) {
                    sameItemSize++;
                } else {
                    sameItemSize++;
                }
            }
        } else {
            sameItemSize = 0;
        }
        AppLog.logDetail(BeautyGirlServiceImpl.TAG, "sameItemSize = " + sameItemSize);
        // Example: 20 items return and all 20 are already local, so sameItemSize is 20, the
        // listener gets an empty list and neither page nor count changes. With 5 of 20 new,
        // sameItemSize is 15, the page grows by one and count by 5. An empty reply gives 0 == 0
        // and also ends here.
        if (sameItemSize == itemsList.size()) {
            if (listener != null) {
                listener.onLoadMoreSuccess(picSet, page, new ArrayList<ImageInfo2>());
            }
        } else {

            // The page is saved before the in-memory list changes, and getPicList restores it from
            // this JSON. picSet.count is the skip offset for the next loadMorePics, so it grows by
            // exactly the number of appended items.
            page.page++;
            owner.settings.putString(picSet.key, page.toJson());
            owner.settings.commit();

            // 简单的累加
            picSet.count += imageInfoList.size();
            ArrayList<ImageInfo2> items = owner.picsByPicSet.get(picSet);
            // A set without an in-memory list is registered in both maps and saved as a tag entry,
            // so loadLocalPicSets finds it on the next start.
            if (items == null) {
                owner.picSetById.put(picSet.key, picSet);
                items = new ArrayList<ImageInfo2>();
                owner.picsByPicSet.put(picSet, items);
                owner.database.saveTagEntry(picSet);
            }
            items.addAll(imageInfoList);
            if (listener != null) {
                listener.onLoadMoreSuccess(picSet, page, imageInfoList);
            }
        }
    }
}
