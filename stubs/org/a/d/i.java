/*
 * Replacement for the chart library's point style (org.a.d, shrunk name i): points not marked.
 */
package org.a.d;

public enum i {
    HIDE
}
