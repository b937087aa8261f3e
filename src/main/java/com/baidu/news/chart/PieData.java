package com.baidu.news.chart;

import org.a.a.f;

/**
 * Class to save data for the PieChart.
 */
public class PieData extends f {
    /**
     * The consturctor of the PieData class.
     */
    public PieData() {
        // Adds no fields or behaviour of its own.
        super();
    }
}
