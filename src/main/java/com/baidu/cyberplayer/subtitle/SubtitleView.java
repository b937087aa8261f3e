/*
 * Shows the current cue over the video. setSubtitleText and setSubtitleSettings store their value
 * and ask for a redraw; onDraw then copies the settings' colour and size into one shared paint and
 * lets the drawer place the text with the settings' align and padding.
 */
package com.baidu.cyberplayer.subtitle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.cyberplayer.utils.SubtitleText;

/**
 * Shows the current subtitle cue over the video, drawn with the colour, size and location of its
 * SubtitleSettings.
 */
public class SubtitleView extends View implements SettingsListener {
    private final SubtitleDrawer drawer = new TextSubtitleDrawer();
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private SubtitleSettings settings;
    private SubtitleText text;

    public SubtitleView(Context context) {
        super(context);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSubtitleText(SubtitleText text) {
        this.text = text;
        // postInvalidate may be called from any thread, so cues can arrive from a worker thread.
        postInvalidate();
    }

    public void setSubtitleSettings(SubtitleSettings settings) {
        this.settings = settings;
        // Registering as listener makes every later settings change redraw the view through
        // onSettingsChanged.
        if (settings != null) {
            settings.addListener(this);
        }
        postInvalidate();
    }

    @Override
    public void onSettingsChanged(SubtitleSettings settings) {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text == null || settings == null) {
            return;
        }
        paint.setColor(settings.getDisplayColor());
        paint.setTextSize(settings.getDisplayFontSize());
        // Save and restore keep any transform or clip the drawer applies from reaching later
        // drawing.
        canvas.save();
        drawer.drawSubtitle(canvas, text, paint, settings.getSubtitleAlign(), settings.getDisplayPadding());
        canvas.restore();
    }
}
