/*
 * Replacement for the chart library's line chart (org.a.a, shrunk name a, which the callers write
 * a_2): series drawn as lines over category labels, against a value axis from 0 to its maximum
 * with grid lines at each step.
 */
package org.a.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import org.a.d.Axis;
import org.a.d.DataAxis;

import java.util.ArrayList;
import java.util.List;

/**
 * Every series is drawn with straight segments, whatever style a(h) stores, and with no point
 * marks, whatever b_2's point style is. A value above the axis maximum is drawn at the top edge of
 * the plot.
 */
public class a_2 extends org.a.d.e {

    private final DataAxis dataAxis = new DataAxis();
    private final Axis categoryAxis = new Axis();
    private List<String> categories = new ArrayList<String>();
    private List<b_2> series = new ArrayList<b_2>();
    private org.a.d.h lineStyle = org.a.d.h.BEELINE;
    private boolean verticalLines = true;
    private boolean horizontalLines = true;
    private org.a.b.d valueFormatter;

    public void a(List<String> categories) {
        this.categories = categories;
    }

    public void b(List<b_2> series) {
        this.series = series;
    }

    public void a(org.a.d.h style) {
        lineStyle = style;
    }

    /** The value axis. */
    public DataAxis c() {
        return dataAxis;
    }

    /** The category axis. */
    public Axis f_() {
        return categoryAxis;
    }

    /** Whether a grid line is drawn at each category. */
    public void a(boolean visible) {
        verticalLines = visible;
    }

    /** Whether a grid line is drawn at each step of the value axis. */
    public void b(boolean visible) {
        horizontalLines = visible;
    }

    public void a(org.a.b.d formatter) {
        valueFormatter = formatter;
    }

    private float x(RectF plot, int index) {
        int count = categories.size();
        return count <= 1 ? plot.centerX() : plot.left + plot.width() * index / (count - 1);
    }

    private float y(RectF plot, double value) {
        double max = dataAxis.getMax() > 0 ? dataAxis.getMax() : 1;
        return (float) (plot.bottom - plot.height() * Math.min(value, max) / max);
    }

    @Override
    protected void draw(Canvas canvas, RectF plot) {
        Paint axisPaint = dataAxis.c();
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(axisPaint.getColor());
        text.setTextSize(Math.max(10, plot.left / 3f));
        float tick = text.getTextSize() / 3f;

        // value axis: labels and horizontal grid lines at each step
        text.setTextAlign(Paint.Align.RIGHT);
        double max = dataAxis.getMax();
        double step = dataAxis.getStep() > 0 ? dataAxis.getStep() : max;
        for (double value = 0; step > 0 && value <= max + step / 1000; value += step) {
            float yy = y(plot, value);
            canvas.drawText(dataAxis.label(value), plot.left - tick * 2, yy - (text.ascent() + text.descent()) / 2, text);
            if (horizontalLines) {
                canvas.drawLine(plot.left, yy, plot.right, yy, axisPaint);
            }
            if (dataAxis.isTicksVisible()) {
                canvas.drawLine(plot.left - tick, yy, plot.left, yy, axisPaint);
            }
        }
        if (dataAxis.isLineVisible()) {
            canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, axisPaint);
        }

        // category axis: labels and vertical grid lines
        Paint categoryPaint = categoryAxis.c();
        text.setTextAlign(categoryAxis.getLabelAlign());
        for (int index = 0; index < categories.size(); index++) {
            float xx = x(plot, index);
            canvas.drawText(categories.get(index), xx, plot.bottom + tick * 2 - text.ascent(), text);
            if (verticalLines) {
                canvas.drawLine(xx, plot.top, xx, plot.bottom, categoryPaint);
            }
            if (categoryAxis.isTicksVisible()) {
                canvas.drawLine(xx, plot.bottom, xx, plot.bottom + tick, categoryPaint);
            }
        }
        if (categoryAxis.isLineVisible()) {
            canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, categoryPaint);
        }

        // series
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setStrokeWidth(Math.max(2, tick / 2));
        for (b_2 s : series) {
            int count = Math.min(s.values.size(), categories.size());
            if (count == 0) {
                continue;
            }
            Path path = new Path();
            for (int index = 0; index < count; index++) {
                float xx = x(plot, index);
                float yy = y(plot, s.values.get(index));
                if (index == 0) {
                    path.moveTo(xx, yy);
                } else {
                    path.lineTo(xx, yy);
                }
            }
            if ((s.fillColor >>> 24) != 0) {
                Path area = new Path(path);
                area.lineTo(x(plot, count - 1), plot.bottom);
                area.lineTo(x(plot, 0), plot.bottom);
                area.close();
                line.setStyle(Paint.Style.FILL);
                line.setColor(s.fillColor);
                canvas.drawPath(area, line);
            }
            line.setStyle(Paint.Style.STROKE);
            line.setColor(s.lineColor);
            canvas.drawPath(path, line);
            if (s.labelsVisible) {
                s.labelPaint.setTextSize(text.getTextSize());
                for (int index = 0; index < count; index++) {
                    Double value = s.values.get(index);
                    String label = valueFormatter != null ? valueFormatter.a(value) : String.valueOf(value);
                    canvas.drawText(label, x(plot, index), y(plot, value) - tick, s.labelPaint);
                }
            }
        }
    }

    @Override
    protected List<String> legendNames() {
        List<String> names = new ArrayList<String>();
        for (b_2 s : series) {
            names.add(s.name);
        }
        return names;
    }

    @Override
    protected List<Integer> legendColors() {
        List<Integer> colors = new ArrayList<Integer>();
        for (b_2 s : series) {
            colors.add(s.lineColor);
        }
        return colors;
    }
}
