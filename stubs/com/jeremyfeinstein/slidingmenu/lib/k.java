/*
 * Replacement for a sliding menu library listener (com.jeremyfeinstein.slidingmenu.lib, shrunk
 * name k).
 */
package com.jeremyfeinstein.slidingmenu.lib;

public interface k {
    /** Told when the content has closed over the menu. */
    void Q();
}
