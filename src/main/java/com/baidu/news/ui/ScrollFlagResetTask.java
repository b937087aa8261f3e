/*
 * Clears the activity's locked flag. LetterIndexListener posts it 300 ms after an index jump.
 */
package com.baidu.news.ui;

class ScrollFlagResetTask implements Runnable {
    final LetterIndexListener owner;
    ScrollFlagResetTask(final LetterIndexListener owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        this.owner.activity.locked = false;
    }

}
