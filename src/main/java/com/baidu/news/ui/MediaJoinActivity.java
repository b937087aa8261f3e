/*
 * Shows a sign-up form whose visible fields depend on the show_type intent extra, checks what the
 * user typed and passes the trimmed values to LogServiceHolder. onCreate binds the views, hides
 * the fields the chosen type does not use and attaches listeners to the back and send text views.
 * onResume repaints every view from the theme read through SettingController. submit checks the
 * fields in a fixed order and stops at the first empty one with a toast; when all checks pass it
 * closes the page through finishPage. The five string fields hold the values from the last submit
 * call, so they only mean something after it has run.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.news.BaseActivity2;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

public class MediaJoinActivity extends BaseActivity2{

    private Context appContext = null;
    private View feedbackRoot = null;
    private EditText mediaNameEdit = null;
    private EditText mediaSiteEdit = null;
    private EditText authorSiteEdit = null;
    private EditText userEdit = null;
    private EditText userPhoneEdit = null;
    private SettingController themeManager;
    private Handler handler = new MediaJoinHandler(this);

    private View mainBody = null;
    private View titleLayout = null;
    private TextView backTextView = null;
    private TextView titleTextView = null;
    private TextView sendTextView = null;

    /**
     * Starts as "media", but onCreate overwrites it with the show_type extra whenever an intent is
     * present. The code branches only on "media" and "author"; any other value keeps the layout's
     * own field visibility and skips the type-specific checks in submit.
     */
    private String showType = "media";//"media,author"
    /**
     * Filled by submit; the author type clears it, because that type only collects a site.
     */
    private String mediaName = "";
    private String siteUrl = "";
    private String userName = "";
    private String userPhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_join_lay);
        appContext = this.getApplicationContext();
        if (getIntent() != null) {
            showType = getIntent().getStringExtra("show_type");
        }
        feedbackRoot = findViewById(R.id.layoutFeedbackRoot);
        // The page background is the drawable CoverBlurManager currently supplies, set before the
        // rest of the views are bound.
        feedbackRoot.setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable());
        mainBody = findViewById(R.id.main_body);

        titleLayout = findViewById(R.id.layoutSettingTitle);
        backTextView = (TextView) findViewById(R.id.back_text_view);
        titleTextView = (TextView) findViewById(R.id.title_text_view);
        sendTextView = (TextView) findViewById(R.id.send_text_view);
        mediaNameEdit = (EditText) findViewById(R.id.join_name_edit);
        mediaSiteEdit = (EditText) findViewById(R.id.join_mediasite_edit);
        authorSiteEdit = (EditText) findViewById(R.id.join_authorsite_edit);
        userEdit = (EditText) findViewById(R.id.join_user_edit);
        userPhoneEdit = (EditText) findViewById(R.id.join_userphone_edit);

        // Media mode asks for a name and a media site; author mode replaces both with a single
        // author site field. Both modes keep the user and phone fields.
        if (showType.equals("media")) {
            //自媒体
            authorSiteEdit.setVisibility(View.GONE);
            mediaNameEdit.setVisibility(View.VISIBLE);
            mediaSiteEdit.setVisibility(View.VISIBLE);
        } else if (showType.equals("author")) {
            //媒体人直播
            authorSiteEdit.setVisibility(View.VISIBLE);
            mediaNameEdit.setVisibility(View.GONE);
            mediaSiteEdit.setVisibility(View.GONE);
        }

        backTextView.setOnClickListener(new MediaJoinPrimaryClickListener(this));
        sendTextView.setOnClickListener(new MediaJoinSecondaryClickListener(this));
        // Must exist before onResume, because applyTheme reads the theme through it and onResume
        // always follows onCreate.
        themeManager = new SettingController(appContext, handler);

    }
    @Override
    public void onResume() {
        super.onResume();
        // The theme is applied again on every resume, so a theme change made on another screen
        // shows when the user comes back.
        applyTheme();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishPage runs after the default back handling, so its slide-down transition is the one
        // applied to the exit.
        finishPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Checks run in this order: type-specific fields, then phone, then user name, then network,
     * and the first failure shows one toast and returns without sending. For example, in media
     * mode with a name typed but a blank site, only the empty-fields toast appears and the phone
     * field is never read. When every check passes, the five values go to clearQuint and the page
     * closes.
     */
    final void submit(){
        if(showType.equals("media")){
            mediaName = mediaNameEdit.getText().toString().trim();
            siteUrl = mediaSiteEdit.getText().toString().trim();
            if(TextUtils.isEmpty(mediaName)
                || TextUtils.isEmpty(siteUrl)) {
                Toast.makeText(appContext,R.string.media_join_media_empty_fail,Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (showType.equals("author")) {
            // Author entries carry no media name, so an empty string is what gets sent for it.
            mediaName = "";
            siteUrl = authorSiteEdit.getText().toString().trim();
            if(TextUtils.isEmpty(siteUrl)) {
                Toast.makeText(appContext,R.string.media_join_media_empty_fail,Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Both values are trimmed, so input made only of spaces counts as empty.
        userName = userEdit.getText().toString().trim();
        userPhone = userPhoneEdit.getText().toString().trim();
        // The phone is checked before the name, so when both are blank the phone toast is the one
        // the user sees.
        if(TextUtils.isEmpty(userPhone)) {
            Toast.makeText(appContext,R.string.media_join_media_phone_empty_fail,Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(userName)) {
            Toast.makeText(appContext,R.string.media_join_user_empty_fail,Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.checkNetworkAvailable(MediaJoinActivity.this)) {
            Toast.makeText(appContext, R.string.network_no_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        LogServiceHolder.getInstance().clearQuint(showType,mediaName,siteUrl,userName,userPhone);

        if (Utils.checkNetworkAvailable(MediaJoinActivity.this)) {
            Toast.makeText(appContext,R.string.media_join_commit_success,Toast.LENGTH_SHORT).show();
            finishPage();
        }
    }

    /**
     * overridePendingTransition has to come right after finish to replace the default exit
     * animation.
     */
    final void finishPage(){
        this.finish();
        overridePendingTransition(R.anim.out_staying, R.anim.out_to_bottom);
    }

    /**
     * Theme.LIGHT gets the light palette and any other theme value gets the night palette. Only
     * the night branch also replaces each edit field's background, with edit_selector_night. Hint
     * colours are the same in both branches.
     */
    private void applyTheme() {
        Theme viewColor = themeManager.getTheme();
        Resources resources = this.getResources();
        if(viewColor == Theme.LIGHT){
            mainBody.setBackgroundColor(resources.getColor(R.color.list_bg_color));
            titleLayout.setBackgroundColor(resources.getColor(R.color.transparent));
            backTextView.setBackgroundResource(R.drawable.title_navigation_btn_selector);
            titleTextView.setTextColor(resources.getColor(R.color.color_white));
            sendTextView.setTextColor(getResources().getColorStateList(R.color.home_nav_item_label_selector));

            mediaNameEdit.setTextColor(resources.getColor(R.color.color_black));
            mediaNameEdit.setHintTextColor(resources.getColor(R.color.search_edittext_light_hiht));
            mediaSiteEdit.setTextColor(resources.getColor(R.color.color_black));
            mediaSiteEdit.setHintTextColor(resources.getColor(R.color.search_edittext_light_hiht));
            authorSiteEdit.setTextColor(resources.getColor(R.color.color_black));
            authorSiteEdit.setHintTextColor(resources.getColor(R.color.search_edittext_light_hiht));
            userEdit.setTextColor(resources.getColor(R.color.color_black));
            userEdit.setHintTextColor(resources.getColor(R.color.search_edittext_light_hiht));
            userPhoneEdit.setTextColor(resources.getColor(R.color.color_black));
            userPhoneEdit.setHintTextColor(resources.getColor(R.color.search_edittext_light_hiht));
        }else{
            mainBody.setBackgroundColor(resources.getColor(R.color.list_bg_color_night));
            titleLayout.setBackgroundColor(resources.getColor(R.color.title_bar_backgroud_night_color));
            backTextView.setBackgroundResource(R.drawable.title_navigation_btn_selector_night);
            titleTextView.setTextColor(resources.getColor(R.color.home_title_txt_night));
            sendTextView.setTextColor(getResources().getColorStateList(R.color.home_nav_item_label_selector_night));


            mediaNameEdit.setTextColor(resources.getColor(R.color.fun_list_title_color_night));
            mediaNameEdit.setHintTextColor(resources.getColor(R.color.search_edittext_light_hiht));
            mediaNameEdit.setBackgroundResource(R.drawable.edit_selector_night);
            mediaSiteEdit.setTextColor(resources.getColor(R.color.fun_list_title_color_night));
            mediaSiteEdit.setHintTextColor(resources.getColor(R.color.search_edittext_light_hiht));
            mediaSiteEdit.setBackgroundResource(R.drawable.edit_selector_night);
            authorSiteEdit.setTextColor(resources.getColor(R.color.fun_list_title_color_night));
            authorSiteEdit.setHintTextColor(resources.getColor(R.color.search_edittext_light_hiht));
            authorSiteEdit.setBackgroundResource(R.drawable.edit_selector_night);
            userEdit.setTextColor(resources.getColor(R.color.fun_list_title_color_night));
            userEdit.setHintTextColor(resources.getColor(R.color.search_edittext_light_hiht));
            userEdit.setBackgroundResource(R.drawable.edit_selector_night);
            userPhoneEdit.setTextColor(resources.getColor(R.color.fun_list_title_color_night));
            userPhoneEdit.setHintTextColor(resources.getColor(R.color.search_edittext_light_hiht));
            userPhoneEdit.setBackgroundResource(R.drawable.edit_selector_night);
        }
    }
}
