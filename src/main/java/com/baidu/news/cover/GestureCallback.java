package com.baidu.news.cover;

import android.view.MotionEvent;

/**
 * 锁定屏幕手势监听接口
 * 
 */
public interface GestureCallback {

     /**
     * 触发onScroll事件
     * 
     * @param e1 第一个MotionEvent事件对象
     * @param e2 第二个MotionEvent事件对象
     * @param distanceX 横轴的距离
     * @param distanceY 纵轴的距离
     */
      void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

     /**
     * 滑动手势某个方向结束
     * 
     */
      void onSwipeFinished();

     /**
     * 点击触发事件
     * 
     * @param e MotionEvent事件对象
     * @param move how far the finger has moved up since DOWN, in pixels
     */
     void onTapAt(MotionEvent e, int move);

}
