/*
 * Builds the token in onCreate from the stored Sina token and expiry, then waits for a send or
 * cancel tap. Sending needs a token whose a() check passes. Otherwise reauthorize shows
 * loadingDialog, creates ssoHandler and hands it a WeiboAuthCallback, and onActivityResult
 * forwards the matching result to that handler. Once sending begins, loadingDialog is hidden and
 * progressDialog, which the back key cannot cancel, stays up. The helper listeners and the handler
 * are constructed with this activity.
 */
package com.baidu.news.share;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.news.BaseActivity2;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.newsgov.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 新浪微博分享编辑页
 * 
 * Shows the text and the first picture it is started with ("com.weibo.android.content",
 * "com.weibo.android.pic.uri"), lets the user edit the text and sends it through the Sina SDK.
 * Without a valid token the SDK's authorization runs first; WeiboAuthCallback saves the token and
 * calls onAuthorized, which sends. ShareWeiboRequestListener reports the result.
 */
public class ShareWeiboActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Only results with this request code are passed to ssoHandler.
     */
    private static final int REQUEST_SSO = 32973;

    /**
     * Stays null unless both stored values exist.
     */
    com.f.a.a.a_2 accessToken;
    AppPreferences accountStore;
    LogService logService;
    /** 授权中 */
    ProgressDialog loadingDialog;
    /** 发送中 */
    ProgressDialog progressDialog;
    /** Only 2 makes a successful send post a ShareEvent; no caller passes it, so it stays 0. */
    int shareType;
    EditText contentEdit;

    /**
     * Set only when the first passed path names an existing file; null sends the text alone.
     */
    private String picPath;
    /**
     * Null until reauthorize runs.
     */
    private com.f.a.a.c.a_2 ssoHandler;
    Handler handler = new ShareWeiboHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_edit);
        accountStore = AppPreferencesHolder.getInstance();
        logService = LogServiceHolder.getInstance();
        String token = accountStore.getSinaToken();
        String expiresIn = accountStore.getSinaExpireIn();
        if (token != null && expiresIn != null) {
            accessToken = new com.f.a.a.a_2(token, expiresIn);
        }

        contentEdit = (EditText) findViewById(R.id.share_edit_content);
        contentEdit.setText(getIntent().getStringExtra("com.weibo.android.content"));
        ArrayList<String> pics = getIntent().getStringArrayListExtra("com.weibo.android.pic.uri");
        // Later paths in the list are ignored.
        if (pics != null && pics.size() > 0 && new File(pics.get(0)).exists()) {
            picPath = pics.get(0);
            showPicture((ImageView) findViewById(R.id.share_edit_image), picPath);
        }
        findViewById(R.id.share_edit_send).setOnClickListener(this);
        findViewById(R.id.share_edit_cancel).setOnClickListener(this);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.loading));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
    }

    public static void showPicture(ImageView view, String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Decodes at a quarter of the width and height, a sixteenth of the pixels: a 2000x1600
        // file gives a 500x400 bitmap.
        opts.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        // decodeFile returns null for an unreadable file, and the view is then left unchanged.
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_edit_send:
                // The null test comes first so a() is never called on a missing token.
                if (accessToken != null && accessToken.a()) {
                    onAuthorized();
                } else {
                    reauthorize();
                }
                break;
            case R.id.share_edit_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the edited text, with the picture when there is one.
     */
    void onAuthorized() {
        // loadingDialog is hidden in case authorization showed it, leaving only the send dialog on
        // screen.
        loadingDialog.hide();
        progressDialog.show();
        String content = contentEdit.getText().toString();
        com.f.a.a.a.a_2 weibo = new com.f.a.a.a.a_2(accessToken);
        // With a picture, the overload taking the path is used; otherwise the one without it.
        if (picPath != null) {
            weibo.a(content, picPath, "", "", new ShareWeiboRequestListener(this));
        } else {
            weibo.a(content, "", "", new ShareWeiboRequestListener(this));
        }
    }

    /**
     * Starts the SDK's authorization; WeiboAuthCallback receives the result.
     */
    void reauthorize() {
        loadingDialog.show();
        com.f.a.a.b_2 authInfo = com.f.a.a.b_2.a("YOUR_WEIBO_APP_KEY",
                "https://api.weibo.com/oauth2/default.html");
        com.f.a.a.d.b_2.b(this);
        ssoHandler = new com.f.a.a.c.a_2(this, authInfo);
        ssoHandler.a(new WeiboAuthCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before reauthorize has run are ignored.
        if (requestCode == REQUEST_SSO && ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before the activity is destroyed so no dialog window outlives
        // it.
        loadingDialog.dismiss();
        progressDialog.dismiss();
        super.onDestroy();
    }
}
