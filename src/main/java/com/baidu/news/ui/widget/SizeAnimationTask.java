/*
 * Runs on the Timer's background thread and only moves currentSize by 2 toward the target; the
 * view change is posted to the handler instead.
 */
package com.baidu.news.ui.widget;

import java.util.TimerTask;

class SizeAnimationTask extends TimerTask {

    final TextSizeAnimator outer;

    SizeAnimationTask(TextSizeAnimator outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.growing) {
            outer.currentSize += 2;
        } else {
            outer.currentSize -= 2;
        }
        outer.handler.sendEmptyMessage(0);

    }
}
