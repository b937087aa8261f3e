/*
 * Posted task that scrolls a holder's WebView to the fragment's saved scrollYValue, then zeroes it
 * so the offset applies only once.
 */
package com.baidu.news.ui;

class ScrollResetRunnable3 implements Runnable {

    private final ItemViewHolder2 item;

    ScrollResetRunnable3(NewsDetailFragment2 fragment,
            ItemViewHolder2 holder) {
        this.owner = fragment;
        this.item = holder;
    }

    final NewsDetailFragment2 owner;

    @Override
    public void run() {
        this.item.webView.scrollTo(0, owner.scrollYValue);
        owner.scrollYValue = 0;
    }
}
