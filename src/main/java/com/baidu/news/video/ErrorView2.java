/*
 * An overlay that inflates the error layout into itself and switches between three tips: a
 * full-screen network tip, a bottom network tip and a message tip for other errors. Callers use
 * showError to pick a tip by error type and mode. setOnClickListener passes retry taps from both
 * retry buttons to one listener. setViewMode switches backgrounds and text colours for the theme.
 */
package com.baidu.news.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

public class ErrorView2 extends RelativeLayout {
    private ViewGroup netFullScreenTip;
    private ViewGroup netBottomTip;
    private ViewGroup otherErrorTip;
    private ViewGroup rootView;
    private Button fullRetryButton;
    private Button bottomRetryButton;
    private TextView otherErrorMsg;
    private ImageView otherErrorImage;
    private TextView tipText1;
    private TextView tipText2;
    private TextView networkTips;
    private Context context;

    public ErrorView2(Context context) {
        super(context);
        this.context = context;
        this.initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view itself, so rootView and this search
        // the same view tree.
        this.rootView = (ViewGroup) inflater.inflate(R.layout.error_layout, this, true);
        this.netFullScreenTip = (ViewGroup)this.rootView.findViewById(R.id.net_full_screen_tip);
        this.netBottomTip = (ViewGroup)this.rootView.findViewById(R.id.net_bottom_tip);
        this.otherErrorTip = (ViewGroup)this.rootView.findViewById(R.id.other_error_tip);
        this.fullRetryButton = (Button)this.rootView.findViewById(R.id.btn_full_retry);
        this.bottomRetryButton = (Button) this.rootView.findViewById(R.id.btn_bottom_retry);
        this.otherErrorMsg = (TextView) this.rootView.findViewById(R.id.other_error_msg);
        this.otherErrorImage = (ImageView)this.rootView.findViewById(R.id.other_error_img);
        this.tipText1 = (TextView) this.findViewById(R.id.tip_text1);
        this.tipText2 = (TextView) this.findViewById(R.id.tip_text2);
        this.networkTips = (TextView) this.findViewById(R.id.network_tips);
        // Each retry button is tagged with its own id so a shared listener can tell which button
        // was tapped.
        this.fullRetryButton.setTag(R.id.btn_full_retry);
        this.bottomRetryButton.setTag(R.id.btn_bottom_retry);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Overridden so the listener goes to both retry buttons instead of this view; taps on the
        // rest of the overlay are not reported.
        this.fullRetryButton.setOnClickListener(listener);
        this.bottomRetryButton.setOnClickListener(listener);
    }

    // mode 0: full screen retry tip, mode 1: toast only
    private void showNetError(int mode) {
        // Any earlier other-error message is hidden first, whatever the mode.
        this.otherErrorTip.setVisibility(View.GONE);
        switch(mode) {
            case 0:
                this.setVisibility(View.VISIBLE);
                this.netFullScreenTip.setVisibility(View.VISIBLE);
                this.netBottomTip.setVisibility(View.GONE);
                break;
            case 1:
                this.netFullScreenTip.setVisibility(View.GONE);
                this.netBottomTip.setVisibility(View.GONE);
                // Both network tips are hidden so only the short toast shows.
                Toast.makeText(this.context, this.context.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                break;
            // Any other mode leaves both network tips as they were.
            default:
                break;
        }

    }

    private void showOtherError(String message, int mode) {
        this.netFullScreenTip.setVisibility(View.GONE);
        this.netBottomTip.setVisibility(View.GONE);
        this.otherErrorTip.setVisibility(View.VISIBLE);
        // Only the message text changes; the image comes from setViewMode.
        this.otherErrorMsg.setText(message);
    }

    public void showError(ErrorType type, String message, int mode) {
        // The overlay is made visible before dispatching, so it stays visible even in mode 1,
        // which only shows a toast.
        this.setVisibility(View.VISIBLE);
        switch(type) {
            case NetError:
                this.showNetError(mode);
                break;
            case OtherError:
                this.showOtherError(message, mode);
        }

    }

    public void setViewMode(Theme theme) {
        // Any theme other than LIGHT gets the night-mode resources.
        if(theme == Theme.LIGHT) {
            this.netBottomTip.setBackgroundResource(R.drawable.frame_bg);
            this.netFullScreenTip.setBackgroundResource(R.drawable.frame_bg);
            this.tipText1.setTextColor(-10724260);
            this.tipText2.setTextColor(-6250336);
            this.networkTips.setTextColor(-10724260);
            this.otherErrorImage.setBackgroundResource(R.drawable.default_pic);
        } else {
            this.netBottomTip.setBackgroundResource(R.drawable.night_mode_frame_bg);
            this.netFullScreenTip.setBackgroundResource(R.drawable.night_mode_frame_bg);
            this.tipText1.setTextColor(-9803158);
            this.tipText2.setTextColor(-11908534);
            this.networkTips.setTextColor(-9803158);
            this.otherErrorImage.setBackgroundResource(R.drawable.night_mode_default_pic);
        }

        this.invalidate();
    }
}
