package com.baidu.news.ui;

class ChannelUpdateRunnable implements Runnable {
    final ChannelListCallback callback;

    ChannelUpdateRunnable(ChannelListCallback channellistcallback) {
        super();
        callback = channellistcallback;
    }

    /**
     * Runs via runOnUiThread. The refresh is skipped while navigateAdapter is null.
     */
    @Override
    public void run() {
        if(callback.activity.navigateAdapter != null){
            callback.activity.navigateAdapter.setData(callback.activity.navigateItems);
            callback.activity.navigateAdapter.notifyDataSetChanged();
        }
    }

}
