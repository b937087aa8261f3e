/*
 * Provider for a search widget whose only behaviour is a click target: each update gives every
 * instance a layout whose news41searchlayout area launches SmartNewsActivity. The launch uses a
 * MAIN/LAUNCHER intent with CLEAR_TOP and the boolean extra from_41widget. The delete, enable and
 * disable callbacks only log.
 */
package com.baidu.news.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.baidu.news.ui.SmartNewsActivity;
import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;

public class BaiduNews41SearchWidget extends AppWidgetProvider {

    private String tag = "BaiduNews41SearchWidget";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        
        // Each instance gets its own RemoteViews. Using the widget id as the request code keeps
        // the PendingIntents of different instances distinct, and FLAG_CANCEL_CURRENT replaces any
        // earlier one for the same id.
        for (int id : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_view41search);

            Intent intent = new Intent(context, SmartNewsActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // CLEAR_TOP brings an existing SmartNewsActivity forward in its task, dropping the
            // activities above it, instead of stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from_41widget", true);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 
                    id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            
            remoteViews.setOnClickPendingIntent(R.id.news41searchlayout, pendingIntent);
            appWidgetManager.updateAppWidget(id, remoteViews);
        }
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
    }
}
