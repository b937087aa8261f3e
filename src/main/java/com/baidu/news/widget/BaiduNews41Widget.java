/*
 * Provider that leaves all drawing to NewsWidget41Service. Every update broadcast starts the
 * service, and removing the last instance stops it. The other callbacks only log.
 */
package com.baidu.news.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.baidu.news.util.AppLog;

public class BaiduNews41Widget extends AppWidgetProvider {

    private String tag = "BaiduNews41Widget";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        AppLog.logDetail(tag, "onUpdate");

        // Called on every update. A running service is not created again, but its onStart still
        // runs and redraws the widget with the current list.
        Intent intent = new Intent(context, NewsWidget41Service.class);
        context.startService(intent);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        AppLog.logDetail(tag, "onDeleted");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AppLog.logDetail(tag, "onEnabled");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        AppLog.logDetail(tag, "onDisabled");

        // onDisabled fires once no instance of this provider remains, so the service's timers and
        // receivers shut down with it.
        Intent intent = new Intent(context, NewsWidget41Service.class);
        context.stopService(intent);
    }
}
