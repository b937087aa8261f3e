/*
 * Parses a label string as a double and prints it with no fraction digits, so "12.6" becomes "13".
 */
package com.baidu.news.chart;

import java.text.DecimalFormat;

class IntegerLabelFormatter implements org.a.b.e {
    @Override
    public String a(String value) {
        Double ret = Double.parseDouble(value);
        return new DecimalFormat("#0").format(ret).toString(); 
    }
}
