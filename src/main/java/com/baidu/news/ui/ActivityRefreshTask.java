/*
 * Makes the owner fragment's SmartNewsActivity slide its menu away and show the main content.
 */
package com.baidu.news.ui;

class ActivityRefreshTask implements Runnable {

    final RightMenuFragment owner;

    ActivityRefreshTask(RightMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ((SmartNewsActivity) this.owner.getActivity()).getSlidingMenu().showContent();
    }
}
