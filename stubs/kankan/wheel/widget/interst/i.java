/*
 * Replacement for the spinner wheel library's changed listener (kankan.wheel.widget.interst,
 * shrunk name i).
 */
package kankan.wheel.widget.interst;

public interface i {
    /** The wheel's current item changed from oldValue to newValue. */
    void a(AbstractWheel wheel, int oldValue, int newValue);
}
