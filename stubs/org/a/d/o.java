/*
 * Replacement for the chart library's pie label style (org.a.d, shrunk name o): no labels, or
 * labels outside the pie joined to their slice by a line.
 */
package org.a.d;

public enum o {
    HIDE, LINE
}
