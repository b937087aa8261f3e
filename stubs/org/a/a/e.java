/*
 * Replacement for the chart library's pie chart (org.a.a, shrunk name e): slices sized by their
 * share, from the start angle clockwise, with their labels hidden or drawn outside on a line.
 */
package org.a.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Each slice is sized by its value over the sum of the non-negative values, so shares that do not
 * add up to 100 still fill the whole circle. A negative value gives an empty slice. When that sum
 * is 0, nothing is drawn.
 */
public class e extends org.a.d.e {

    private org.a.d.o labelStyle = org.a.d.o.HIDE;
    private List<f> slices = new ArrayList<f>();
    private float startAngle;

    public void a(org.a.d.o style) {
        labelStyle = style;
    }

    public void a(List<f> slices) {
        this.slices = slices;
    }

    /** The angle in degrees where the first slice starts, 0 at three o'clock. */
    public void a(int angle) {
        startAngle = angle;
    }

    @Override
    protected void draw(Canvas canvas, RectF plot) {
        double total = 0;
        for (f slice : slices) {
            total += Math.max(0, slice.value);
        }
        if (total <= 0) {
            return;
        }
        float radius = Math.min(plot.width(), plot.height()) / 2f;
        float cx = plot.centerX();
        float cy = plot.centerY();
        float gap = radius * 0.03f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextSize(Math.max(10, radius / 7f));
        float angle = startAngle;
        for (f slice : slices) {
            float sweep = (float) (360 * Math.max(0, slice.value) / total);
            double middle = Math.toRadians(angle + sweep / 2);
            float dx = slice.selected ? (float) (Math.cos(middle) * gap) : 0;
            float dy = slice.selected ? (float) (Math.sin(middle) * gap) : 0;
            paint.setColor(slice.color);
            canvas.drawArc(new RectF(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy),
                    angle, sweep, true, paint);
            if (labelStyle == org.a.d.o.LINE && slice.label != null && sweep > 0) {
                float edgeX = cx + (float) Math.cos(middle) * radius;
                float edgeY = cy + (float) Math.sin(middle) * radius;
                float outX = cx + (float) Math.cos(middle) * radius * 1.15f;
                float outY = cy + (float) Math.sin(middle) * radius * 1.15f;
                boolean right = Math.cos(middle) >= 0;
                float endX = outX + (right ? radius * 0.1f : -radius * 0.1f);
                paint.setStrokeWidth(2);
                canvas.drawLine(edgeX, edgeY, outX, outY, paint);
                canvas.drawLine(outX, outY, endX, outY, paint);
                text.setColor(slice.color);
                text.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(slice.label, endX, outY - (text.ascent() + text.descent()) / 2, text);
            }
            angle += sweep;
        }
    }

    @Override
    protected List<String> legendNames() {
        List<String> names = new ArrayList<String>();
        for (f slice : slices) {
            names.add(slice.label);
        }
        return names;
    }

    @Override
    protected List<Integer> legendColors() {
        List<Integer> colors = new ArrayList<Integer>();
        for (f slice : slices) {
            colors.add(slice.color);
        }
        return colors;
    }
}
