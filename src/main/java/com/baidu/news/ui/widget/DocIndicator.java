/*
 * Draws a horizontal row of page dots, one per item in total, painting the dot at index current
 * with the selected drawable and every other dot with the unselected one. The constructor reads
 * the drawables, sizes, count and index from styled attributes; setTotal and setCurrent later
 * change them and request a redraw, and onDraw centres the row, stretching each dot to the full
 * view height.
 */
package com.baidu.news.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.marker.WorkspaceAttributes;

public class DocIndicator extends View {

    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;
    private int dotWidth;
    private int dotSpacing;
    private int total;
    private int current;

    public DocIndicator(Context context) {
        this(context, null);
    }

    public DocIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DocIndicator(Context context, AttributeSet attrs,
            int defaultStyle) {
        super(context, attrs, defaultStyle);
        // Attributes are read by index: 0 selected drawable, 1 unselected drawable, 2 dot width, 3
        // total, 4 current, 5 spacing; a missing drawable leaves its field null.
        TypedArray a_arr = context.obtainStyledAttributes(attrs, WorkspaceAttributes.DocIndicator);
        int resId = a_arr.getResourceId(0, -1);
        if (resId != -1)
        	this.selectedDrawable = this.getContext().getResources().getDrawable(resId);
        resId = a_arr.getResourceId(1, -1);
        if (resId != -1)
        	this.unselectedDrawable = this.getContext().getResources().getDrawable(resId);
        // Defaults are raw pixels, 14 wide and 3 apart, used when the attribute is absent.
        dotWidth = a_arr.getDimensionPixelSize(2, 14);
        dotSpacing = a_arr.getDimensionPixelSize(5, 3);
        total = a_arr.getInt(3, 0);
        current = a_arr.getInt(4, 0);
        a_arr.recycle();
    }

    public void setDotWidth(int dotWidth) {
        this.dotWidth = dotWidth;
    }

    public void setTotal(int total) {
        this.total = total;
        // postInvalidate lets these setters be called from a non-UI thread.
        postInvalidate();
    }

    public void setCurrent(int current) {
        this.current = current;
        postInvalidate();
    }
    
    public int getCurrent() {
		return current;
	}
    
    public int getTotal() {
		return total;
	}

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until both drawables exist and total is positive.
        if (total <= 0 || selectedDrawable == null || unselectedDrawable == null) {
            return;
        }

        int w = this.getWidth();
        int h = this.getHeight();

        // The leftover width is split evenly on both sides: width 100, total 3, dot 14 and spacing
        // 3 give a row of 48, so x is 26 and the dots start at 26, 43 and 60.
        int x = (w - (dotWidth * total + (total - 1) * dotSpacing)) / 2;
        for (int i = 0; i < total; i++) {
            // If current lies outside 0..total-1, no dot is highlighted.
            if (i == current) {
                selectedDrawable.setBounds(x, 0, x + dotWidth, h);
                selectedDrawable.draw(canvas);
            } else {
                unselectedDrawable.setBounds(x, 0, x + dotWidth, h);
                unselectedDrawable.draw(canvas);
            }
            x = x + dotWidth + dotSpacing;
        }
    }
}
