/*
 * Handles a click on a topic item: it collapses any open tool bar, gets an intent from the adapter
 * and starts it from the adapter's context. After starting it, the handler posts a NextEvent on
 * the default EventBus and reports the tag click with the topic name. If the adapter returns no
 * intent, nothing is started, posted or reported.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.news.event.NextEvent;
import com.baidu.news.model.TopicItem;
import com.baidu.news.ui.fragactivity.LocalNewsActivity;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import de.greenrobot.event.EventBus;

class TopicItemClickListener implements View.OnClickListener {

    final NewsListAdapter owner;

    private final TopicItem topic;

    TopicItemClickListener(NewsListAdapter newsListAdapter, TopicItem item) {
    	this.owner = newsListAdapter;
        this.topic = item;
    }

    @Override
    public void onClick(View v) {
    	this.owner.collapse();
        //如果是Activity，启动新的Activity时设置切换动画，标签预览页或本地新闻页则finish自己
        Intent intent = owner.createTopicIntent(topic);
        if (intent != null) {
            // overridePendingTransition and finish exist only on Activity, so other contexts take
            // the new-task branch instead.
            if (owner.context instanceof Activity) {
                Utils.startActivitySafely(owner.context, intent);
                ((Activity) owner.context).overridePendingTransition(
                        R.anim.in_from_right, R.anim.stay);
                // Any exception here is printed and swallowed, so the event post and the report
                // below still run.
                try {
                    if (owner.context instanceof TagPreviewActivity || this.owner.context instanceof LocalNewsActivity) {
                        ((Activity) owner.context).finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
            	// 非Activity时以新任务方式打开
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Utils.startActivitySafely(owner.context, intent);
            }
            
            EventBus.getDefault().post(new NextEvent());
            
            //统计上报
            owner.reportTagClick(topic.name);
        }
    }

}
