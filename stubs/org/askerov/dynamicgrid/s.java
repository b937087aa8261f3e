/*
 * Replacement for the dynamic grid library's drag listener (org.askerov.dynamicgrid, shrunk
 * name s).
 */
package org.askerov.dynamicgrid;

public interface s {
    /** A drag started on the item at position. */
    void a(int position);

    /** The dragged item moved from oldPosition to newPosition. */
    void a(int oldPosition, int newPosition);
}
