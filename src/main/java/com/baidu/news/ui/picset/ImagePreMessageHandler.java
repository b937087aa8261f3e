/*
 * Applies the results of picture-set loading and image saving to the viewer activity, chosen by
 * message.what. Code 2 installs the first set and builds the pager. Code 4 swaps in a neighbouring
 * set requested by ImagePreGestureListener, rebuilds the pages and jumps to the page the data
 * source names. Codes 1, 3, 5 and 7 report failures, and 6 reports a saved image. The activity's
 * dataSource, imageUrls, pagerAdapter and loadStatus are the shared state, and case 4 sets
 * loadStatus back to -1 once the swap is done.
 */
package com.baidu.news.ui.picset;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.news.error.NetworkException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.model.PicSetList;
import com.baidu.news.offline.OfflineManager;
import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;

class ImagePreMessageHandler extends Handler {

    final PicSetImgPreActivity activity;

    ImagePreMessageHandler(PicSetImgPreActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        AppLog.logVerbose("PicSetImgPreActivity", (new StringBuilder("handleMessage_msg.what:")).append(message.what).toString());
        switch (message.what) {
        case 1:
            activity.resetLoading();
            // Loading is reset in every case; only Exception objects produce a toast, chosen most
            // specific class first.
            if (message.obj instanceof Exception) {
                if (message.obj instanceof ErrorCodeException)
                    activity.showToast(R.string.server_exception);
                else if (message.obj instanceof ParseException2)
                    activity.showToast(R.string.json_data_error);
                else
                    activity.showToast(R.string.network_exception);
            }
            return;
        case 2:
            activity.dataSource.setCurrentPicSet((PicSetList) message.obj);
            activity.imageUrls = activity.dataSource.getImageUrls();

            activity.initViewPager();
            activity.hideLoading();
            return;
        case 3:
            activity.resetLoading();
            return;
        case 4:
            AppLog.logVerbose("PicSetImgPreActivity", (new StringBuilder("handleMessage_getChildCount1:"))
                    .append(activity.viewPager.getChildCount()).toString());
            // A null obj keeps the data source's current set, yet the URLs and the pager are still
            // rebuilt from it.
            if (message != null && message.obj != null) {
                activity.dataSource.setCurrentPicSet((PicSetList) message.obj);
            }

            AppLog.logVerbose("PicSetImgPreActivity", (new StringBuilder("handleMessage_getChildCount2:"))
                    .append(activity.viewPager.getChildCount()).toString());
            activity.imageUrls = activity.dataSource.getImageUrls();

            activity.pagerAdapter.notifyDataSetChanged();
            // The image loader keeps running while OfflineManager reports its service created; its
            // memory cache is cleared either way.
            if (!OfflineManager.isServiceCreated())
                activity.imageLoader.stop();
            activity.imageLoader.clearMemoryCache();

            activity.pagerAdapter.setLoadType(4);

            activity.viewPager.setOffscreenPageLimit(1);
            // loadStatus 1 means the next set was requested, so the pager is first moved to page 0
            // before its pages are released.
            if (activity.loadStatus == 1)
                activity.viewPager.setCurrentItem(0);

            // 每页上的数据重新加载
            activity.pagerAdapter.releaseViews();
            activity.viewPager.removeAllViews();
            AppLog.logVerbose("PicSetImgPreActivity", (new StringBuilder("handleMessage_getChildCount0:"))
                    .append(activity.viewPager.getChildCount()).toString());
            AppLog.logVerbose("PicSetImgPreActivity", (new StringBuilder("handleMessage_getCurrentItem:"))
                    .append(activity.viewPager.getCurrentItem()).toString());

            // 更新  pagerAdpater
            activity.pagerAdapter.setUrls(activity.imageUrls);
            // Setting the adapter again makes the pager create its pages anew from the new URL
            // list, which setUrls alone does not trigger.
            activity.viewPager.setAdapter(activity.pagerAdapter);

            AppLog.logVerbose("PicSetImgPreActivity", (new StringBuilder("handleMessage_MSG_LOAD_NEXT_COMPLETE_mLoadStatus:"))
                    .append(activity.loadStatus).toString());
            // The data source picks the page to show and is told whether the previous set
            // (loadStatus 0) or the next one was loaded.
            int index = activity.dataSource.getCurrentIndex(activity.loadStatus == 0);

            AppLog.logVerbose("PicSetImgPreActivity", (new StringBuilder("handleMessage_current index:")).append(index).toString());

            activity.viewPager.setCurrentItem(index, false);

            activity.viewPager.setOffscreenPageLimit(1);

            AppLog.logVerbose("PicSetImgPreActivity", (new StringBuilder("handleMessage_getCurrentItem2:"))
                    .append(activity.viewPager.getCurrentItem()).toString());

            // Page numbers are shown 1-based: index 0 of a 12-picture set displays as 1 of 12.
            activity.updatePageText(index + 1, activity.dataSource.getPicCount());

            activity.loadStatus = -1;

            // hideLoading runs 400 ms later through LoadNextRunnable, posted on a new Handler
            // bound to this thread's looper.
            new Handler().postDelayed(new LoadNextRunnable(this), 400L);
            return;
        case 5:
            activity.showToast(R.string.server_exception);
            return;
        case 6:
            // 保存图片处理
            String path = message.obj.toString();
            // obj holds the saved file's path, which is shown in a long toast.
            Toast
                    .makeText(
                            activity.getApplicationContext(),
                            (new StringBuilder(String.valueOf(activity.getString(R.string.image_save_to))))
                                    .append(path).toString(), Toast.LENGTH_LONG).show();
            try {
                Uri uri = Uri.parse((new StringBuilder("file://"))
                        .append(path).toString());
                activity.getApplicationContext().sendBroadcast(
                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return;
        case 7:
            // 保存图片异常处理
            if (message.obj instanceof NetworkException) {
                activity.showToast(R.string.image_save_fail_sd_card);
            } else {
                activity.showToast(R.string.image_save_fail);
            }
            break;
        default:
            break;
        }
    }

}
