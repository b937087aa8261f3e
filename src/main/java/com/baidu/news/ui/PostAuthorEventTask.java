/*
 * Posts a TextEvent whose text is the fragment's authorId on the default EventBus; the fragment
 * schedules it one second after onCreate.
 */
package com.baidu.news.ui;

import com.baidu.news.event.TextEvent;
import de.greenrobot.event.EventBus;

class PostAuthorEventTask implements Runnable
{
    final AuthorDetailFragment fragment;

    PostAuthorEventTask(AuthorDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        TextEvent event = new TextEvent();
        event.text = fragment.authorId;
        EventBus.getDefault().post(event);
    }
}
