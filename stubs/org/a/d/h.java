/*
 * Replacement for the chart library's line style (org.a.d, shrunk name h): straight segments.
 */
package org.a.d;

public enum h {
    BEELINE
}
