/*
 * Animates a TextView between two pixel sizes in steps of 2 px. A java.util.Timer runs
 * SizeAnimationTask, which updates currentSize and posts to AnimationHandler; the handler sets the
 * size on the view and cancels the timer at the end. The handler is created together with the
 * animator, so the animator must be built on a thread with a Looper, and the view changes run on
 * that thread.
 */
package com.baidu.news.ui.widget;

import android.os.Handler;
import android.widget.TextView;

import java.util.Timer;

class TextSizeAnimator {
    private int startSize;

    int endSize;

    int currentSize;

    private int duration;

    boolean growing;

    boolean scrollToEnd;

    TextView textView;

    Timer timer;

    final TabPageIndicator indicator;

    Handler handler = new AnimationHandler(this);

    public TextSizeAnimator(TabPageIndicator indic, int startS, int endS, int duration,
            TextView tv) {
        indicator = indic;
        growing = true;
        scrollToEnd = false;
        timer = null;
        startSize = startS;
        currentSize = startS;
        endSize = endS;
        this.duration = duration;
        textView = tv;

        // growing decides the step direction; equal sizes count as growing.
        if (startS > endS)
            growing = false;
    }

    public TextSizeAnimator(TabPageIndicator indic, int startS, int endS, int duration,
            TextView tv, boolean scrollEnd) {
        this(indic, startS, endS, duration, tv);
        scrollToEnd = scrollEnd;
    }

    final boolean hasNotReachedTarget() {
        return growing ? (currentSize < endSize) : (currentSize > endSize);
    }

    final void cancelTimer() {
        if (timer != null) {
            try {
                timer.cancel();
                timer.purge();
                timer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void start() {
        if (textView != null)
            scheduleTimer();
    }

    /**
     * 计时器，通过改变textsize产生动画
     */
    private void scheduleTimer() {
        // 每帧字号变化2，由此得出帧数
        int dist = Math.abs(endSize - startSize) / 2;
        // 帧数少于duration时按duration均分间隔，否则间隔为1
        int period = dist < duration / 1 ? (int) ((float) duration / dist) : 1;

        timer = new Timer();
        // Timer.schedule takes milliseconds. For example, 30 to 40 px with duration 100 gives 5
        // steps and a 20 ms period, and the first step runs after 50 ms.
        timer.schedule(new SizeAnimationTask(this), 50, period);
    }
}
