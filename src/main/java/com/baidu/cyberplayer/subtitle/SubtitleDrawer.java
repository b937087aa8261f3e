package com.baidu.cyberplayer.subtitle;

import android.graphics.Canvas;
import android.text.TextPaint;

import com.baidu.cyberplayer.utils.SubtitleText;

/**
 * Draws one cue on a canvas, aligned to the top or bottom (SubtitleSettings.ALIGN_*) with the
 * given padding.
 */
public interface SubtitleDrawer {
    void drawSubtitle(Canvas canvas, SubtitleText text, TextPaint paint, int align, int padding);
}
