/*
 * Replacement for the wheel library's numeric adapter (kankan.wheel.widget): the numbers from min
 * to max, each written with the given format.
 */
package kankan.wheel.widget;

public class NumericWheelAdapter {

    private final int min;
    private final int max;
    private final String format;

    public NumericWheelAdapter(int min, int max, String format) {
        this.min = min;
        this.max = max;
        this.format = format;
    }

    public int getItemsCount() {
        return max - min + 1;
    }

    public String getItem(int index) {
        int value = min + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
