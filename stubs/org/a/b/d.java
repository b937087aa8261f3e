/*
 * Replacement for the chart library's item value formatter (org.a.b, shrunk name d).
 */
package org.a.b;

public interface d {
    String a(Double value);
}
