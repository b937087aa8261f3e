package com.baidu.news.media;

import com.a.a.s;
import com.a.a.y;
import com.baidu.news.util.AppLog;

class LogErrorListener implements s {

    @Override
    public void a(y e) {
        e.printStackTrace();
        AppLog.logDetail("MediaLogHelper", e.getMessage());
        
    }

}
