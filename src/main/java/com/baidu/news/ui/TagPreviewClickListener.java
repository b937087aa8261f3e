/*
 * Opens the tag preview screen for the tag text stored on the clicked view, after closing any open
 * bar in the owning NewsExpandableAdapter.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

class TagPreviewClickListener implements View.OnClickListener {
    final NewsExpandableAdapter owner;

    TagPreviewClickListener(NewsExpandableAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.closeOpenBar();
        Intent intent = new Intent(owner.context, TagPreviewActivity.class);
        // The view's tag must be a String; it becomes the topic name.
        intent.putExtra("topic_name", (String) view.getTag());
        intent.putExtra("current_tag_channle", "\u767e\u5bb6");
        intent.putExtra("user_action_from_type", 21);
        // NO_HISTORY keeps the preview out of the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        if (owner.context instanceof Activity) {
            Utils.startActivitySafely(owner.context, intent);
            ((Activity) owner.context).overridePendingTransition(R.anim.in_from_right, R.anim.stay);
        } else {
            // Starting an activity from a context that is not an Activity requires NEW_TASK, and
            // the slide transition is applied only when the context is an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.startActivitySafely(owner.context, intent);
        }
    }
}
