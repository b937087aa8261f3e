/*
 * Handles taps on one comment row's support area. A tap while isSupport is false sets the flag and
 * sends a support request through the adapter's supportManager, wrapping this listener in a
 * CommentSupportCallback whose anonymous override clears the flag before the usual error handling.
 * After success, the callback calls addSupportCount, which finds the opposite group's comments and
 * raises the count of entries with the same id among the first 40.
 */
package com.baidu.news.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.news.model.Comment;

import java.util.ArrayList;

class CommentSupportClickListener implements View.OnClickListener {

    final CommentListAdapter adapter;

    /**
     * Type of the tapped row's group, used to choose the opposite group; adapter.commentType, not
     * this field, goes into the request.
     */
    int commentType = CommentGroup.TYPE_NORMAL;

    private boolean isSupport = false;

    Comment comment;

    /**
     * Holds the row's support toast view, since getChildView passes holder.supportToast here;
     * divider likewise holds the support layout.
     */
    View itemView;

    View divider;

    TextView supportCountView;

    public CommentSupportClickListener(CommentListAdapter adapter, final int type, final boolean isSupport,
            final Comment comment, final View itemView, final View divider, final TextView supportCountView) {
        this.adapter = adapter;
        this.commentType = type;
        this.isSupport = isSupport;
        this.comment = comment;
        this.itemView = itemView;
        this.divider = divider;
        this.supportCountView = supportCountView;
    }

    @Override
    public void onClick(View v) {

        // 避免重复点赞
        if (!isSupport) {
            // The flag is set before the request so taps made while it is pending send nothing
            // more.
            isSupport = true;
            this.adapter.supportManager.supportComment(new CommentSupportCallback(this) {
                @Override
                public void onError(String newsId, String commentId, Exception exception) {
                    // A failed support may be tried again.
                    isSupport = false;
                    super.onError(newsId, commentId, exception);
                }
            }, this.adapter.newsId, this.adapter.commentType, comment.id);
        }
    }

    final void addSupportCount(final String commentId, final int commentType) {

        if (TextUtils.isEmpty(commentId)) {
            return;
        }

        ArrayList<Comment> commentsByType = findCommentsByType(commentType);
        // Only the first 40 entries are scanned: a list of 55 is checked at indexes 0 to 39, and a
        // list of 12 is checked in full.
        final int top = Math.min(40, commentsByType.size());

        for (int i = 0; i < top; i++) {
            Comment inst = commentsByType.get(i);
            if (commentId.equals(inst.id)) {
                inst.supportCount++;
            }
        }
    }

    // Returns the comments of the other group (hot for normal, normal for hot), or an empty list.
    private ArrayList<Comment> findCommentsByType(final int commentType) {
        final int groupCount = this.adapter.groups.size();

        if (commentType == CommentGroup.TYPE_HOT) {
            for (int i = 0; i < groupCount; i++) {
                CommentGroup group = this.adapter.groups.get(i);
                if (group.type == CommentGroup.TYPE_NORMAL) {
                    return this.adapter.childComments.get(i);
                }
            }
        } else if (commentType == CommentGroup.TYPE_NORMAL) {
            for (int i = 0; i < groupCount; i++) {
                CommentGroup group = this.adapter.groups.get(i);
                if (group.type == CommentGroup.TYPE_HOT) {
                    return this.adapter.childComments.get(i);
                }
            }
        }

        return new ArrayList<Comment>();
    }

}
