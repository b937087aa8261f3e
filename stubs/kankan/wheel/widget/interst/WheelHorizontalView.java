/*
 * Replacement for the spinner wheel library's horizontal wheel (kankan.wheel.widget.interst).
 */
package kankan.wheel.widget.interst;

import android.content.Context;
import android.util.AttributeSet;

public class WheelHorizontalView extends AbstractWheel {

    public WheelHorizontalView(Context context) {
        this(context, null);
    }

    public WheelHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }
}
