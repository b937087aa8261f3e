/*
 * Draws one subtitle line as a centred StaticLayout. The layout is inset by mPadding on both sides
 * and placed vertically by the alignment and padding from the settings. The canvas is translated
 * to the layout's top-left corner before drawing.
 */
package com.baidu.cyberplayer.subtitle;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.baidu.cyberplayer.utils.SubtitleText;

public class TextSubtitleDrawer implements SubtitleDrawer {
    private float mPadding = 25;

    private float mBorder = 10;

    @Override
    public void drawSubtitle(Canvas canvas, SubtitleText text, TextPaint paint, int align, int padding) {
        // For example, a canvas 1080 wide gives a layout width of 1030.
        float tmpWidth = (canvas.getWidth() - 2 * mPadding);
        // A null text draws a single space, so StaticLayout always gets a non-null string.
        String tmpText = " ";
        if (null != text) {
            tmpText = text.getText();
        }
        StaticLayout layout = new StaticLayout(tmpText, paint, (int) tmpWidth,
                Layout.Alignment.ALIGN_CENTER,
                1.0F, 0.5F, false);
        final float x = mPadding;
        final float y = getYCoordinate(canvas, layout, align, padding);
        canvas.translate(x, y);
        layout.draw(canvas);
        return;
    }

    private float getYCoordinate(Canvas canvas, StaticLayout layout, int align, int top) {
        float y = top;
        if (SubtitleSettings.ALIGN_BOTTOM == align) {
            // Bottom alignment measures up from the canvas bottom, with mBorder moving it 10 down
            // again. For example, height 1920, padding 20 and layout height 100 give y = 1810. Any
            // other align value uses the padding as y.
            y = canvas.getHeight() - top + mBorder - layout.getHeight();
        } else if (SubtitleSettings.ALIGN_TOP == align) {
            y = top;
        }
        return y;
    }

}
