/*
 * Replacement for the chart library's pie slice data (org.a.a, shrunk name f): a label, a share
 * of the whole in percent and a colour. A selected slice is drawn a little apart from the centre.
 */
package org.a.a;

public class f {

    String key;
    String label;
    double value;
    int color;
    boolean selected;

    public f() {
    }

    public f(String key, String label, double value, int color, boolean selected) {
        this.key = key;
        this.label = label;
        this.value = value;
        this.color = color;
        this.selected = selected;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(double value) {
        this.value = value;
    }

    /** The label. */
    public String b() {
        return label;
    }

    /** The share in percent. */
    public double c() {
        return value;
    }
}
