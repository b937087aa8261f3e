/*
 * Receives software update info, or an exception when getting it fails.
 */
package com.baidu.news.update;

import com.baidu.news.model.SoftwareUpdate;

public interface UpdateCallback {
    public void onUpdateInfo(SoftwareUpdate info);

    public void onError(Exception ex);
}
