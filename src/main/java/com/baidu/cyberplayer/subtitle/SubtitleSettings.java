/*
 * Holds the subtitle display settings: colour, font size in pixels, alignment and padding, with
 * defaults scaled by screen density. Each setter stores its value and then posts message 1001 to a
 * Handler, so listeners are told later, on the looper of the thread that built the settings, not
 * inside the setter. The listener set is guarded by its own lock, and notification walks a copy so
 * listeners may change during dispatch. errorCallback is static, so the most recently constructed
 * instance's callback serves every instance.
 */
package com.baidu.cyberplayer.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.cyberplayer.subtitle.utils.SubtitleError;
import com.baidu.cyberplayer.subtitle.utils.SubtitleErrorCallback;

import java.util.HashSet;
import java.util.Iterator;

/**
 * <p>
 * SDK用于显示字幕的SubtitleView的显示设置<br>
 * 主要提供以下显示设置：
 * <ul>
 * <li> 字幕颜色
 * <li> 字幕字体大小
 * <li> 字幕位置
 * </ul>
 * 此类的实例会被绑定到SubtitleView实例上，通过setters一旦显示设置发生改变，会及时反映到最终的显示效果上。
 * </p>
 */

public final class SubtitleSettings {

    public static final int ALIGN_BOTTOM = 0;

    public static final int ALIGN_TOP = 1;

    private float fontSize;

    private int subtitleAlign;

    private int displayPadding;

    private int displayColor;

    /**
     * Static, so each new instance replaces the callback used by all instances.
     */
    private static SubtitleErrorCallback errorCallback;

    /**
     * A HashSet, so adding the same listener twice keeps one entry.
     */
    private HashSet<SettingsListener> listeners = new HashSet<SettingsListener>();

    private Context context;

    // 收到1001消息时通知所有监听者显示设置已改变
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    notifyListeners();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    SubtitleSettings(Context context, SubtitleErrorCallback errorCallback) {
        this.context = context;
        SubtitleSettings.errorCallback = errorCallback;
        applyDisplayDefaults(context);
    }

    /**
     * Sizes are scaled by density. For example, density 2.0 gives fontSize 40 and padding 20.
     */
    private void applyDisplayDefaults(Context context) {
        displayColor = Color.parseColor("#FFB5B5B5");
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        fontSize = 20 * dm.density;
        subtitleAlign = ALIGN_BOTTOM;
        displayPadding = (int) (10 * dm.density);
    }

    void addListener(SettingsListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    @SuppressWarnings("unchecked")
    final void notifyListeners() {
        HashSet<SettingsListener> tmpListeners;
        synchronized (listeners) {
            // Copying under the lock and then calling listeners outside it keeps a listener that
            // adds or clears listeners from disturbing the iteration.
            tmpListeners = (HashSet<SettingsListener>) listeners.clone();
        }
        Iterator<SettingsListener> iter = tmpListeners.iterator();
        while (iter.hasNext()) {
            SettingsListener listener = iter.next();
            listener.onSettingsChanged(this);
        }
    }

    /**
     * 获取字幕颜色
     *
     * @return 当前字幕颜色
     */
    public int getDisplayColor() {
        return displayColor;
    }

    /**
     * 设置字幕颜色
     *
     * @param color 设置的目标字幕颜色
     */
    public void setDisplayColor(int color) {
        displayColor = color;
        handler.sendEmptyMessage(1001);
    }

    /**
     * 获取字幕文字的字体大小
     *
     * @return 当前字幕字体大小
     */
    public float getDisplayFontSize() {
        return fontSize;
    }

    /**
     * 设置字幕文字的字体大小
     *
     * @param fontSize 设置的目标字幕文字的字体大小
     */
    public void setDisplayFontSize(float fontSize) {
        this.fontSize = fontSize;
        handler.sendEmptyMessage(1001);
    }

    /**
     * 获取字幕的显示对其方式
     *
     * @return 当前字幕的对其方式
     */
    public int getSubtitleAlign() {
        return subtitleAlign;
    }

    /**
     * 获取字幕的显示距离边界的padding值
     *
     * @return 当前字幕的padding值
     */
    public int getDisplayPadding() {
        return displayPadding;
    }

    /**
     * 设置字幕显示位置
     *
     * @param align   字幕相对屏幕最上端或者最下端对齐，此参数标明对齐方式(SubtitleSettings.ALIGN_BOTTOM或者SubtitleSettings.ALIGN_TOP)
     * @param padding 字幕的padding 距离边界
     */
    public void setDisplayLocation(int align, int padding) {
        // An invalid align changes neither field, posts no message and reports error 3005.
        if (align == ALIGN_BOTTOM || align == ALIGN_TOP) {
            subtitleAlign = align;
            displayPadding = padding;
            handler.sendEmptyMessage(1001);
        } else {
            SubtitleError.notifyErrorOccurred(context, "", errorCallback, 3005,
                    "align only support ALIGN_BOTTOM and ALIGN_TOP, align: " + align);
        }
    }
}
