/*
 * Replacement for the chart library's value axis (org.a.d): runs from 0 to its maximum, with a
 * label at each step.
 */
package org.a.d;

public class DataAxis extends Axis {

    double max = 1;
    double step = 1;
    org.a.b.e formatter;

    public void a(double max) {
        this.max = max;
    }

    public void b(double step) {
        this.step = step;
    }

    public void a(org.a.b.e formatter) {
        this.formatter = formatter;
    }

    public double getMax() {
        return max;
    }

    public double getStep() {
        return step;
    }

    /** The label of a value, through the formatter when one is set. */
    public String label(double value) {
        String text = String.valueOf(value);
        return formatter != null ? formatter.a(text) : text;
    }
}
