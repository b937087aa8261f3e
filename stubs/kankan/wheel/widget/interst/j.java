/*
 * Replacement for the spinner wheel library's clicking listener (kankan.wheel.widget.interst,
 * shrunk name j).
 */
package kankan.wheel.widget.interst;

public interface j {
    /** The item at index was tapped. */
    void a(AbstractWheel wheel, int index);
}
