package com.baidu.news.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.news.BaseActivity2;
import com.baidu.newsgov.R;

/**
 * The about screen: the app's name and version under a title bar whose back button
 * (AboutBackListener) slides the screen out to the bottom.
 */
public class AboutActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        ((TextView) findViewById(R.id.title_text_view)).setText(R.string.settings_other_about);
        findViewById(R.id.back_text_view).setOnClickListener(new AboutBackListener(this));
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.content_text_view)).setText(getString(R.string.app_name) + " " + version);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.out_to_bottom);
    }
}
