/*
 * Shows one chart built from ImageSpec records as three cumulative series per record: width, then
 * width plus size, then width plus size plus height. Each record gets the label url followed by
 * "月". The constructor copies the records and then calls buildSeries before setupChart, because
 * setupChart passes monthLabels and series to the engine and needs them filled. It then starts a
 * thread on this object that calls postInvalidate 18 times, 50 ms apart, each time passing the
 * third colour scaled by a shrinking multiplier. Drawing delegates to the engine through
 * a(Canvas).
 */
package com.baidu.news.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.baidu.news.model.ImageSpec;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.a.d.h;
import org.a.d.i;

/**
 * Implements Runnable so the animation loop in run() can execute on a separate thread started from
 * init.
 */
public class CommentChartView extends org.a.e.a_2 implements Runnable {
    /** the chart engine. */
    private org.a.a.a_2 chart = new org.a.a.a_2();

    /**
     * Holds one label per record, in record order, filled only by buildSeries.
     */
    private LinkedList<String> monthLabels = new LinkedList<String>();

    /**
     * After buildSeries it holds three series in the order bad (full total), normal, good.
     */
    private LinkedList<org.a.a.b_2> series = new LinkedList<org.a.a.b_2>();

    /**
     * The constructor's addAll copies the element references into this list, so later changes to
     * the caller's list do not reach the chart.
     */
    private ArrayList<ImageSpec> records = new ArrayList<ImageSpec>();

    private int textColor = org.a.b.a_2.x();

    public CommentChartView(Context context, ArrayList<ImageSpec> data) {
        super(context);
        records.clear();
        records.addAll(data);
        // Must run after records is filled, since buildSeries reads it.
        init();
    }

    private void init() {
        // fill series data
        buildSeries();
        // init the chart around the series data
        setupChart();
        // start the chart animation
        new Thread(this).start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        chart.c(w, h);
    }

    /**
     * Returns four colour values taken from a_2; the alpha argument does not enter the result.
     */
    protected int[] getColors(int alpha) {
        return new int[] {
            org.a.b.a_2.i(),
            org.a.b.a_2.h(),
            org.a.b.a_2.j(),
            org.a.b.a_2.k()
        };
    }

    /**
     * Any exception is printed and the remaining configuration steps are skipped, leaving the
     * chart partly set up.
     */
    private void setupChart() {
        try {
            int[] bgColors = getColors(10);
            chart.a(bgColors[0], bgColors[1],
                    bgColors[2], bgColors[3]);
            // set month data
            chart.a(monthLabels);
            chart.b(series);
            chart.a(h.BEELINE);

            // largest stacked total of all records
            double precision = 0;
            // For example width 5, size 3 and height 2 give bad = 5 and goods = 10, the same value
            // the top series holds for that record; precision keeps the largest such total.
            for (int index = 0; index < records.size(); index++) {
                ImageSpec image = records.get(index);
                int bad = image.height + image.size;
                double goods = image.width + bad;
                image = records.get(index);
                precision = goods > precision ? goods : precision;
            }

            // With totals 12 and 30, precision is 30 here and the next call receives 10.
            chart.c().a(precision);
            // a third of the largest total, or 1 if there is no data
            chart.c().b(precision == 0 ? 1 : precision / 3);
            chart.f_().a(Paint.Align.RIGHT);
            chart.a(false);
            chart.b(true);
            chart.c().a(true);
            chart.c().b(false);

            // The Paint objects returned by c().c() and f_().c() both get textColor at stroke
            // width 1.
            Paint grid = chart.c().c();
            grid.setColor(textColor);
            grid.setStrokeWidth(1.0F);
            chart.f_().a(true);
            chart.f_().b(false);
            grid = chart.f_().c();
            grid.setColor(textColor);
            grid.setStrokeWidth(1.0F);
            chart.q().a();
            // format the label text
            chart.c().a(new IntegerLabelFormatter());
            // format the values
            chart.a(new IntegerValueFormatter());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Init the series consumed by the chart.
     */
    private void buildSeries() {
        // The three lists grow in step with monthLabels, one value per record.
        List<Double> goods = new LinkedList<Double>();
        List<Double> normals = new LinkedList<Double>();
        List<Double> bads = new LinkedList<Double>();
        if (records.size() > 0) {
            int count = records.size();
            for (int index = 0; index < count; index++) {
                ImageSpec image = records.get(index);
                // A record whose url is "3" yields the label "3月".
                monthLabels.add(new StringBuilder().append(image.url)
                .append("月").toString());
                goods.add(Double.valueOf(image.width));
                // The cast makes the addition run in double, so a large size plus width cannot
                // overflow int here.
                normals.add(Double.valueOf((double) image.size + image.width));
                bads.add(Double.valueOf((double) image.height + image.size + image.width));
            }
        }
        // Alpha 0 gives a fully transparent white, passed as the third constructor argument of
        // each of the three series.
        int transparentColor = Color.argb(0, 255, 255, 255);
        int goodColor = org.a.b.a_2.s();
        org.a.a.b_2 points = new org.a.a.b_2("好评",
                goods, transparentColor,
                goodColor, goodColor);
        points.a(i.HIDE);
        points.a(false);

        int normalColor = org.a.b.a_2.v();
        org.a.a.b_2 normalPoints = new org.a.a.b_2("中评",
                normals, transparentColor,
                normalColor, normalColor);
        normalPoints.a(i.HIDE);
        normalPoints.a(false);
        normalPoints.h().setTextAlign(Paint.Align.LEFT);

        int badColor = org.a.b.a_2.w();
        org.a.a.b_2 badPoints = new org.a.a.b_2("差评",
                bads, transparentColor,
                badColor, badColor);
        badPoints.a(i.HIDE);
        badPoints.a(false);

        // Added largest first: the full total, then width plus size, then width alone.
        series.add(badPoints);
        series.add(normalPoints);
        series.add(points);
    }

    /**
     * Exceptions from drawing are printed and not rethrown, so a failed frame leaves the canvas as
     * the engine left it.
     */
    @Override
    public void a(Canvas canvas) {
        try {
            chart.c(canvas);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns a new single-element list holding the engine on each call.
     */
    @Override
    public List<org.a.d.e> a() {
        List<org.a.d.e> dataSeries = new ArrayList<org.a.d.e>();
        dataSeries.add(chart);
        return dataSeries;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch, so no touch event is passed on from this view.
        return true;
    }

    /**
     * If animateChart throws, the interrupt flag of this thread is set again.
     */
    @Override
    public void run() {
        try {
            animateChart();
        }
        catch (Exception ex) {
            // thread interrupted
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Animate the chart drawing process.
     */
    private void animateChart() {
        try {
            int[] colors = getColors(10);
            // The multiplier runs 18, 17, … 1, giving 18 redraws over roughly 900 ms. On the last
            // pass colors[2] is passed unscaled, as in setupChart.
            int alpha = 18;
            while (alpha > 0) {
                Thread.sleep(50);
                // scale the third value down step by step
                chart.a(colors[0], colors[1],
                        colors[2] * alpha, colors[3]);
                // Runs before the final postInvalidate, on the animation thread, not the UI
                // thread.
                if (1 == alpha) {
                    onAnimationFinished();
                }
                postInvalidate();
                alpha--;
            }
        }
        catch (Exception ex) {
            // if any thread interrupted
            // we need to stop the chart animation
            Thread.currentThread().interrupt();
        }
    }

    private void onAnimationFinished() {
        // Intentionally left blank
    }
}
