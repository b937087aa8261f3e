/*
 * Error overlay for the player. show sets the message, makes the view visible and raises it among
 * the holder's children. Retry hides the view before asking the controller to load again, and back
 * calls onBack(true). Both buttons do nothing until a controller is set.
 */
package com.baidu.video.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.video.player.LayoutResources;
import com.baidu.video.player.PlayerController;
import com.baidu.video.player.ViewIds;

/**
 * Shown over the player when a video can't be played: the reason, a retry button and a back
 * button.
 */
public class ErrorView extends RelativeLayout {
    private PlayerController controller;
    private RelativeLayout holder;
    private final TextView info;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutResources.player_cache_error_layout, this, true);
        info = (TextView) findViewById(ViewIds.error_text_info);
        findViewById(ViewIds.error_btn_retry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller != null) {
                    // The view hides before the retry, so the overlay is gone while loading, and a
                    // new failure can show it again.
                    hide();
                    controller.retry();
                }
            }
        });
        findViewById(ViewIds.btn_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller != null) {
                    // true marks the press as coming from the player's own controls, so the screen
                    // closes as well as pausing.
                    controller.onBack(true);
                }
            }
        });
    }

    public void setViewHolder(RelativeLayout holder) {
        this.holder = holder;
    }

    public void setOnControlOperateListener(PlayerController controller) {
        this.controller = controller;
    }

    /**
     * Shows the message on top of the player's other views.
     */
    public void show(int messageId) {
        // messageId is a string resource id, passed to setText(int).
        info.setText(messageId);
        setVisibility(View.VISIBLE);
        if (holder != null) {
            // bringChildToFront moves this view to the front of the holder's children; without a
            // holder it keeps its place in the layout order.
            holder.bringChildToFront(this);
        }
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public boolean isShowing() {
        // Only VISIBLE counts; INVISIBLE and GONE both count as not showing.
        return getVisibility() == View.VISIBLE;
    }
}
