package com.baidu.news;

/**
 * Base of the full-screen pages that show one fragment in R.layout.content_frame and leave the
 * back key to it (news detail, search).
 */
public class BaseActivity extends BaseActivity2 {
}
