package com.baidu.news;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens that host support fragments. Each screen sets its own layout and
 * applies the view mode itself.
 */
public class BaseActivity2 extends FragmentActivity {
}
