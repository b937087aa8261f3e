/*
 * Preview screen that gives InfoPreviewActivity a RadioFragment, passing the inherited topicName
 * and keyId plus a from_preview flag as arguments; nothing else happens after subscribing.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;


public class RadioPreviewActivity extends InfoPreviewActivity {

    @Override
    protected Fragment createFragment() {
        RadioFragment mRadioFragment = new RadioFragment();
        Bundle bundle = new Bundle();
        bundle.putString("topic_name_radio", this.topicName);
        bundle.putString("sub_type", this.keyId);
        bundle.putBoolean("from_preview", true);
        mRadioFragment.setArguments(bundle);
        return mRadioFragment;
    }

    @Override
    protected void afterSubscribe() {
    }
}
