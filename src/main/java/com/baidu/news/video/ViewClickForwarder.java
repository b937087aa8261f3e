/*
 * Click listener that passes every clicked view to the given activity's onViewAttached.
 */
package com.baidu.news.video;

import android.view.View;

class ViewClickForwarder implements View.OnClickListener {
    final BaseVideoActivity target;
    
    ViewClickForwarder(BaseVideoActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onViewAttached(v);
    }
}
