/*
 * Turns numbered messages on the preview fragment's handler into UI changes: 1 load errors, 2 news
 * detail arrival, 4 recommended pictures, 5 and 6 image save results, and 7 comment count. The
 * codes must match what the senders post: ImageDownloadCallback and onClick use 5 and 6, and other
 * codes are ignored.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.baidu.mobstat.StatService;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.NetworkException;
import com.baidu.news.model.News;
import com.baidu.news.model.RecommendPicList;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

class PreviewHandler extends Handler {

    final PicturePreviewFragment fragment;

    /**
     * 预览页消息处理
     *
     * @param self 关联的 {@link PicturePreviewFragment}
     */
    PreviewHandler(PicturePreviewFragment self) {
        fragment = self;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (msg.obj != null) {
                    // Server errors show a toast and send the error code as the label of the
                    // info_load_fail statistics event; any other non-null error shows the network
                    // toast.
                    if (msg.obj instanceof ErrorCodeException) {
                        Utils.showToast(R.string.server_exception);
                        int code = ((ErrorCodeException) msg.obj).getErrorCode();
                        StatService.onEvent(
                                fragment.context, "info_load_fail",
                                code + "");
                    } else {
                        Utils.showToast(R.string.network_exception);
                    }
                }
                break;
            case 2:
                // Replaces the fragment's news; when it has parts, the pages are filled, the first
                // caption shown, the pager refreshed and the picture list requested.
                fragment.news = (News) msg.obj;
                if (fragment.news.hasParts()) {
                    fragment.collectImageParts();
                    fragment.presenter.showPageIndicator(
                            fragment.imageParts.get(0).caption,
                            fragment.scrollTextView.getTextView(), 0,
                            fragment.imageParts.size(), fragment.news.site);
                    fragment.scrollTextView.updateLayout();
                    fragment.adapter.notifyDataSetChanged();
                    fragment.presenter.requestPictureList(fragment.newsFrom, fragment.subType,
                            fragment.news.newsId, true);
                }
                break;
            case 4:
                // Hands the recommended list to the adapter and redraws the pages.
                fragment.adapter.setRecommendList((RecommendPicList) msg.obj);

                fragment.adapter.notifyDataSetChanged();
                break;
            case 5:
                // msg.obj holds the saved file path.
                String path = msg.obj.toString();
                Utils.showToast(fragment.getString(R.string.image_save_to) + path);
                try {
                    // Broadcasts a media scan for the new file so other apps can see it; any
                    // failure is only printed.
                    Uri uri = Uri.parse("file://" + path);
                    fragment.context.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                // A NetworkException means the cached image file was missing and gets the SD card
                // message; other errors get the generic save failure.
                if ((Exception) msg.obj instanceof NetworkException) {
                    Utils.showToast(R.string.image_save_fail_sd_card);
                } else {
                    Utils.showToast(R.string.image_save_fail);
                }
                break;
            case 7:
                News tmpNews = (News) msg.obj;
                // Shows the comment count of the news carried by the message.
                fragment.presenter.bindCommentCount(fragment.contentContainer,
                        tmpNews.counts.comment);
                break;
            default:
                break;
        }
    }

}
