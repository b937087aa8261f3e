/*
 * Replacement for a sliding menu library listener (com.jeremyfeinstein.slidingmenu.lib, shrunk
 * name l).
 */
package com.jeremyfeinstein.slidingmenu.lib;

public interface l {
    /** Told when a menu starts to open. */
    void S();
}
