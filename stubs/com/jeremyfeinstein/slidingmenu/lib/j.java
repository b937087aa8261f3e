/*
 * Replacement for a sliding menu library listener (com.jeremyfeinstein.slidingmenu.lib, shrunk
 * name j).
 */
package com.jeremyfeinstein.slidingmenu.lib;

public interface j {
    /** Told when the content starts to close over an open menu. */
    void V();
}
