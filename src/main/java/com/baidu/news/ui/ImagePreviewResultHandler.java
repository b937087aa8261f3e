/*
 * Handler that applies background results to the image preview screen, keyed by message code.
 * Codes 2 and 3 report how saving an image went, as toasts. Codes 4 and 5 rebuild counts and URLs
 * from the activity's previewData, then push them into the adapter, the pager and the page text.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.news.error.NetworkException;
import com.baidu.newsgov.R;

class ImagePreviewResultHandler extends Handler {
    final ImagePreviewActivity activity;

    ImagePreviewResultHandler(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // Save succeeded. obj is the saved file path, shown in a long toast.
                String filePath = msg.obj.toString();
                Toast.makeText(this.activity.getApplicationContext(), String.valueOf(this.activity.getString(R.string.image_save_to)) + filePath, Toast.LENGTH_LONG).show();
                try {
                    Uri res = Uri.parse("file://" + filePath);
                    this.activity.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, res));
                    return;
                } catch (Exception e) {
                    return;
                }
            case 3:
                // obj is cast to Exception, so code 3 needs an Exception payload. A
                // NetworkException gets the SD card message and any other exception the generic
                // failure message.
                if (((Exception) msg.obj) instanceof NetworkException) {
                    Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.image_save_fail_sd_card), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.image_save_fail), Toast.LENGTH_SHORT).show();
                    return;
                }
            case 4:
                // Rebuilds the valid image URLs and recounts before the list is read back and
                // given to the adapter.
                if (this.activity.previewData != null) {
                    this.activity.previewData.buildAllValidImageUrls();
                    this.activity.previewData.updateCount();
                }
                this.activity.imageUrls = this.activity.previewData.getImageUrls();
                this.activity.adapter.setUrls(this.activity.imageUrls);
                this.activity.adapter.notifyDataSetChanged();
                // Marks that the pages must reload, since the URL list behind them was replaced.
                this.activity.needReload = true;
                // Page text is 1-based: pager item 0 shows as page 1 of getTotalCount().
                this.activity.updatePageText(this.activity.viewPager.getCurrentItem() + 1, this.activity.previewData.getTotalCount());
                return;
            case 5:
                // Code 5 only recounts; the adapter keeps the URL list it already has.
                this.activity.previewData.updateCount();
                this.activity.adapter.notifyDataSetChanged();
                // If the count has shrunk to or below the current item, move to the last page. For
                // example, item 7 with a total of 5 goes to 4, and a total of 0 goes to 0.
                if (this.activity.viewPager != null && this.activity.previewData != null && this.activity.viewPager.getCurrentItem() >= this.activity.previewData.getTotalCount()) {
                    this.activity.viewPager.setCurrentItem(this.activity.previewData.getTotalCount() > 0 ? this.activity.previewData.getTotalCount() - 1 : 0, true);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
