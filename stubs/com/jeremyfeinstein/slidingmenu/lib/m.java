/*
 * Replacement for a sliding menu library listener (com.jeremyfeinstein.slidingmenu.lib, shrunk
 * name m).
 */
package com.jeremyfeinstein.slidingmenu.lib;

public interface m {
    /** Told when a menu has opened. */
    void U();
}
