/*
 * Runnable that lets saveTimers hand a timer list to setAlarms on a separate thread, using the
 * manager and list given at construction.
 */
package com.baidu.news.offline.timer;

import java.util.ArrayList;

class TimerStartTask implements Runnable {
    final OfflineTimerManager2 manager;
    
    private final ArrayList timers;
    
    TimerStartTask(OfflineTimerManager2 manager, ArrayList timers)
    {
        this.manager = manager;
        this.timers = timers;
    }

    @Override
    public void run 
    (){
       manager.setAlarms(timers);
    }
}
