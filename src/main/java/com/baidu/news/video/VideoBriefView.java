/*
 * Shows a video's credits and introduction. initViews inflates the layout and looks up its four
 * text views. bind fills them from a VideoInfo2 through formatted string resources and puts the
 * "unknown" string in place of missing actors or directors. For video type 3 the actor line is
 * hidden and the director value is shown as a presenter. setViewMode gives all four text views the
 * light or night brief text colour.
 */
package com.baidu.news.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.news.theme.Theme;
import com.baidu.video.model.VideoInfo2;
import com.baidu.newsgov.R;

public class VideoBriefView extends LinearLayout {

    private TextView actor;

    private TextView director;

    private TextView type;

    private TextView briefText;

    public VideoBriefView(Context context) {
        super(context);
        initViews();
    }

    public VideoBriefView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating into this view attaches the layout's children, so the findViewById calls below
        // resolve against them.
        LayoutInflater.from(getContext()).inflate(R.layout.video_detail_biref_layout, this);
        actor = (TextView) findViewById(R.id.actor);
        director = (TextView) findViewById(R.id.director);
        type = (TextView) findViewById(R.id.type);
        briefText = (TextView) findViewById(R.id.brief_text);
    }

    /**
     * info must be non-null; videoType selects between the presenter layout and the actor and
     * director layout.
     */
    public void bind(VideoInfo2 info, int videoType) {
        String actorStr = info.getActors();
        String directorStr = info.getDirectors();

        // A missing value is shown as the "unknown" string instead of being passed to the format
        // string as null.
        if (actorStr == null) {
            actorStr = getContext().getString(R.string.unknown);
        }

        if (directorStr == null) {
            directorStr = getContext().getString(R.string.unknown);
        }

        // Type 3 shows a presenter instead of actors and director.
        if (videoType == 3) {
            actor.setVisibility(View.GONE);
            director.setText(
                String.format(getContext().getString(R.string.presenter), directorStr));
        } else {
            actor.setText(String.format(getContext().getString(R.string.actor), actorStr));
            director.setText(
                String.format(getContext().getString(R.string.director), directorStr));
        }
        // The types line is set for every video type.
        type.setText(
            String.format(getContext().getString(R.string.type), info.getTypes()));
        briefText.setText(info.getIntro());
        // The intro view is made visible on each bind, whatever its state before.
        briefText.setVisibility(View.VISIBLE);
    }

    /**
     * The same colour resource applies to all four fields; only the mode chooses light or night.
     */
    public void setViewMode(Theme mode) {
        actor.setTextColor(
                getContext().getResources().getColor(mode == Theme.LIGHT ? R.color.brief_text_color
                        : R.color.brief_text_color_night));
        director.setTextColor(
                getContext().getResources().getColor(mode == Theme.LIGHT ? R.color.brief_text_color
                        : R.color.brief_text_color_night));
        type.setTextColor(
                getContext().getResources().getColor(mode == Theme.LIGHT ? R.color.brief_text_color
                        : R.color.brief_text_color_night));
        briefText.setTextColor(
                getContext().getResources().getColor(mode == Theme.LIGHT ? R.color.brief_text_color
                        : R.color.brief_text_color_night));
    }
}
