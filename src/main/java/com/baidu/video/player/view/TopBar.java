/*
 * Top bar that passes its back button to the controller and toggles an episode list panel, which
 * it creates inside the holder given by setViewHolder. The controller and holder must both be set
 * before the list can open; until then the episode button does nothing. The panel is inflated once
 * and reused. Its list is refilled from the controller's play params on each opening, and picking
 * a row closes it and asks the controller to play that position.
 */
package com.baidu.video.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.video.model.VideoInfo;
import com.baidu.video.player.LayoutResources;
import com.baidu.video.player.PlayerController;
import com.baidu.video.player.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Top control bar of the player: back button, title, and the button that opens the episode list
 * over the player (the view holder).
 */
public class TopBar extends RelativeLayout {
    private PlayerController controller;
    private RelativeLayout holder;
    private View playlistPanel;
    private TextView titleView;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutResources.player_top_bar, this, true);
        titleView = (TextView) findViewById(ViewIds.title);
        findViewById(ViewIds.btn_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A back tap before setOnControlOperateListener has been called is ignored.
                if (controller != null) {
                    controller.onBack(true);
                }
            }
        });
        findViewById(ViewIds.btn_episode).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button closes an open list, and otherwise builds and shows it.
                if (isVisible()) {
                    hide();
                } else {
                    showPlaylist();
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

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * True while the episode list is open.
     */
    public boolean isVisible() {
        // False before the first opening, since the panel does not exist yet.
        return playlistPanel != null && playlistPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Closes the episode list.
     */
    public void hide() {
        if (playlistPanel != null) {
            playlistPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the episode list and the bar itself.
     */
    public void dismiss() {
        hide();
        // INVISIBLE, unlike GONE, keeps the bar's space in its parent's layout.
        setVisibility(View.INVISIBLE);
    }

    private void showPlaylist() {
        if (controller == null || holder == null || controller.getPlayParams() == null) {
            return;
        }
        if (playlistPanel == null) {
            // Inflated without attaching and then added, so the call returns the panel itself
            // rather than holder.
            playlistPanel = LayoutInflater.from(getContext()).inflate(LayoutResources.player_playlist, holder, false);
            holder.addView(playlistPanel);
            playlistPanel.findViewById(ViewIds.btn_close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        }
        // Rebuilt on every opening so the list matches the current episodes; row i is episode i,
        // which playEpisode(position) relies on.
        List<String> names = new ArrayList<String>();
        for (Object episode : controller.getPlayParams().getEpisodes()) {
            VideoInfo video = (VideoInfo) episode;
            // The cast takes every episode as a VideoInfo; a null name falls back to the title.
            names.add(video.getName() != null ? video.getName() : video.getTitle());
        }
        ListView list = (ListView) playlistPanel.findViewById(ViewIds.playlist);
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hide();
                controller.playEpisode(position);
            }
        });
        playlistPanel.setVisibility(View.VISIBLE);
        // Raises the panel above siblings added to holder after it.
        playlistPanel.bringToFront();
    }
}
