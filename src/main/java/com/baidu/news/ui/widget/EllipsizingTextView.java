/*
 * Shows text cut to a maximum line count with "..." appended, while keeping the untruncated string
 * in fullText and returning it from getText. Setting text, setting max lines or any text change
 * marks the layout dirty; the next onDraw rebuilds StaticLayouts at the view's inner width, drops
 * characters until the text plus ellipsis fits, displays the result through the base setText, and
 * tells the listeners in ellipsizeListeners when the ellipsized state flips. The platform
 * ellipsize is switched off and setEllipsize calls are ignored.
 */
package com.baidu.news.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EllipsizingTextView extends TextView {
	
    private static final String ELLIPSIS = "...";

    private final List<OnEllipsizeStateListener> ellipsizeListeners = new ArrayList<OnEllipsizeStateListener>();

    private boolean ellipsized;
    private String fullText = ""; // set default value to empty string
    private int maxLines = -1;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;

    private boolean textDirty; // a flag indicating if the layout need to refresh

    public EllipsizingTextView(Context context) {
        this(context, null);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ellipsizeText treats -1 as no limit; the spacing values are copied so buildLayout breaks
        // lines as the view does.
        maxLines = super.getMaxLines();
        lineSpacingMultiplier = getLineSpacingMultiplier();
        lineSpacingExtra = getLineSpacingExtra();
    }

    /**
     * Only this String overload updates fullText; text set through the CharSequence overload marks
     * the layout dirty via onTextChanged but leaves fullText as it was.
     */
    public void setText(String text) {
        super.setText(text);
        if (text != null) {
            fullText = text.toString();
        } else {
            fullText = "";
        }
        textDirty = true; // refresh the layout to show shorten text
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// TextView which has clickabel text will catch onTouchEvent. 
    	// In this case, super.onTouchEvent(event) always return true. 
    	// Always return super.onTouchEvent(event) to keep the behavior of text which has no link
        return super.onTouchEvent(event);
    }

    /**
     * Shows a derived string without touching fullText.
     */
    private void setShowText(String text) {
        super.setText(text);
    }
    
    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        textDirty = true;
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }
     
    @Override
    public void setLineSpacing(float add, float mult) {
        this.lineSpacingExtra = add;
        this.lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        textDirty = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (textDirty) {
            // Turning off the platform ellipsize keeps it from shortening the already truncated
            // text a second time.
            super.setEllipsize(null);
            ellipsizeText();
        } 
        super.onDraw(canvas);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Ellipsize settings are not respected
    }
    
    @Override
    public CharSequence getText() {
        // Returns the full text even while a shortened version is displayed, so callers never see
        // the ellipsis.
        return fullText;
    }

    private void ellipsizeText() {
        int currentMaxLines = getMaxLines();
    	String text = new String(fullText != null ? fullText : "");
        boolean ellipsized = false;

        if (currentMaxLines != -1) {
            Layout layout = buildLayout(text);
            if (layout.getLineCount() > currentMaxLines) {
            	
                // getLineEnd(maxLines - 1) is the offset just past the last permitted line: with
                // maxLines 2 and the second line ending at character 38, the first 38 characters
                // are kept, then trimmed.
                text = text.substring(0, layout.getLineEnd(currentMaxLines - 1)).trim();
                // drop trailing characters until the text plus ellipsis fits
                while (buildLayout(text + ELLIPSIS).getLineCount() > currentMaxLines) {
                    // Despite its name, this is the index of the last character, so each pass
                    // drops one character; an empty string stops the loop and leaves just the
                    // ellipsis.
                    int lastSpace = text.length() - 1;
                    if (lastSpace == -1) {
                        break;
                    }
                    text = text.substring(0, lastSpace);
                }

                text = text + ELLIPSIS;
                ellipsized = true;
            } else {
                setShowText(text); // This layout fits
            }
        }
        // Ellipsize text shown is different from text shown before, show it
        if (!text.equals(getText())) {
            setShowText(text);
        }

        // Cleared only after setShowText, because the base setText fires onTextChanged, which sets
        // the flag again.
        textDirty = false;
        if (ellipsized != this.ellipsized) {
            this.ellipsized = ellipsized;
            for (OnEllipsizeStateListener listener : ellipsizeListeners) {
                listener.onEllipsizeChanged(this, ellipsized);
            }
        }
    }     

    private Layout buildLayout(String text) {
        // Width is the content width between the paddings.
        return new StaticLayout(text, getPaint(), getWidth() - getPaddingLeft()
                - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
                lineSpacingExtra, false);          
    }

}
