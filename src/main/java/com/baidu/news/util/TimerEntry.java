/*
 * Mutable pair of millisecond timestamps, start and end, for one ElapsedTimer key.
 */
package com.baidu.news.util;

class TimerEntry {
    public long startTime;
    public long endTime;
}
