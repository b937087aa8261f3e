package com.baidu.news.ui;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 
 * 图片下载监听器
 *
 */
class SubjectImageListener implements com.nostra13.universalimageloader.a.a.d {
    final SubjectActivity activity;

    SubjectImageListener(SubjectActivity subjectActivity) {
        activity = subjectActivity;
    }

    @Override
    public void a(String arg0, View arg1) {
        // Do nothing
    }

    /**
     * On failure the header fallback icon is shown. On success it is hidden. Each is null-checked
     * because headerBgIcon may not exist yet.
     */
    @Override
    public void a(String arg0, View arg1, com.nostra13.universalimageloader.a.a.a_2 arg2) {
        if (activity.headerBgIcon != null) {
            activity.headerBgIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void a(String arg0, View arg1, Bitmap arg2) {
        if (activity.headerBgIcon != null) {
            activity.headerBgIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void b(String arg0, View arg1) {
        // Do nothing

    }
}
