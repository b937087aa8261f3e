package com.baidu.news.ui;

import com.baidu.news.event.TextEvent;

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
        // The author id is read when the task runs, not when it was posted.
        TextEvent event = new TextEvent();
        event.text = fragment.authorId;
        a.a.a.c.a().b(event);
    }
}
