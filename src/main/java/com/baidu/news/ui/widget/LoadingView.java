/*
 * Shows a loading state for a page or widget: an animated progress image, a default image and a
 * prompt line. show starts the frame animation and reveals the view, and hide stops it and hides
 * the view. showPrompt keeps the view up but replaces the animation with a message. The
 * AnimationDrawable is taken from the progress image's background, so it must be read again
 * whenever that background changes, as setViewMode does.
 */
package com.baidu.news.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

/**
 * 页面或者控件加载中显示图标的View
 * 
 */
public class LoadingView extends RelativeLayout {

    private ImageView progressBar = null;

    private ImageView defaultImage = null;

    private TextView promptText = null;

    /**
     * Cached from progressBar's background; start and stop act on this object, not on whatever
     * drawable is currently shown.
     */
    private AnimationDrawable loadingAnimation = null;

    public LoadingView(Context context) {
        super(context);
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater lif = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view, so its children are found below and drawn inside
        // it.
        ViewGroup nightlLy = (ViewGroup) lif.inflate(R.layout.loading, this, true);
        defaultImage = (ImageView) nightlLy.findViewById(R.id.empty_default_image_view);
        progressBar = (ImageView) nightlLy.findViewById(R.id.empty_progress_bar);
        promptText = (TextView) nightlLy.findViewById(R.id.empty_prompt_text_view);
        promptText.setText(R.string.pull_up_to_refresh_refreshing_label);
        progressBar.setBackgroundResource(R.drawable.refresh_loading);
        // The cast needs the refresh_loading background to be an animation-list drawable.
        loadingAnimation = (AnimationDrawable) progressBar.getBackground();
    }

    public void setLoadingText(String defaultText) {
        promptText.setText(defaultText);
    }

    public void setLoadingTextVisable(int visable) {
        promptText.setVisibility(visable);
    }

    public void setDefaultImageViewVisable(int visable) {
        defaultImage.setVisibility(visable);
    }

    public void show() {
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // show always restores the refreshing label, replacing text set by setLoadingText or
        // showPrompt.
        promptText.setText(R.string.pull_up_to_refresh_refreshing_label);
        setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }

    public void hide() {
        if (progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
        }
        setVisibility(View.GONE);
        loadingAnimation.stop();
    }

    // 设置view的主题模式
    public void setViewMode(Theme theme) {
        // 当主题变化时，改变背景图片
        if (theme == Theme.LIGHT) {
            defaultImage.setBackgroundResource(R.drawable.default_pic);
            progressBar.setBackgroundResource(R.drawable.refresh_loading);
        } else {
            defaultImage.setBackgroundResource(R.drawable.night_mode_default_pic);
            progressBar.setBackgroundResource(R.drawable.refresh_loading_night);
        }
        // New background resources give a new drawable, so the cached animation is re-read here.
        // It is not started here; show starts it.
        loadingAnimation = (AnimationDrawable) progressBar.getBackground();
    }

    public void showPrompt(String text) {
        // TextUtils.isEmpty is true for null as well as for an empty string, so both fall back to
        // the default prompt.
        if (TextUtils.isEmpty(text)) {
            promptText.setText(R.string.empty_prompt_text_view);
        } else {
            promptText.setText(text);
        }
        // The view's own visibility is left as is, so the prompt stays on screen while the
        // animation is stopped and its image hidden.
        loadingAnimation.stop();
        progressBar.setVisibility(View.GONE);
    }

}
