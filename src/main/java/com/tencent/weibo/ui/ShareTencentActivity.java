package com.tencent.weibo.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.news.BaseActivity2;
import com.baidu.news.share.ShareWeiboActivity;
import com.baidu.news.share.WeiboSendCallback;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 腾讯微博分享编辑页
 * 
 * Shows the text ("content") and the first picture ("pic.uri") it is started with, lets the user
 * edit the text and sends it through the Tencent Weibo SDK; WeiboSendCallback reports the result.
 * Without a stored token AuthTencentActivity runs first, and the text is sent once it returns
 * RESULT_OK.
 */
public class ShareTencentActivity extends BaseActivity2 implements View.OnClickListener {

    private static final int REQUEST_AUTH = 1;

    private EditText contentEdit;
    private String picPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_edit);
        contentEdit = (EditText) findViewById(R.id.share_edit_content);
        contentEdit.setText(getIntent().getStringExtra("content"));
        ArrayList<String> pics = getIntent().getStringArrayListExtra("pic.uri");
        if (pics != null && pics.size() > 0 && new File(pics.get(0)).exists()) {
            picPath = pics.get(0);
            ShareWeiboActivity.showPicture((ImageView) findViewById(R.id.share_edit_image), picPath);
        }
        findViewById(R.id.share_edit_send).setOnClickListener(this);
        findViewById(R.id.share_edit_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_edit_send:
                String accessToken = com.tencent.weibo.b.a.a.a.c.a(this, "ACCESS_TOKEN");
                if (Utils.isEmpty(accessToken)) {
                    startActivityForResult(new Intent(this, AuthTencentActivity.class), REQUEST_AUTH);
                } else {
                    send(accessToken);
                }
                break;
            case R.id.share_edit_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AUTH && resultCode == RESULT_OK) {
            send(com.tencent.weibo.b.a.a.a.c.a(this, "ACCESS_TOKEN"));
        }
    }

    /**
     * Sends the edited text, with the picture when there is one, then closes this page.
     */
    private void send(String accessToken) {
        if (!Utils.checkNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.version_dialog_net_fail_prompt),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        com.tencent.weibo.b.a.a.c weibo = new com.tencent.weibo.b.a.a.c(
                new com.tencent.weibo.b.a.c.a_2(accessToken));
        String content = contentEdit.getText().toString();
        Bitmap img = picPath == null ? null : BitmapFactory.decodeFile(picPath);
        if (img != null) {
            // With a picture the text goes URL-encoded, as ShareUtil sends it.
            try {
                content = URLEncoder.encode(content, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            weibo.a(this, content, "json", 0.0, 0.0, img, 0, 0, new WeiboSendCallback(this), null, 4);
        } else {
            weibo.a(this, content, "json", 0.0, 0.0, 0, 0, new WeiboSendCallback(this), null, 4);
        }
        finish();
    }
}
