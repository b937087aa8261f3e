/*
 * Touch listener holding a CategoryBar; onTouch always returns false, so no touch is consumed and
 * each one passes on to the view's normal handling.
 */
package com.baidu.news.video;

import android.view.MotionEvent;
import android.view.View;

class CategoryBarTouchListener implements View.OnTouchListener {
    final CategoryBar categoryBar;

    CategoryBarTouchListener(CategoryBar categoryBar) {
        this.categoryBar = categoryBar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
