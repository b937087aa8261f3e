/*
 * Callback that receives the hour and minute of a time once it is set.
 */
package com.baidu.news.offline.timer;

public interface TimeListener {

    public void onTimeSet(int hour, int minute);

}
