/*
 * Options read by VersionDialogBuilder; null or empty texts keep the layout's default labels.
 */
package com.baidu.news.ui.widget;

import android.view.View;

public class DialogConfig {
    /**
     * 1 hides the update bar, 2 hides the single OK button, and any other value shows both.
     */
    public int mode = 1;
    public String title;
    public String content;
    public String okText;
    public String notUpdateText;
    public String updateNowText;
    public View.OnClickListener okListener;
    public View.OnClickListener notUpdateListener;
    public View.OnClickListener updateNowListener;
    public boolean showThirdApp = false;
    public String thirdAppName;
}
