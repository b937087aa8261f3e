/*
 * Base activity that reports each resume and pause to StatService and, on pause, records through
 * StatUploader the time elapsed since the last resume.
 */
package com.baidu.video.player;

import android.app.Activity;

import com.baidu.mobstat.StatService;
import com.baidu.video.i.StatUploader;

public class StatActivity extends Activity {

    protected long pageStartTime = System.currentTimeMillis();

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(StatActivity.this);
        pageStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(StatActivity.this);

        // For example, a resume at 1000 ms followed by a pause at 4500 ms gives a stay time of
        // 3500 ms.
        long pageStayTime = System.currentTimeMillis() - pageStartTime;
        StatUploader.getInstance(getApplicationContext()).recordPlayback(
                getApplicationContext(), pageStartTime, pageStayTime);
    }

}
