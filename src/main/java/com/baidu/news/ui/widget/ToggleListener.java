/*
 * Callbacks for a change of the enabled flag and a change of visibility.
 */
package com.baidu.news.ui.widget;

public interface ToggleListener {
    void onEnabledChanged(boolean changed);

    void onVisibilityChanged(boolean visible);
}
