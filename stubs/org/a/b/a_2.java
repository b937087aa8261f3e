/*
 * Stand-in for the chart library's colour and size helper (org.a.b, shrunk name a, which the
 * callers write a_2): the colours of the chart series and text, and the chart paddings in pixels
 * of this device.
 */
package org.a.b;

import android.content.res.Resources;

public final class a_2 {

    private a_2() {
    }

    private static int px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Left padding, room for the value labels. */
    public static int i() {
        return px(36);
    }

    /** Top padding, room for the legend. */
    public static int h() {
        return px(24);
    }

    /** Right padding. */
    public static int j() {
        return px(12);
    }

    /** Bottom padding, room for the category labels. */
    public static int k() {
        return px(28);
    }

    /** Extra inset of a chart drawn over another. */
    public static int q() {
        return px(6);
    }

    /** Green. */
    public static int s() {
        return 0xFF4CAF50;
    }

    /** Green. */
    public static int t() {
        return 0xFF66BB6A;
    }

    /** Orange. */
    public static int u() {
        return 0xFFFFA726;
    }

    /** Red. */
    public static int v() {
        return 0xFFEF5350;
    }

    /** Grey. */
    public static int w() {
        return 0xFFBDBDBD;
    }

    /** Text and axis grey. */
    public static int x() {
        return 0xFF9E9E9E;
    }
}
