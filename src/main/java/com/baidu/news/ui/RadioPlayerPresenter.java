package com.baidu.news.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.SeekBar;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.media.MediaApi;
import com.baidu.news.media.MediaManager;
import com.baidu.news.media.RadioListCallback;
import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.RadioList;
import com.baidu.news.model.RadioTopic;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

/**
 * Presenter for radio player screen.
 */
public class RadioPlayerPresenter extends BaseController {

    /** The theme manager. */
    private AppPreferences themeManager = null;

    /** The radio list load listener. */
    private RadioListCallback mediaListener = new RadioListLoadListener(this);
    
    private LogService radioRepository =  LogServiceHolder.getInstance();
    
    private MediaApi mediaManager ;

    /**
     * Constructor for presenter.
     * 
     * @param context The context.
     * @param handler The parent handler.
     */
    protected RadioPlayerPresenter(final Context context, final Handler handler) {
        super(context, handler);
        themeManager = AppPreferencesHolder.getInstance();
        mediaManager = MediaManager.getInstance();
    }

    /**
     * Gets the cover drawable.
     * 
     * @return The cover image.
     */
    public Drawable getCoverDrawable() {
        return CoverBlurManager.getInstance().getAlbumDrawable();
    }

    /**
     * Creates the seek bar listener.
     * 
     * @return The seek listener.
     */
    public SeekBar.OnSeekBarChangeListener createSeekListener() {
        return new ProgressSeekListener(this);
    }

    /**
     * Gets the theme.
     * 
     * @return The theme.
     */
    public Theme getTheme() {
        return themeManager.getViewMode();
    }

    /**
     * Animates rotation.
     * 
     * @param view The view.
     * @param rotate The rotate flag.
     */
    public void animateRotation(final View view, final boolean rotate) {
        animateRotationWithDuration(view, rotate, 400);
    }

    /**
     * Animate rotation.
     * 
     * @param view The view.
     * @param rotate The rotate flag.
     * @param duration The duration
     */
    public void animateRotationWithDuration(final View view, final boolean rotate,
            final int duration) {
        if (Boolean.valueOf(rotate) == view.getTag()) {
            return;
        }
        view.setTag(Boolean.valueOf(rotate));
        final int offset = Utils.dpToPxFromDpi(context, 15);
        final int degree = -25;
        // false turns the view from 0 to -25 degrees and true turns it back, around a pivot 15dp
        // from the top-left. fillAfter keeps the final angle.
        RotateAnimation rotateAnimation =
                new RotateAnimation(0, degree, offset, offset);
        if (rotate) {
            rotateAnimation = new RotateAnimation(degree, 0, offset, offset);
        }
        rotateAnimation.setInterpolator(new AccelerateInterpolator(0.5f));
        rotateAnimation.setDuration(duration);
        rotateAnimation.setFillAfter(true);
        view.startAnimation(rotateAnimation);

    }
    
    /**
     * Play a topic
     */
    public void playTopic(RadioTopic topic, String from){
        // The channel type combines the topic id with source type 33.
        mediaManager.loadRadioList(topic, mediaListener, ChannelUtils.toChannelType(topic.id, getSourceType()), topic.subtitle, from, true);
    }
    
    /**
     * Set play list.
     */
    public void setPlaylist(RadioTopic topic, String from, ArrayList<RadioList.RadioModel> radios){
        // Delegates to the media manager with the given list of radios.
        mediaManager.getCachedRadioList(topic, from, radios);
    }
    
    /**
     * Checks the topic with the media manager.
     */
    public boolean isPlayingTopic(RadioTopic topic, String from){
        return mediaManager.hasMoreRadio(topic, from);
    }
    
    /**
     * Blink the view.
     */
    protected void blinkView(View view){
        if(view != null){
            AlphaAnimation blinkAnimation = new AlphaAnimation(1, 0); // Change alpha from visible to invisible
            blinkAnimation.setAnimationListener(new ItemDismissListener(this, view));
            blinkAnimation.setDuration(1000); // duration - one second
            blinkAnimation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the view will fade back in
            blinkAnimation.setRepeatCount(6);
            view.startAnimation(blinkAnimation);
        }
    }
    
    /**
     * Get log source type.
     */
    public int getSourceType(){
        return 33;
    }
    
    public void logClickEvent(String text, String strValue){
        // Event code 14 is sent with an empty extra field and source type 33.
        radioRepository.sendCodeTextNum(14, text, strValue, "", getSourceType());
    }
}
