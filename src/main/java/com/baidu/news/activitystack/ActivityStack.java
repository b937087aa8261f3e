package com.baidu.news.activitystack;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The activities that registered themselves while they are alive, oldest first.
 */
public class ActivityStack {
    private final ArrayList<Activity> activities = new ArrayList<Activity>();

    public synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
