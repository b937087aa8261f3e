/*
 * Replacement for the chart library's line series (org.a.a, shrunk name b, which the callers
 * write b_2): a named list of values drawn as a line, with the area under it filled in its fill
 * colour and, when shown, the values written beside the points.
 */
package org.a.a;

import android.graphics.Paint;

import java.util.List;

public class b_2 {

    final String name;
    final List<Double> values;
    final int fillColor;
    final int lineColor;
    final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    org.a.d.i pointStyle = org.a.d.i.HIDE;
    boolean labelsVisible = true;

    public b_2(String name, List<Double> values, int fillColor, int lineColor, int labelColor) {
        this.name = name;
        this.values = values;
        this.fillColor = fillColor;
        this.lineColor = lineColor;
        labelPaint.setColor(labelColor);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void a(org.a.d.i style) {
        pointStyle = style;
    }

    /** Whether the values are written beside the points. */
    public void a(boolean visible) {
        labelsVisible = visible;
    }

    /** The paint of the value labels. */
    public Paint h() {
        return labelPaint;
    }
}
