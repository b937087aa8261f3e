/*
 * Replacement for the chart library's base chart (org.a.d, shrunk name e): size, paddings and
 * legend, and drawing into the plot area that the paddings leave.
 */
package org.a.d;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

/**
 * A size must be set with c(int, int) before drawing. Until then the plot area has no width, so
 * c(Canvas) draws only the legend.
 */
public abstract class e {

    private int width;
    private int height;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private final Legend legend = new Legend();

    public void c(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void a(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public Legend q() {
        return legend;
    }

    public void c(Canvas canvas) {
        RectF plot = new RectF(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
        if (plot.width() > 0 && plot.height() > 0) {
            draw(canvas, plot);
        }
        if (legend.visible) {
            drawLegend(canvas);
        }
    }

    protected abstract void draw(Canvas canvas, RectF plot);

    /** The names and colours that the legend shows. */
    protected abstract List<String> legendNames();

    protected abstract List<Integer> legendColors();

    private void drawLegend(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(Math.max(10, paddingTop / 2f));
        float x = paddingLeft;
        float y = paddingTop / 2f - (paint.ascent() + paint.descent()) / 2f;
        List<String> names = legendNames();
        List<Integer> colors = legendColors();
        for (int index = 0; index < names.size(); index++) {
            float box = paint.getTextSize();
            paint.setColor(colors.get(index));
            canvas.drawRect(x, y - box * 0.8f, x + box * 0.8f, y, paint);
            x += box;
            canvas.drawText(names.get(index), x, y, paint);
            x += paint.measureText(names.get(index)) + box;
        }
    }
}
