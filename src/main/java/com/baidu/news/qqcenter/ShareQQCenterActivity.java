package com.baidu.news.qqcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.news.BaseActivity2;
import com.baidu.news.model.CoverShareData;
import com.baidu.news.model.ImageShareData;
import com.baidu.news.model.NewsShareData;
import com.baidu.news.model.ShareData;
import com.baidu.news.share.ShareUtil;
import com.baidu.news.share.ShareWeiboActivity;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.newsgov.R;

import java.io.File;
import java.util.ArrayList;

/**
 * QQ空间分享编辑页
 * 
 * Started by ShareActivity with the share text ("content") and the shared item ("newdata",
 * "coverdata" or "imagedata"). The user edits the text, which is sent as the summary through the
 * QQ SDK; ShareQQCenterListener reports the result and closes this page on success. Without a
 * QQ center token AuthQQCenterActivity runs first.
 */
public class ShareQQCenterActivity extends BaseActivity2 implements View.OnClickListener {

    private EditText contentEdit;
    private ShareData shareData;
    private ArrayList<String> imagePaths = new ArrayList<String>();
    Handler handler = new ShareQQCenterHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_edit);
        Intent intent = getIntent();
        if (intent.hasExtra("newdata")) {
            shareData = intent.getParcelableExtra("newdata");
        } else if (intent.hasExtra("coverdata")) {
            shareData = intent.getParcelableExtra("coverdata");
        } else {
            shareData = intent.getParcelableExtra("imagedata");
        }
        contentEdit = (EditText) findViewById(R.id.share_edit_content);
        contentEdit.setText(intent.getStringExtra("content"));
        if (shareData != null) {
            imagePaths = ShareUtil.collectImagePaths(shareData);
        }
        if (imagePaths.size() > 0 && new File(imagePaths.get(0)).exists()) {
            ShareWeiboActivity.showPicture((ImageView) findViewById(R.id.share_edit_image),
                    imagePaths.get(0));
        }
        findViewById(R.id.share_edit_send).setOnClickListener(this);
        findViewById(R.id.share_edit_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_edit_send:
                if (TextUtils.isEmpty(AppPreferencesHolder.getInstance().getTencentQqCenterToken())) {
                    startActivity(new Intent(this, AuthQQCenterActivity.class));
                } else {
                    share();
                }
                break;
            case R.id.share_edit_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    private void share() {
        String title = "";
        String site = "";
        String targetUrl = "";
        if (shareData instanceof NewsShareData) {
            NewsShareData data = (NewsShareData) shareData;
            title = data.news.title;
            site = data.news.site;
            targetUrl = ShareUtil.getWebNewsUrl2(this, data.news, data.flag == 1);
        } else if (shareData instanceof CoverShareData) {
            title = ((CoverShareData) shareData).title;
            targetUrl = ((CoverShareData) shareData).imageUrl;
        } else if (shareData instanceof ImageShareData) {
            title = ((ImageShareData) shareData).title;
            targetUrl = ((ImageShareData) shareData).imageUrl;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", contentEdit.getText().toString());
        params.putString("targetUrl", targetUrl);
        params.putString("site", site);
        params.putStringArrayList("imageUrl", imagePaths);
        com.tencent.tauth.c.a("YOUR_QQ_APP_ID", this).a(this, params,
                new ShareQQCenterListener(this));
    }
}
