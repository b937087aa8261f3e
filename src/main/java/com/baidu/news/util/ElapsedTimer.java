/*
 * Keeps named stopwatches in a static map of TimerEntry objects. start stamps both start and end,
 * stop moves the end, and elapsed returns end minus start and then restarts the entry at the
 * current time. The no-argument methods share one fixed key. Empty keys and keys never started are
 * ignored, and elapsed returns 0 for them.
 */
package com.baidu.news.util;

import java.util.HashMap;

public class ElapsedTimer {
    
    private static HashMap<String, TimerEntry> timers = new HashMap<String, TimerEntry>();
    
    
    public static void start(){
        start("default_key");
    }
    
    public static void stop(){
        stop("default_key");
    }
    
    public static long elapsed(){
        return elapsed("default_key");
    }
    
    
    public static void start(String key){
        if(!Utils.isEmpty(key)){
            TimerEntry entry = null;
            if(timers.containsKey(key)){
                entry = timers.get(key);
            }else{
                entry = new TimerEntry();
                timers.put(key, entry);
            }
            // Setting endTime as well means elapsed called without stop returns about 0, not the
            // time up to now.
            entry.startTime = System.currentTimeMillis();
            entry.endTime = System.currentTimeMillis();
        }
    }
    
    public static void stop(String key){
        if(!Utils.isEmpty(key)){
            if(timers.containsKey(key)){
                timers.get(key).endTime = System.currentTimeMillis();
            }
        }
    }
    
    public static long elapsed(String key){
        long result = 0;
        if(!Utils.isEmpty(key)){
            if(timers.containsKey(key)){
                TimerEntry entry = timers.get(key);
                result = entry.endTime - entry.startTime;
                // Resetting both stamps makes a second elapsed without a new stop return 0, so
                // consecutive stop and elapsed pairs measure laps.
                entry.startTime = entry.endTime = System.currentTimeMillis();
            }
        }
        
        return result;
    }
}
