/*
 * Replacement for the chart library's axis label formatter (org.a.b, shrunk name e).
 */
package org.a.b;

public interface e {
    String a(String value);
}
