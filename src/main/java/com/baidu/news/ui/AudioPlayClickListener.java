/*
 * Relays clicks on each pager page's play/stop button to whatever listener the adapter currently
 * holds. Clicks on other views are dropped, and so are clicks when no listener is set.
 */
package com.baidu.news.ui;

import android.view.View;

import com.baidu.newsgov.R;

class AudioPlayClickListener implements View.OnClickListener
{
    final AudioSwitchPagerAdapter audioSwitch;

    AudioPlayClickListener(AudioSwitchPagerAdapter adapter)
    {
        this.audioSwitch = adapter;
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.txtPlayOrStopAudio)
        {
            if (audioSwitch.clickListener != null)
            {
                audioSwitch.clickListener.onClick(view);
            }
        }
    }
}
