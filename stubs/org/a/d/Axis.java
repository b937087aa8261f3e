/*
 * Replacement for the chart library's axis (org.a.d): its line, tick marks and label alignment.
 */
package org.a.d;

import android.graphics.Paint;

public class Axis {

    final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    boolean lineVisible = true;
    boolean ticksVisible = true;
    Paint.Align labelAlign = Paint.Align.CENTER;

    /** Whether the axis line is drawn. */
    public void a(boolean visible) {
        lineVisible = visible;
    }

    /** Whether tick marks are drawn. */
    public void b(boolean visible) {
        ticksVisible = visible;
    }

    /** The paint of the axis line. */
    public Paint c() {
        return linePaint;
    }

    /** How the labels lie against their position. */
    public void a(Paint.Align align) {
        labelAlign = align;
    }

    public boolean isLineVisible() {
        return lineVisible;
    }

    public boolean isTicksVisible() {
        return ticksVisible;
    }

    public Paint.Align getLabelAlign() {
        return labelAlign;
    }
}
