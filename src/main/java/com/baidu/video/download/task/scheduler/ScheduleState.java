/*
 * Schedule states passed to onStateChanged; IdleScheduler acts only on eNone.
 */
package com.baidu.video.download.task.scheduler;

public enum ScheduleState {
    eNone,
    eStart,
    eStop,
    eRemove
}
