/*
 * Maps an offline status code to a message from the application's string resources: 0 failed, 1
 * finished, 2 in progress, 3 canceled and 10 switched from Wi-Fi to mobile.
 */
package com.baidu.news.offline;

import com.baidu.news.NewsApplication;
import com.baidu.newsgov.R;

/**
 * offline status text
 */
public class OfflineStatusText {

    /** get status text
     * @param status offline status
     * @return status text
     */
    public static String getStatusText(int status) {
        // Codes outside the switch, such as 4, fall to default and return this initial value
        // unchanged.
        String text = "";
        switch (status) {
            case 0:
                text = NewsApplication.getInstance().getString(R.string.offlineFailed);
                break;
            case 1:
                text = NewsApplication.getInstance().getString(R.string.offlineFinished);
                break;
            case 2:
                text = NewsApplication.getInstance().getString(R.string.offlineOnProgress);
                break;
            case 3:
                text = NewsApplication.getInstance().getString(R.string.offlineCanceled);
                break;
            case 10:
                text = NewsApplication.getInstance().getString(R.string.offlineFromWifiToGPRS);
                break;
            default:
                break;
        }
        return text;
    }
}
