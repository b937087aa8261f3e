/*
 * Shows a feedback form with a content field and a contact field over the blurred cover
 * background. Sending uploads the trimmed texts through a SettingController, which reports back on
 * the handler given to it. Empty content shows a toast instead of uploading. The light or night
 * colours are reapplied on every resume from the theme that controller returns.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.news.SafeSwipeBackActivity;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

public class FeedbackActivity extends SafeSwipeBackActivity {
    /**
     * The application context is used for toasts and for the SettingController, so neither holds
     * the activity's context.
     */
    Context appContext;
    private View rootView;
    private View bodyView;
    private View titleBar;
    private TextView backButton;
    private TextView titleView;
    private TextView sendButton;

    private EditText contentEdit;
    private EditText contactEdit;
    /**
     * The original backgrounds are saved so that applyTheme can put them back in the light theme
     * after the night drawable has replaced them.
     */
    private Drawable contentEditBackground;
    private Drawable contactEditBackground;
    /**
     * One watcher instance is registered on both fields.
     */
    private TextWatcher textWatcher = new FeedbackTextWatcher(this);


    private SettingController feedbackManager;
    /**
     * Created with the activity. It is handed to the SettingController for upload results, and
     * hideKeyboard also posts to it.
     */
    private Handler handler = new FeedbackResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);
        appContext = getApplicationContext();
        setSwipeEnabled(false);
        bodyView = findViewById(R.id.root_body);
        rootView = findViewById(R.id.layoutFeedbackRoot);
        rootView.setBackgroundDrawable(CoverBlurManager.getInstance()
                .getCoverDrawable());
        titleBar = findViewById(R.id.layoutSettingTitle);
        backButton = (TextView) findViewById(R.id.back_text_view);
        titleView = (TextView) findViewById(R.id.title_text_view);
        sendButton = (TextView) findViewById(R.id.send_text_view);

        contentEdit = (EditText) findViewById(R.id.content_edit_text);
        contactEdit = (EditText) findViewById(R.id.contact_edit_text);
        contentEditBackground = contentEdit.getBackground();
        contactEditBackground = contactEdit.getBackground();
        contentEdit.addTextChangedListener(textWatcher);
        contactEdit.addTextChangedListener(textWatcher);

        backButton.setOnClickListener(new FeedbackSendClickListener(this));
        sendButton.setOnClickListener(new FeedbackCloseClickListener(this));

        // Created last, after the handler. onResume runs after onCreate, so applyTheme always
        // finds it set.
        feedbackManager = new SettingController(appContext, handler);
    }

    /**
     * Asks the input method to hide the keyboard using the content field's window token.
     * FeedbackBackRunnable then runs on the handler 30 ms later.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);

        handler.postDelayed(new FeedbackBackRunnable(this), 30);
    }

    @Override
    public void onResume() {
        super.onResume();
        applyTheme();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Any exception from the default back handling is printed and swallowed. On success the page
     * slides out to the bottom.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
            overridePendingTransition(R.anim.stay, R.anim.out_to_bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Content that is only whitespace counts as empty and gets the toast. Otherwise both fields
     * are sent trimmed, for example "  hi " as "hi", and the contact may be empty.
     */
    final void submitFeedback() {
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim()) ){
            Toast.makeText(appContext, R.string.send_feedback_empty_fail, Toast.LENGTH_SHORT).show();
        }else {
            feedbackManager.uploadFeedback(contentEdit.getText().toString().trim(),
                    contactEdit.getText().toString().trim());
        }
    }

    /**
     * Theme.LIGHT gets the light colours and the saved edit backgrounds; any other theme value
     * gets the night colours and the night edit drawable.
     */
    private void applyTheme() {
        Theme mTheme = feedbackManager.getTheme();
        Resources r = getResources();
        if (mTheme == Theme.LIGHT) {
            bodyView.setBackgroundColor(r.getColor(R.color.list_bg_color));
            titleBar.setBackgroundColor(r.getColor(R.color.transparent));
            backButton
                    .setBackgroundResource(R.drawable.setting_page_title_bar_close_selector);
            titleView.setTextColor(r.getColor(R.color.color_white));
            sendButton.setTextColor(r.getColor(R.color.title_bar_title_color));
            contentEdit.setTextColor(r.getColor(R.color.color_black));
            contentEdit.setHintTextColor(r
                    .getColor(R.color.search_edittext_light_hiht));
            contentEdit.setBackgroundDrawable(contentEditBackground);

            contactEdit.setTextColor(r.getColor(R.color.color_black));
            contactEdit.setHintTextColor(r
                    .getColor(R.color.search_edittext_light_hiht));
            contactEdit.setBackgroundDrawable(contactEditBackground);
        } else {
            bodyView.setBackgroundColor(r
                    .getColor(R.color.list_bg_color_night));
            titleBar.setBackgroundColor(r
                    .getColor(R.color.title_bar_backgroud_night_color));
            backButton
                    .setBackgroundResource(R.drawable.setting_page_title_bar_close_night_selector);
            titleView.setTextColor(r.getColor(R.color.home_title_txt_night));
            sendButton
                    .setTextColor(r.getColor(R.color.title_bar_title_night_color));
            contentEdit.setTextColor(r
                    .getColor(R.color.fun_list_title_color_night));
            contentEdit.setHintTextColor(r
                    .getColor(R.color.search_edittext_night_hiht));
            contentEdit.setBackgroundResource(R.drawable.edit_selector_night);

            contactEdit.setTextColor(r
                    .getColor(R.color.fun_list_title_color_night));
            contactEdit.setHintTextColor(r
                    .getColor(R.color.search_edittext_night_hiht));
            contactEdit.setBackgroundResource(R.drawable.edit_selector_night);
        }
    }
}
