/*
 * Inflates its own layout and shows or hides itself with a hint text chosen by the caller.
 */
package com.baidu.video.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.video.player.LayoutResources;
import com.baidu.video.player.ViewIds;

/**
 * Progress indicator with a line of text, shown while a video is resolved or buffers.
 */
public class LoadingView extends RelativeLayout {
    private final TextView hint;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this makes the inflated layout this view's children, so the hint lookup
        // below finds its TextView.
        LayoutInflater.from(context).inflate(LayoutResources.player_loading_view, this, true);
        hint = (TextView) findViewById(ViewIds.cachehint);
    }

    /**
     * messageId is a string resource id. hide uses GONE, which removes the view from layout.
     */
    public void show(int messageId) {
        hint.setText(messageId);
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
