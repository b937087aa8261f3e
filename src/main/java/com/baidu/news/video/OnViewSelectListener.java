/*
 * Callback reporting which view was selected and the chosen index.
 */
package com.baidu.news.video;

import android.view.View;

public interface OnViewSelectListener {
    void onViewSelected(View view, int index);
}
