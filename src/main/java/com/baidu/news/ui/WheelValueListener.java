/*
 * Turns a wheel change into a like weight: the zero-based wheel position plus one becomes the
 * weight, so position 4 gives 5. It updates both progress bars, tells LikeAdapter's
 * weightListener, and then stores the weight through changeItem2.
 */
package com.baidu.news.ui;

import com.baidu.news.model.UserModelBeans;
import com.baidu.newsgov.R;

import kankan.wheel.widget.interst.AbstractWheel;

class WheelValueListener implements kankan.wheel.widget.interst.i {
    final LikeAdapter adapter;

    WheelValueListener(LikeAdapter owner) {
        this.adapter = owner;
    }

    @Override
    public void a(AbstractWheel wheel, int oldValue, int newValue) {
        wheel.k();
        ItemViewHolder3 holder = (ItemViewHolder3) wheel.getTag();
        if (holder.progressBar != null) {
            holder.progressBar.setProgress(newValue + 1);
            holder.progressBarNight.setProgress(newValue + 1);
        }
        UserModelBeans.LikeModel tag = (UserModelBeans.LikeModel) wheel.getTag(R.id.activity_test_wheelhorizontalview_id);
        adapter.weightListener.onLikeWeightChanged(tag, newValue + 1);
        adapter.changeItem2(tag, newValue + 1);
    }
}
