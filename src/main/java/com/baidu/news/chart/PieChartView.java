/*
 * Turns up to three PieData entries into two lists of f items. Each entry adds a "User1" item
 * coloured a_2.w() to bottomSeries and a "User2" item coloured t(), u() or v() to topSeries,
 * depending on its index. init creates the engines once and fills the lists. It then gives
 * bottomSeries to lineChart and topSeries to bottomChart, which are the two engines resized and
 * drawn. setPieChartData swaps in new entries, empties both lists and runs init again. The
 * existing engines are kept, so only their series are rebuilt.
 */
package com.baidu.news.chart;

import android.content.Context;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.a.a.f;
import org.a.d.o;

public class PieChartView extends org.a.e.a_2 {
    private org.a.a.e topChart = null;

    private org.a.a.e bottomChart = null;

    private org.a.a.e lineChart = null;

    private LinkedList<f> topSeries = new LinkedList<f>();

    private LinkedList<f> bottomSeries = new LinkedList<f>();

    /**
     * Entries past index 2 are kept here but produce no items.
     */
    private ArrayList<PieData> pieData = new ArrayList<PieData>();

    public PieChartView(Context context, ArrayList<PieData> data) {
        super(context);
        pieData.clear();
        pieData.addAll(data);
        init();
    }
    
    public void setPieChartData(ArrayList<PieData> data) {
        pieData.clear();
        pieData.addAll(data);
        // drop the points built from the previous data
        topSeries.clear();
        bottomSeries.clear();
        // createCharts finds the engines non-null and keeps them. Only the series are rebuilt and
        // passed to them again.
        init();
        this.postInvalidate();
    }

    /**
     * createCharts must come first, because setupChart calls methods on the engines without a null
     * check.
     */
    private void init() {
        // create line charts
        createCharts();
        // fill pie data
        fillPieData();
        // setup line chart
        setupChart(lineChart, bottomSeries, org.a.b.a_2.h());
        // set up above up chart
        setupChart(bottomChart, topSeries, org.a.b.a_2.h()
                + org.a.b.a_2.q());
    }

    /**
     * setup the line chart.
     * 
     * @param chart line chart
     * @param points series to fill the chart
     * @param alpha value passed to getColors
     */
    private void setupChart(org.a.a.e chart,
            LinkedList<f> points, int alpha) {
        try {
            // getColors here repeats its argument, so an argument of 5 gives {5, 5, 5, 5} for the
            // four colour slots.
            int[] colors = getColors(alpha);
            chart.a(colors[0],
                    colors[1], colors[2], colors[3]);
            chart.a(points);
            chart.a(0);
            chart.q().b();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * create chart engine and set up the line style
     */
    private void createCharts() {
        // create chart engine and set the chart style
        if (topChart == null) {
            // The null checks let init run again from setPieChartData without replacing the
            // engines.
            topChart = new org.a.a.e();
            topChart.a(o.HIDE);
        }
        if (bottomChart == null) {
            bottomChart = new org.a.a.e();
            bottomChart.a(o.HIDE);
        }
        if (lineChart == null) {
            lineChart = new org.a.a.e();
            lineChart.a(o.LINE);
        }
    }

    /**
     * fill the series for the line chart using predefined data.
     */
    private void fillPieData() {
        if (pieData.size() > 0) {
            int count = pieData.size();
            // With two entries, each list gets two items; with zero entries both lists stay empty.
            for (int index = 0; index < count; index++) {
                PieData data = pieData.get(index);
                // The three branches differ only in the colour of the topSeries item.
                if (index == 0) {
                    bottomSeries.add(new f("User1", data
                            .b(),
                            data.c(), org.a.b.a_2.w(), true));
                    topSeries.add(new f("User2", data.b(), data
                            .c(), org.a.b.a_2.t(), true));
                }
                else if (index == 1) {
                    bottomSeries.add(new f("User1", data
                            .b(), data.c(), org.a.b.a_2.w(),
                            true));
                    topSeries.add(new f("User2", data.b(), data
                            .c(), org.a.b.a_2.u(), true));
                }
                else if (index == 2) {
                    bottomSeries.add(new f("User1", data
                            .b(), data.c(), org.a.b.a_2.w(),
                            true));
                    topSeries.add(new f("User2", data.b(), data
                            .c(), org.a.b.a_2.v(), true));
                }
            }
        }
    }

    @Override
    public List<org.a.d.e> a() {
        // Returns null instead of a list of engines.
        return null; 
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the two engines that a(Canvas) draws are resized.
        lineChart.c(w, h);
        bottomChart.c(w, h);
    }

    @Override
    public void a(Canvas canvas) {
        try {
            lineChart.c(canvas);
            // Drawn after lineChart on the same canvas, so it paints over it where they overlap.
            bottomChart.c(canvas);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Puts the argument in all four slots.
     */
    protected int[] getColors(int alpha) {
        return new int[] {
            alpha, alpha, alpha, alpha
        };
    }
}
