/*
 * Replacement for a sliding menu library listener (com.jeremyfeinstein.slidingmenu.lib, shrunk
 * name n).
 */
package com.jeremyfeinstein.slidingmenu.lib;

public interface n {
    /** Told of each move of the content: the screen that opens, the fraction open, the offset. */
    void a(int screen, float percentOpen, int offsetPixels);
}
