package com.baidu.news.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.news.BaseActivity2;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.model.CoverShareData;
import com.baidu.news.model.ImagePart;
import com.baidu.news.model.ImageShareData;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsShareData;
import com.baidu.news.model.Part;
import com.baidu.news.model.ShareData;
import com.baidu.news.model.TextPart;
import com.baidu.news.qqcenter.ShareQQCenterActivity;
import com.baidu.news.share.ShareWeiboActivity;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.news.weixin.WeixinShareHelper;
import com.baidu.newsgov.R;
import com.tencent.weibo.ui.ShareTencentActivity;

import java.io.File;
import java.util.ArrayList;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShareActivity extends BaseActivity2 implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = ShareActivity.class.getSimpleName();

    private AppPreferences themeManager;

    private LogService shareManager;

    private ShareData shareData;

    private int viewMode = 1;

    private ArrayList<ShareItem> shareItems = new ArrayList<ShareItem>();

    private LinearLayout shareBoardLayout;

    private TextView shareTitleView;

    private RelativeLayout shareRootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null || !bundle.containsKey("data") || bundle.getParcelable("data") == null) {
            finish();
        } else {
            shareData = (ShareData)bundle.getParcelable("data");
            AppLog.logDetail(TAG, "type = " + shareData.type);
            if (bundle.containsKey("viewmode")) {
                viewMode = bundle.getInt("viewmode");
            }
            themeManager = AppPreferencesHolder.getInstance();
            shareManager = LogServiceHolder.getInstance();
            buildShareBoard();
        }
    }

    private void buildShareBoard() {
        shareTitleView = (TextView)findViewById(R.id.share_title);
        shareRootLayout = (RelativeLayout)findViewById(R.id.layout);
        findViewById(R.id.intercept).setOnTouchListener(this);

        shareItems.add(new ShareItem("sina_weibo", R.drawable.share_sina, R.string.sina_weibo));
        shareItems.add(new ShareItem("tencent_weibo", R.drawable.share_tencent_weibo,
                R.string.tencent_weibo));
        shareItems.add(new ShareItem("weixin", R.drawable.share_weixin, R.string.weixin));
        shareItems.add(new ShareItem("pengyouquan", R.drawable.share_weixin_friend, R.string.pengyouquan));
        if (shareData.type == 1) {
            shareItems.add(new ShareItem("qqcenter", R.drawable.share_qq_zone,
                    R.string.tencent_qqcenter_setting_title_label));
        }

        if (shareData.type == 1
                || (shareData.type == 2 && ((CoverShareData)shareData).news != null)) {
            shareItems.add(new ShareItem("sms", R.drawable.share_message, R.string.sms));
            shareItems.add(new ShareItem("email", R.drawable.share_email, R.string.email));
        }

        shareBoardLayout = new LinearLayout(this);
        shareBoardLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.share_title);
        shareRootLayout.addView(shareBoardLayout, layoutParams);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        params.width = dm.widthPixels;
        getWindow().setAttributes(params);

        int vmargin = getResources().getDimensionPixelSize(R.dimen.share_btn_vertical_margin);
        int width = getResources().getDimensionPixelSize(R.dimen.share_btn_width);
        // four buttons per row, the free width is split into five gaps
        int hmargin = (int)((Utils.getScreenWidth(getApplicationContext())
                - getResources().getDimensionPixelSize(R.dimen.share_board_margin_left)
                - getResources().getDimensionPixelSize(R.dimen.share_board_margin_right)
                - getResources().getDimensionPixelSize(R.dimen.share_board_shadow_width) * 2
                - width * 4) / 5f);

        boolean firstLine = true;
        LinearLayout lineLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < shareItems.size(); i++) {
            ShareItem item = shareItems.get(i);

            ViewGroup btnView = (ViewGroup)getLayoutInflater().inflate(R.layout.share_btn, null);
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            btnParams.leftMargin = hmargin;
            lineLayout.addView(btnView, btnParams);
            btnView.setOnClickListener(this);
            btnView.setTag(item.key);
            item.bindView(btnView);

            ImageView icon = (ImageView)btnView.findViewById(R.id.icon);
            icon.setImageResource(item.iconRes);
            TextView txt = (TextView)btnView.findViewById(R.id.title);
            txt.setText(item.titleRes);

            if (i % 4 == 3
                    || i == shareItems.size() - 1) {

                if (firstLine) {
                    firstLine = false;
                    lineParams.topMargin = getResources().getDimensionPixelSize(R.dimen.share_board_margin_top);
                    lineParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.share_board_margin_bottom);
                } else {
                    if (i == shareItems.size() - 1) {
                        lineParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.share_board_margin_bottom);
                    }
                }
                shareBoardLayout.addView(lineLayout, lineParams);
                lineLayout = new LinearLayout(this);
                lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lineParams.topMargin = vmargin;
            }
        }

        applyTheme();
    }

    private void applyTheme() {
        shareRootLayout.setBackgroundResource(viewMode == 1 ? R.drawable.settings_window
                : R.drawable.night_mode_settings_window);
        shareTitleView.setTextColor(getResources().getColor(
                viewMode == 1 ? R.color.share_dialog_title_txt_color
                        : R.color.share_dialog_title_txt_color_night));

        for (int i = 0; i < shareItems.size(); i++) {
            ViewGroup btnView = shareItems.get(i).view;
            if (btnView != null) {
                ImageView icon = (ImageView)btnView.findViewById(R.id.icon);
                icon.setAlpha(viewMode == 1 ? 255 : 127);
                TextView txt = (TextView)btnView.findViewById(R.id.title);
                txt.setTextColor(getResources().getColor(
                        viewMode == 1 ? R.color.share_btn_title_txt_color
                                : R.color.share_btn_title_txt_color_night));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shareItems.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.share_btn:
                if (v.getTag() != null) {
                    String tag = v.getTag().toString();
                    AppLog.logDetail(TAG, "tag = " + tag);

                    if ("sina_weibo".equals(tag)) {
                        shareToSinaWeibo();
                        finish();
                    } else if ("tencent_weibo".equals(tag)) {
                        shareToTencentWeibo();
                        finish();
                    } else if ("weixin".equals(tag)) {
                        shareToWeixin(false);
                        finish();
                    } else if ("pengyouquan".equals(tag)) {
                        shareToWeixin(true);
                        finish();
                    } else if ("sms".equals(tag)) {
                        sendSms();
                        finish();
                    } else if ("email".equals(tag)) {
                        sendEmail();
                        finish();
                    } else if ("qqcenter".equals(tag)) {
                        shareToQQCenter();
                        finish();
                    }
                }
                break;
            case R.id.share_layout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppLog.logDetail(TAG, "onTouch event = " + event.getAction());
        finish();
        return true;
    }

    private void shareToTencentWeibo() {
        Intent intent = new Intent(this, ShareTencentActivity.class);
        intent.putExtra("content", buildWeiboText(shareData));
        intent.putExtra("pic.uri", collectImagePaths(shareData));
        Utils.startActivitySafely(this, intent);

        try {
            switch (shareData.type) {
                case 1:
                    NewsShareData newsShareData = (NewsShareData)shareData;
                    logShareEvent(newsShareData.subType, newsShareData.text,
                            newsShareData.news.newsId, newsShareData.news.extra,
                            2);
                    break;
                case 2:
                    logCoverShare(2);
                    break;
                case 3:
                    logShareStat(((ImageShareData)shareData).imageUrl,
                            2);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
        }

        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_staying);
    }

    private void shareToQQCenter() {
        Intent intent = new Intent(this, ShareQQCenterActivity.class);
        intent.putExtra("content", buildWeiboText(shareData));

        try {
            switch (shareData.type) {
                case 1:
                    NewsShareData newsShareData = (NewsShareData)shareData;
                    intent.putExtra("newdata", newsShareData);
                    Utils.startActivitySafely(this, intent);
                    logShareEvent(newsShareData.subType, newsShareData.text,
                            newsShareData.news.newsId, newsShareData.news.extra,
                            7);
                    break;
                case 2:
                    CoverShareData coverShareData = (CoverShareData)shareData;
                    intent.putExtra("coverdata", coverShareData);
                    Utils.startActivitySafely(this, intent);
                    logCoverShare(7);
                    break;
                case 3:
                    ImageShareData imageShareData = (ImageShareData)shareData;
                    intent.putExtra("imagedata", imageShareData);
                    Utils.startActivitySafely(this, intent);
                    logShareStat(((ImageShareData)shareData).imageUrl,
                            7);
                    break;
                default:
                    break;
            }

        } catch (Exception ex) {
        }
        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_staying);
    }

    public boolean startWeiboShare(String content, ArrayList<String> images) {
        Intent intent = new Intent(this, ShareWeiboActivity.class);
        intent.putExtra("com.weibo.android.content", content);
        intent.putExtra("com.weibo.android.pic.uri", images);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
        return true;
    }

    private void shareToSinaWeibo() {
        try {
            startWeiboShare(buildWeiboText(shareData), collectImagePaths(shareData));

            switch (shareData.type) {
                case 1:
                    NewsShareData newsShareData = (NewsShareData)shareData;
                    logShareEvent(newsShareData.subType, newsShareData.text,
                            newsShareData.news.newsId, newsShareData.news.extra,
                            1);
                    break;
                case 2:
                    logCoverShare(1);
                    break;
                case 3:
                    logShareStat(((ImageShareData)shareData).imageUrl,
                            1);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
        }

        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_staying);
    }


    private String buildWeiboText(ShareData shareData) {
        if (shareData == null) {
            return null;
        }

        String text = "";
        String url = getString(R.string.weibo_share_app_url);

        switch (shareData.type) {
            case 1:
                News news = ((NewsShareData)shareData).news;
                if (Utils.isEmpty(text)) {
                    text = " 【" + news.title + "】 " + news.url + " "
                            + getString(R.string.weibo_share_source) + url;
                } else {
                    String tail = " 【" + news.title + "】 " + news.url + " "
                            + getString(R.string.weibo_share_source);
                    // weibo posts are limited to 140 characters, the prefix is cut to fit
                    int remain = 140 - tail.length() - url.length() - text.length();
                    if (remain > 0) {
                        text += tail + url;
                    } else {
                        text = text.substring(0, text.length() + remain) + tail + url;
                    }
                }
                break;
            case 2:
                CoverShareData coverData = (CoverShareData)shareData;
                if (coverData.news != null) {
                    News firstNews = coverData.news;
                    if (Utils.isEmpty(text)) {
                        text = " 【" + firstNews.title + "】 " + firstNews.url + " "
                                + getString(R.string.weibo_share_source) + url;
                    } else {
                        String tail = " 【" + firstNews.title + "】 " + firstNews.url + " "
                                + getString(R.string.weibo_share_source);
                        int remain = 140 - tail.length() - url.length() - text.length();
                        if (remain > 0) {
                            text += tail + url;
                        } else {
                            text = text.substring(0, text.length() + remain) + tail + url;
                        }
                    }
                } else {
                    text += " 【" + coverData.title + "】" + " "
                            + (coverData.sourceUrl == null ? "" : coverData.sourceUrl) + " "
                            + getString(R.string.weibo_share_source) + url;
                }
                break;
            case 3:
                ImageShareData imageData = (ImageShareData)shareData;
                text += getString(R.string.share_image)
                        + " "
                        + (imageData.summary == null ? "" : imageData.summary)
                        + " "
                        + getString(R.string.weibo_share_source) + url;
                break;
            default:
                break;
        }

        return text;
    }

    private ArrayList<String> collectImagePaths(ShareData shareData) {
        ArrayList<String> images = new ArrayList<String>();

        if (shareData == null) {
            return images;
        }

        switch (shareData.type) {
            case 1:
                News news = ((NewsShareData)shareData).news;
                for (int i = 0; i < news.parts.size(); i++) {
                    Part part = news.parts.get(i);
                    if (part instanceof ImagePart) {
                        String url = ((ImagePart)part).mediumImage.url;
                        // cached file of the image in the image loader's disk cache
                        File file = ImageLoader.getInstance().getDiscCache().get(url);
                        if (file.exists() && file.canRead()) {
                            images.add(file.getAbsolutePath());
                        }
                    }
                }
                break;
            case 2:
                CoverShareData coverData = (CoverShareData)shareData;
                images.add(coverData.imagePath);
                break;

            case 3:
                ImageShareData imageData = (ImageShareData)shareData;
                images.add(imageData.title);
                break;
            default:
                break;
        }

        return images;
    }

    private String buildSmsText(ShareData shareData) {
        if (shareData == null) {
            return null;
        }

        String text = "";
        String url = getString(R.string.weibo_share_app_url);

        switch (shareData.type) {
            case 1:
                News news = ((NewsShareData)shareData).news;

                text = "[" + news.title + "]" + "\n" + news.url + "\n"
                        + getString(R.string.weibo_share_source) + url;
                break;
            case 2:
                CoverShareData coverShareData = (CoverShareData)shareData;
                text += " 【" + coverShareData.title + "】" + "\n"
                        + (coverShareData.sourceUrl == null ? "" : coverShareData.sourceUrl) + "\n"
                        + getString(R.string.weibo_share_source) + url;
                break;
            case 3:
                ImageShareData imageData = (ImageShareData)shareData;
                text = "[" + getString(R.string.image) + "]" + "\n"
                        + (imageData.summary == null ? "" : imageData.summary) + "\n"
                        + getString(R.string.weibo_share_source) + url;
                break;
            default:
                break;
        }

        return text;
    }

    private void sendSms() {
        String smsText = buildSmsText(shareData);

        if (!Utils.isEmpty(smsText)) {
            try {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.putExtra("sms_body", smsText);
                intent.setData(Uri.parse("smsto:"));
                Utils.startActivitySafely(this, intent);

                if (shareData.type == 1) {
                    NewsShareData newsShareData = (NewsShareData)shareData;
                    logShareEvent(newsShareData.subType, newsShareData.text,
                            newsShareData.news.newsId, newsShareData.news.extra,
                            4);
                }
            } catch (Exception ex) {
                AppLog.logMessage("exception happens");
            }
        }
    }

    private void sendEmail() {
        if (shareData == null) {
            return;
        }

        try {
            String subject = buildEmailSubject(shareData);
            String bodyHTML = buildEmailHtml(shareData);

            Intent e = new Intent(Intent.ACTION_SEND);
            e.setType("text/html");
            e.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(bodyHTML));
            e.putExtra(Intent.EXTRA_SUBJECT, subject);
            e.setType("message/rfc822");
            Utils.startActivitySafely(this, Intent.createChooser(e, "Choose Email Client"));

            if (shareData.type == 1) {
                NewsShareData newsShareData = (NewsShareData)shareData;
                logShareEvent(newsShareData.subType, newsShareData.text,
                        newsShareData.news.newsId, newsShareData.news.extra,
                        3);
            } else {
                logShareEvent(shareData.subType, null, null, null,
                        3);
            }
        } catch (Exception ex) {
            AppLog.logMessage("exception happens");
        }
    }

    public void logShareEvent(int subType, String text, String newsId, String extra, int partStatCode) {
        shareManager.recordTextExtraCode(shareData.subType, text, newsId, extra, partStatCode);
    }

    public void logShareStat(String imageUrl, int id) {
        shareManager.recordEvent(1, imageUrl, id);
    }

    public void logCoverShare(int shareId) {
        CoverShareData coverData = (CoverShareData)shareData;
        if (TextUtils.isEmpty(coverData.category)) {
            shareManager.recordQuad("news", coverData.imageUrl,
                    coverData.news == null ? null : coverData.news.newsId, null, shareId);
        } else {
            shareManager.recordQuad(coverData.category, coverData.imageUrl,
                    coverData.news == null ? null : coverData.news.newsId,
                    coverData.extra, shareId);
        }
    }

    private String buildEmailSubject(ShareData shareData) {
        if (shareData == null) {
            return null;
        }

        String subject = "";
        switch (shareData.type) {
            case 1:
                News news = ((NewsShareData)shareData).news;
                subject = getString(R.string.email_share_subject) + " [" + news.title + "]";
                break;
            case 2:
                CoverShareData coverShareData = (CoverShareData)shareData;
                subject = getString(R.string.email_share_subject) + " [" + coverShareData.title + "]";
                break;
            case 3:
                subject = getString(R.string.email_share_subject) + " [" + getString(R.string.image)
                        + "]";
                break;
            default:
                break;
        }

        return subject;
    }

    private String buildEmailHtml(ShareData shareData) {
        if (shareData == null) {
            return null;
        }

        String html = "";
        switch (shareData.type) {
            case 1:
                News news = ((NewsShareData)shareData).news;
                html += "<!DOCTYPE html><html><head><meta charset=\"utf-8\" /></head><body>";
                html += "<h1 style=\"font-size: 18px;\">" + news.title + "</h1>";
                html += "<div id=\"details\">";
                AppLog.logMessage("cotent size = " + news.parts.size());
                for (int i = 0; i < news.parts.size(); i++) {
                    Part part = news.parts.get(i);
                    if (part instanceof TextPart) {
                        AppLog.logMessage("text");
                        html += "<p style=\"text-indent: 2em;\">"
                                + ((TextPart)part).text + "</p>";
                    } else if (part instanceof ImagePart) {
                        AppLog.logMessage("image");
                        html += "<div style=\"text-align: center;\"><img src=\""
                                + ((ImagePart)part).largeImage.url + "\"/></div>";
                    }
                }
                html += "</div>";
                html += "<p style=\"font-size: 14px; text-decoration: none;\">源地址:<br /><a href=\""
                        + news.url + "\">" + news.url + "</a></p>";
                String url = "http://market.android.com/details?id=" + getPackageName();
                html += "<p style=\"font-size: 14px; text-decoration: none;\">下载示例资讯:<br /><a href=\""
                        + url
                        + "\">"
                        + url
                        + "</a> (示例资讯Android Market下载地址)</p>";
                html += "</body></html>";
                break;
            case 2:
                CoverShareData coverData = (CoverShareData)shareData;
                html += "<!DOCTYPE html><html><head><meta charset=\"utf-8\" /></head><body>";
                html += "<h1 style=\"font-size: 18px;\">" + coverData.title + "</h1>";
                html += "<div id=\"details\">";
                html += "<p style=\"text-indent: 2em;\">" + coverData.summary + "</p>";
                html += "<div style=\"text-align: center;\"><img src=\"" + coverData.imageUrl
                        + "\"/></div>";
                html += "</div>";
                if (!Utils.isEmpty(coverData.sourceUrl)) {
                    html += "<p style=\"font-size: 14px; text-decoration: none;\">源地址:<br /><a href=\""
                            + coverData.sourceUrl + "\">" + coverData.sourceUrl + "</a></p>";
                }
                url = "http://market.android.com/details?id=" + getPackageName();
                html += "<p style=\"font-size: 14px; text-decoration: none;\">下载示例资讯:<br /><a href=\""
                        + url
                        + "\">"
                        + url
                        + "</a> (示例资讯Android Market下载地址)</p>";
                html += "</body></html>";
                break;
            case 3:
                ImageShareData imageData = (ImageShareData)shareData;
                html += "<!DOCTYPE html><html><head><meta charset=\"utf-8\" /></head><body>";
                html += "<h1 style=\"font-size: 18px;\">" + getString(R.string.share_image)
                        + "</h1>";
                html += "<div id=\"details\">";
                if (!Utils.isEmpty(imageData.imageUrl)) {
                    html += "<div style=\"text-align: center;\"><img src=\"" + imageData.imageUrl
                            + "\"/></div>";
                }
                html += "</div>";
                url = "http://market.android.com/details?id=" + getPackageName();
                html += "<p style=\"font-size: 14px; text-decoration: none;\">下载示例资讯:<br /><a href=\""
                        + url
                        + "\">"
                        + url
                        + "</a> (示例资讯Android Market下载地址)</p>";
                html += "</body></html>";
                break;
            default:
                break;
        }

        return html;
    }

    private void shareToWeixin(boolean toPengyouquan) {
        String version = WeixinShareHelper.getWeixinVersion(this);
        if (version != null && version.charAt(0) >= '4') {
            int scence = toPengyouquan ? 6
                    : 5;
            switch (shareData.type) {
                case 1:
                    NewsShareData newsShareData = (NewsShareData)shareData;
                    News news = newsShareData.news;
                    WeixinShareHelper.shareNewsToWeixin(getApplicationContext(),
                            news, toPengyouquan, newsShareData.text,
                            newsShareData.shareType, newsShareData.flag == 1);

                    newsShareData = (NewsShareData)shareData;
                    logShareEvent(newsShareData.subType, newsShareData.text,
                            newsShareData.news.newsId, newsShareData.news.extra, scence);
                    break;
                case 2:
                    CoverShareData coverData = (CoverShareData)shareData;
                    if (coverData.news != null) {
                        WeixinShareHelper.shareNewsToWeixin(getApplicationContext(),
                                coverData.news, toPengyouquan, "封面", 0, coverData.flag == 1);
                    } else {
                        WeixinShareHelper.shareWebpageToWeixin(getApplicationContext(),
                                toPengyouquan, coverData.title, coverData.summary,
                                coverData.imageUrl, coverData.imagePath);
                    }
                    logCoverShare(scence);
                    break;
                case 3:
                    ImageShareData imageData = (ImageShareData)shareData;
                    WeixinShareHelper.shareImageToWeixin(getApplicationContext(),
                            toPengyouquan, imageData.imageUrl, imageData.title, imageData.summary);

                    logShareStat(((ImageShareData)shareData).imageUrl, scence);
                    break;

                default:
                    break;
            }
        } else {
            Toast.makeText(this, getString(R.string.mustInstallWeixin), Toast.LENGTH_LONG).show();
        }

        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_staying);
    }
}
