/*
 * Replacement for a sliding menu library listener (com.jeremyfeinstein.slidingmenu.lib, shrunk
 * name i): transforms the canvas that the menu behind the content is drawn on.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.graphics.Canvas;

public interface i {
    /** screen 1 is the menu, screen 2 the secondary menu; percentOpen runs from 0 to 1. */
    void a(int screen, Canvas canvas, float percentOpen);
}
