/*
 * Places a summary text at the bottom of the available height by inflating a layout and sizing a
 * spacer view above the text. init converts sizes to pixels, reads the screen size and measures
 * the height of one line. updateLayout counts the text's lines at a fixed width, caps them at
 * maxLines and gives the spacer the rest of availableHeight. setSysBarHeight lowers
 * availableHeight once and lays out again, but setText does not, so updateLayout must follow a
 * text change for the spacer to match.
 */
package com.baidu.news.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newsgov.R;

public class ScrollTextView extends FrameLayout {
    private TextView textView;
    private ViewGroup textViewBg;
    /**
     * Starts in dp and is turned into pixels in init, which must happen before measureLineHeight
     * reads it.
     */
    private int line_height_extra_pixel = 3;
    private double line_height = 0;
    private int maxLines = 5;
    // 文字大小
    private int textSize = 14;
    private int textWidth;
    private int screenWidth;
    private int screenHeight;
    private int topOffset = 56;
    private View viewAboveTextView;
    private ViewGroup rootView;

    /**
     * Height shared by the spacer and the text; it starts as the full screen height and is reduced
     * at most once, by setSysBarHeight.
     */
    private int availableHeight;

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.scroll_textview_layout, null);

        viewAboveTextView = rootView.findViewById(R.id.viewAboveTextView);
        textView = (TextView) rootView.findViewById(R.id.txtPicSummary);
        textViewBg = (ViewGroup) rootView.findViewById(R.id.txtPicSummaryBg);

        // dpToPx rounds to the nearest pixel: at density 2.0, 3 dp becomes (int) 6.5 = 6 px.
        line_height_extra_pixel = dpToPx(context, line_height_extra_pixel);
        textSize = context.getResources().getDimensionPixelSize(
                R.dimen.pic_summury_txt_size);

        // Toolbar height plus one margin, less 3 dp; it is subtracted only in setSysBarHeight.
        topOffset = context.getResources().getDimensionPixelSize(R.dimen.tool_bar_height)
                + context.getResources().getDimensionPixelSize(R.dimen.common_list_margin_10)
                - this.dpToPx(context, 3);

        readScreenSize(context);

        availableHeight = screenHeight;

        line_height = measureLineHeight(textSize);
        // The text may use the screen width less one margin on each side, and updateLayout counts
        // lines at this same width.
        textWidth = screenWidth
                - context.getResources().getDimensionPixelSize(
                        R.dimen.common_list_margin_10) * 2;
        addView(rootView);
    }

    public void setText(String text) {
        textView.setText(text);

    }

    public TextView getTextView() {
        return textView;
    }

    public ViewGroup getTextViewBg() {
        return textViewBg;
    }

    public void updateLayout() {

        int count = new StaticLayout(textView.getText(), textView.getPaint(),
                textWidth, Layout.Alignment.ALIGN_NORMAL, 0, 0, true).getLineCount();
        // dWidth is the height of the text block in pixels: lines times line height. Example: with
        // line_height 50, 7 lines give 350, which the cap cuts to 5 lines or 250, and with
        // availableHeight 1920 the spacer gets 1670.
        int dWidth = (int) ((double) count * line_height);

        if (count > maxLines) {
            dWidth = (int) ((double) maxLines * line_height);
        }

        int topWidth = availableHeight - dWidth;

        LinearLayout.LayoutParams aboveTextViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, topWidth);
        viewAboveTextView.setLayoutParams(aboveTextViewParams);

    }

    /**
     * Guards setSysBarHeight so that later calls do not subtract the bar and the offset again.
     */
    private boolean sysBarApplied = false;

    public void setSysBarHeight(int sysBarHeight) {
        if (!sysBarApplied) {
            sysBarApplied = true;
            
            availableHeight = availableHeight - sysBarHeight - this.topOffset;

            updateLayout();
        }
    }

    private double measureLineHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);

        Paint.FontMetrics fm = paint.getFontMetrics();

        // One line is the font's ascent-to-descent span, rounded up, plus the extra pixels; it is
        // measured on a new Paint with only the text size set, not on the TextView's paint.
        return Math.ceil(fm.descent - fm.ascent) + line_height_extra_pixel;
    }

    private void readScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
    }

    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
