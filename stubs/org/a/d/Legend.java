/*
 * Replacement for the chart library's legend (org.a.d): the series names with their colours,
 * drawn in the chart's top padding when shown.
 */
package org.a.d;

public class Legend {

    boolean visible;

    /** Shows the legend. */
    public void a() {
        visible = true;
    }

    /** Hides the legend. */
    public void b() {
        visible = false;
    }
}
