/*
 * Shows a small themed popup with reply and copy items, either near an anchor view or centered in
 * the activity window. The constructor inflates the layout once and reads the screen's scaled
 * density. Each show() reapplies the size and the light or night styling, reattaches the click
 * listeners and positions the window. A tap on either item reports the tapped view's id to the
 * MenuItemListener and dismisses the popup, and a touch outside the popup also dismisses it.
 */
package com.baidu.news.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

public class CommentPopupMenu {

    private TextView copyText;

    private Context context;

    /**
     * Package-private so the copy and reply click listeners can reach it; it may be null, in which
     * case a tap only dismisses the popup.
     */
    MenuItemListener listener;

    PopupWindow popupWindow;

    /**
     * Popup size in units that are multiplied by scaledDensity when the popup is shown, e.g. 144
     * by 2.0 gives 288 px.
     */
    private int popupWidth = 144;

    private int popupHeight = 72;

    private LayoutInflater inflater;

    private View rootView;

    private View copyItem;

    private ImageView copyIcon;

    private WindowManager windowManager;

    private TextView replyText;

    private View replyItem;

    private ImageView replyIcon;

    /**
     * Uses scaledDensity rather than density, so the popup size also follows the user's font scale
     * setting.
     */
    private float density;

    public CommentPopupMenu(Context context) {
        this.context = context;

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        density = metrics.scaledDensity;

        popupWindow = new PopupWindow(context);
        // Lets the popup close on a touch outside it; this works together with
        // setOutsideTouchable(true) in applyTheme.
        popupWindow.setTouchInterceptor(new OutsideTouchListener(this));

        View contentView = inflater.inflate(R.layout.popup_menu, null);
        initViews(contentView);
    }

    private void initViews(View contentView) {
        rootView = contentView;

        replyItem = contentView.findViewById(R.id.reply);
        replyIcon = (ImageView)contentView.findViewById(R.id.reply_icon);
        replyText = (TextView)contentView.findViewById(R.id.reply_text);

        copyItem = contentView.findViewById(R.id.copy);
        copyIcon = (ImageView)contentView.findViewById(R.id.copy_icon);
        copyText = (TextView)contentView.findViewById(R.id.copy_text);

        popupWindow.setContentView(contentView);

    }

    /**
     * Restyles from the current view mode on every call, so a theme switch between two shows is
     * picked up without rebuilding the menu.
     */
    public void show(View view) {
        applyTheme();
        // New listener objects are created on each show; they read the listener field at tap time,
        // so setListener may be called before or after show().
        copyItem.setOnClickListener(new CopyClickListener(this));
        replyItem.setOnClickListener(new ReplyClickListener(this));
        if (view == null) {
            // A null anchor centers the popup on the decor view.
            // context must be an Activity here.
            View decorView = ((Activity)context).getWindow().getDecorView();
            popupWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);
        } else {
            int coords[] = new int[2];
            view.getLocationOnScreen(coords);
            Rect anchorRect = new Rect(coords[0], coords[1], coords[0] + view.getWidth(),
                    coords[1] + view.getHeight());

            int popupXOffset = (int)(popupWidth * density);
            int popupYOffset = (int)(popupHeight * density);

            int sHeight = Utils.getScreenHeight(context);
            // popupWindow.getWidth() returns the width set in applyTheme just above, so this
            // centers the popup horizontally on the anchor.
            int x = anchorRect.centerX() - popupWindow.getWidth() / 2;
            if (anchorRect.top > sHeight + popupYOffset) {
            }
            // The popup's bottom edge lands on the anchor's vertical center. For example, an
            // anchor with top 500 and height 100 has centerY 550, and with a 144 px popup y is
            // 406.
            int y = anchorRect.centerY() - popupYOffset;

            // No gravity makes x and y absolute screen coordinates from the top-left.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x,
                    y);
        }
    }

    /**
     * Only the copy item is hidden, and show() never restores its visibility, so it stays hidden
     * for later shows of this instance.
     */
    public void hide() {
        if (copyItem != null) {
            copyItem.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("deprecation")
    private void applyTheme() {

        int popupXOffset = (int)(popupWidth * density);
        int popupYOffset = (int)(popupHeight * density);

        popupWindow.setWidth(popupXOffset);
        popupWindow.setHeight(popupYOffset);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        // Any view mode other than LIGHT falls through to the night resources.
        if (AppPreferencesHolder.getInstance().getViewMode() == Theme.LIGHT) {
            popupWindow.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.comment_window));

            replyItem.setBackgroundResource(R.drawable.comment_popup_item_bg_selector);
            replyText.setTextColor(context.getResources().getColor(R.color.comment_popup_item_text_color));
            replyIcon.setImageResource(R.drawable.comment_window_reply);

            copyItem.setBackgroundResource(R.drawable.comment_popup_item_bg_selector);
            copyText.setTextColor(context.getResources().getColor(R.color.comment_popup_item_text_color));
            copyIcon.setImageResource(R.drawable.comment_window_copy);

        } else {
            popupWindow.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.night_mode_comment_window));

            replyItem.setBackgroundResource(R.drawable.comment_popup_item_bg_selector_night);
            replyText.setTextColor(context.getResources().getColor(R.color.comment_popup_item_text_color_night));
            replyIcon.setImageResource(R.drawable.night_mode_comment_window_reply);

            copyItem.setBackgroundResource(R.drawable.comment_popup_item_bg_selector_night);
            copyText.setTextColor(context.getResources().getColor(R.color.comment_popup_item_text_color_night));
            copyIcon.setImageResource(R.drawable.night_mode_comment_window_copy);
        }
    }

    public void setListener(MenuItemListener listener) {
        this.listener = listener;
    }

}
