/*
 * Formats a Double with no fraction digits using half-even rounding, so 2.5 gives "2".
 */
package com.baidu.news.chart;

import java.text.DecimalFormat;

class IntegerValueFormatter implements org.a.b.d {
    @Override
    public String a(Double value) {
        return new DecimalFormat("#0").format(value).toString(); 
    }
}
