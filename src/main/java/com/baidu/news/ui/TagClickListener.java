/*
 * On a tag click, closes the owner's expanded panel and opens TagPreviewActivity for the tag
 * string stored on the clicked view, with the channel and page index as extras. It then posts a
 * NextEvent on the default EventBus and reports the tag through the owner.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.news.event.NextEvent;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import de.greenrobot.event.EventBus;

class TagClickListener implements OnClickListener {
 
  final NewsListAdapter4      owner;

  TagClickListener(NewsListAdapter4 owner) {
    this.owner=owner;
  }
  
  @Override
  public void onClick(View v) {
    owner.collapseExpandPanel();
    Intent intent = new Intent(owner.context,TagPreviewActivity.class);
    // The clicked view's tag must be a String; any other type makes this cast throw.
    intent.putExtra("topic_name", (String)v.getTag());
    intent.putExtra("current_tag_channle", owner.channelName);
    intent.putExtra("user_action_from_type", owner.pageIndex);
    
    if(owner.context instanceof Activity ){
      Utils.startActivitySafely(this.owner.context, intent);
      ((Activity)owner.context).overridePendingTransition(R.anim.in_from_right, R.anim.stay);
      // When the click comes from a tag preview, that preview is finished after the new one
      // starts, so previews replace each other instead of piling up.
      if(owner.context instanceof TagPreviewActivity){
        try{
          ((Activity)owner.context).finish();
        }catch(Exception e){
          e.printStackTrace();
        }
        
      }
    }else{
      // Starting an activity from a context that is not an Activity requires NEW_TASK.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      Utils.startActivitySafely(this.owner.context, intent);
    }
    
    EventBus.getDefault().post(new NextEvent());
    owner.reportClick((String)v.getTag());
  }
  
}
