/*
 * Replacement for the swipe list library's listener (com.swipe.list): told as a row of a
 * SwipeableListView is swiped open and closed.
 */
package com.swipe.list;

public abstract class BaseSwipeListener {

    public void onStartOpen(int position, int mode, boolean toRight) {
    }

    public void onMove(int position, float distance) {
    }

    public void onOpened(int position, boolean toRight) {
    }

    public void onStartClose(int position, boolean toRight) {
    }

    public void onClosed(int position, boolean toRight) {
    }
}
