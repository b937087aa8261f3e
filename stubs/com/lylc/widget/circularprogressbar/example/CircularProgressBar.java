/*
 * Replacement for the circular progress bar widget (com.lylc.widget.circularprogressbar), written
 * from this app's callers: a ProgressBar drawn as a ring, its progress as an arc over the
 * background ring, with a title and an optional subtitle in the middle.
 */
package com.lylc.widget.circularprogressbar.example;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircularProgressBar extends ProgressBar {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint subTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private String title = "";
    private String subTitle = "";

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        float density = getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(4 * density);
        bgPaint.setColor(Color.LTGRAY);
        bgPaint.setAlpha(80);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setColor(Color.GREEN);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(16 * density);
        titlePaint.setColor(Color.DKGRAY);
        subTitlePaint.setTextAlign(Paint.Align.CENTER);
        subTitlePaint.setTextSize(11 * density);
        subTitlePaint.setColor(Color.GRAY);
        setMax(100);
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        invalidate();
    }

    public void setTitleColor(int color) {
        titlePaint.setColor(color);
        invalidate();
    }

    public void setSubTitleColor(int color) {
        subTitlePaint.setColor(color);
        invalidate();
    }

    /** The colour of the ring under the progress arc, drawn faint. */
    public void setBgProgressColor(int color) {
        bgPaint.setColor(color);
        bgPaint.setAlpha(80);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float stroke = progressPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        ring.set(left, top, left + size, top + size);
        canvas.drawArc(ring, 0, 360, false, bgPaint);
        float sweep = getMax() > 0 ? 360f * getProgress() / getMax() : 0;
        canvas.drawArc(ring, -90, sweep, false, progressPaint);
        float centerY = getHeight() / 2f;
        // The subtitle stays empty in this stub because no setter for it exists, so only the
        // centred-title branch below ever draws. The library's widget offers setSubTitle and draws
        // both lines.
        if (subTitle.length() > 0) {
            canvas.drawText(title, getWidth() / 2f, centerY, titlePaint);
            canvas.drawText(subTitle, getWidth() / 2f, centerY - subTitlePaint.ascent(), subTitlePaint);
        } else {
            canvas.drawText(title, getWidth() / 2f,
                    centerY - (titlePaint.ascent() + titlePaint.descent()) / 2f, titlePaint);
        }
    }
}
