/*
 * Replacement for the spinner wheel library's numeric adapter (kankan.wheel.widget.interst, shrunk
 * name h): item views inflated from a layout, showing the numbers from min to max in the text view
 * that b(int) names, coloured for the theme.
 */
package kankan.wheel.widget.interst;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.news.theme.Theme;

public class h {

    private final Context context;
    private final int min;
    private final int max;
    private final String format;
    private int itemResource;
    private int itemTextResource;
    private int textColor = Color.DKGRAY;

    public h(Context context, int min, int max, String format) {
        this.context = context;
        this.min = min;
        this.max = max;
        this.format = format;
    }

    /** The layout of one item. */
    public void a(int itemResource) {
        this.itemResource = itemResource;
    }

    /** The text view inside the item layout that shows the number. */
    public void b(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public void a(Theme theme) {
        textColor = theme == Theme.LIGHT ? Color.DKGRAY : Color.LTGRAY;
    }

    int getItemsCount() {
        return max - min + 1;
    }

    View getItem(int index, ViewGroup parent) {
        View view;
        TextView text;
        if (itemResource != 0) {
            view = LayoutInflater.from(context).inflate(itemResource, parent, false);
            text = (TextView) (itemTextResource != 0 ? view.findViewById(itemTextResource) : view);
        } else {
            text = new TextView(context);
            view = text;
        }
        int value = min + index;
        text.setText(format != null ? String.format(format, value) : Integer.toString(value));
        text.setTextColor(textColor);
        return view;
    }
}
