package com.baidu.news.ui;

class ChannelUpdateRunnable implements Runnable {
    final ChannelListCallback callback;

    ChannelUpdateRunnable(ChannelListCallback callback) {
        super();
        this.callback = callback;
    }

    /**
     * Runs via runOnUiThread. The refresh is skipped while channelAdapter is null.
     */
    @Override
    public void run() {
        if(callback.activity.channelAdapter != null){
            callback.activity.channelAdapter.setItems(callback.activity.recommendItems);
            callback.activity.channelAdapter.notifyDataSetChanged();
        }
    }

}
