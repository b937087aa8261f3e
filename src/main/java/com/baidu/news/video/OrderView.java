/*
 * Shows a sort header made of a single CategoryBar of order names and a control area with sort
 * text and an arrow. Clicking the control flips the expanded flag and passes the new state,
 * orderIndex and selectedColumn to the OnOrderChangedListener, if one is set. setOrders fills the
 * bar with filter names, and setExpanded changes the flag and arrow without notifying anyone.
 * setViewMode restyles the backgrounds, sort text, arrow and bar for light or night mode.
 */
package com.baidu.news.video;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class OrderView extends LinearLayout implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // Only clicks on the control area are handled; clicks from any other view fall through.
        switch (v.getId()) {
        case R.id.ctrl_view:
            updateSortArrow();
            expanded = !expanded;
            if (expandStateListener != null) {
                // The listener receives the flag after it has been flipped on the line above.
                expandStateListener.onOrderChanged(expanded, orderIndex, selectedColumn);
            }
            break;

        default:
            break;
        }

    }

    private Context context;

    public OrderView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public OrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Reset to 0 in init; returned by getSelectedColumn and sent with each order change.
     */
    int selectedColumn = 0;

    int orderIndex = 0;

    private TextView sortText;

    private ViewGroup root;

    private void init() {
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this OrderView, so parent and root both refer to
        // this view.
        ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.order_layout, this, true);
        root = parent;
        CategoryBar bar = (CategoryBar) parent.findViewById(R.id.order_list);

        ctrlView = (ViewGroup) parent.findViewById(R.id.ctrl_view);
        sortArrow = (ImageView) parent.findViewById(R.id.sort_arrow);
        sortText = (TextView) parent.findViewById(R.id.sort);
        bar.setOnItemClickListener(new OrderItemListener(this));

        // bars holds just this one bar; setOrders reaches it as element 0 and setViewMode loops
        // over the list.
        bars.add(bar);
        ctrlView.setOnClickListener(this);

        // Height is the title bar plus one filter row, and the width spans the screen.
        int height = context.getResources().getDimensionPixelSize(R.dimen.titlebar_height);
        height += context.getResources().getDimensionPixelSize(R.dimen.filter_item_height);
        bounds = new Rect(0, 0, DeviceUtils.getScreenWidth(getContext()), height);

        selectedColumn = 0;

        // Draws the initial state: light mode, collapsed, so the down arrow.
        updateSortArrow();
    }

    /**
     * Uses each filter's name as a tab label. The cast works because labels is created as an
     * ArrayList, and an empty list leaves the bar without tabs.
     */
    public void setOrders(List<VideoFilter> orders) {
        List<String> labels = new ArrayList<String>();
        for (VideoFilter f : orders) {
            labels.add(f.getName());
        }
        bars.get(0).setLabels((ArrayList<String>) labels);
    }

    private boolean expanded = false;

    /**
     * Changes only the arrow and the flag; no listener is called.
     */
    public void setExpanded(boolean expand) {
        expanded = expand;
        updateSortArrow();
    }

    public void setOnItemClickListener(OnPositionChangedListener listener) {
        itemClickListener = listener;
    }

    public void setOnExpandStateChangeListener(OnOrderChangedListener listener) {
        expandStateListener = listener;
    }

    private Rect bounds;
    private int listTop;

    public void setListTop(int listTop) {
        this.listTop = listTop;
    }

    private List<CategoryBar> bars = new LinkedList<CategoryBar>();

    public int getSelectedColumn() {
        return selectedColumn;
    }

    private Theme viewMode = Theme.LIGHT;
    OnPositionChangedListener itemClickListener = null;
    private OnOrderChangedListener expandStateListener = null;
    private ImageView sortArrow;
    private ViewGroup ctrlView;
    private static final String TAG = OrderView.class.getSimpleName();

    /**
     * The arrow is redrawn here because its image depends on the mode as well as on expanded.
     */
    public void setViewMode(Theme mode) {
        viewMode = mode;

        if (mode == Theme.LIGHT) {
            setBackgroundResource(R.drawable.filter_bg);
            root.setBackgroundResource(R.drawable.filter_bg);
            ctrlView.setBackgroundResource(R.drawable.sort_bg);
            sortText.setTextColor(getContext().getResources().getColor(R.color.sort_color));
        } else {
            setBackgroundResource(R.drawable.night_mode_filter_bg);
            root.setBackgroundResource(R.drawable.night_mode_filter_bg);
            ctrlView.setBackgroundResource(R.drawable.night_mode_sort_bg);
            sortText.setTextColor(getContext().getResources().getColor(R.color.sort_color_night));
        }

        updateSortArrow();
        for (int i = 0; i < bars.size(); i++) {
            bars.get(i).setViewMode(mode);
        }
    }

    /**
     * Picks one of four images from the mode (light or night) and the expanded flag (up when
     * expanded, down when collapsed).
     */
    private void updateSortArrow() {
        if (viewMode == Theme.LIGHT) {
            if (expanded) {
                sortArrow.setImageResource(R.drawable.sort_arrow_up);
            } else {
                sortArrow.setImageResource(R.drawable.sort_arrow_down);
            }
        } else {
            if (expanded) {
                sortArrow.setImageResource(R.drawable.night_mode_sort_arrow_up);
            } else {
                sortArrow.setImageResource(R.drawable.night_mode_sort_arrow_down);
            }
        }
    }
}
