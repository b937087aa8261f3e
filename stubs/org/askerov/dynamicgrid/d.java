/*
 * Replacement for the dynamic grid adapter's delete-click listener (org.askerov.dynamicgrid,
 * shrunk name d).
 */
package org.askerov.dynamicgrid;

public interface d {
    /** The item at position was tapped in edit mode. */
    void a(int position);
}
