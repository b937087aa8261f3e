package com.baidu.news.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.baidu.news.SafeSwipeBackActivity;
import com.baidu.newsgov.R;

/**
 * The advanced settings screen opened from the settings: a title bar whose back button slides it
 * out to the bottom, the way it came in.
 */
public class AdvanceSettingActivity extends SafeSwipeBackActivity implements View.OnClickListener {
    Handler handler = new AdvanceSettingHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advance_setting);
        ((TextView) findViewById(R.id.title_text_view)).setText(R.string.settings);
        findViewById(R.id.back_text_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.out_to_bottom);
    }
}
