/*
 * Opens MediaRankForwardedActivity for one news item when its view is clicked. It passes the
 * owner's list key, the item's id and the owner's source tag as extras, then plays a slide-in
 * transition.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.news.model.News;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

class MediaRankClickListener implements OnClickListener {

  final NewsListAdapter4 owner;
  private News news;
  
  MediaRankClickListener(NewsListAdapter4 owner,News news){
    this.owner=owner;
    this.news=news;
  }
    
  @Override
  public void onClick(View v){
    Intent intent;
    intent = new Intent(owner.context, MediaRankForwardedActivity.class);
    intent.putExtra("current_topic_name",
        owner.listKey);
    intent.putExtra("current_nid", news.newsId);
    intent.putExtra("from", owner.sourceTag);
    // NEW_TASK lets the start work from a context that is not an Activity, but the owner's context
    // must still be an Activity for the transition cast below.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    Utils.startActivitySafely(owner.context, intent);
    ((Activity) owner.context).overridePendingTransition(
        R.anim.in_from_right, R.anim.stay);
  }
}
