/*
 * Runnable that calls onRetry on the given search channel when run.
 */
package com.baidu.news.ui;

class SearchChannelReloadTask implements Runnable {

    final SearchChannel channel;

    SearchChannelReloadTask(SearchChannel channel) {
        this.channel = channel;
    }

    @Override
    public void run() {
        this.channel.onRetry();
    }
}
