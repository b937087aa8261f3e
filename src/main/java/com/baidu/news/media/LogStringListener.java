package com.baidu.news.media;

import com.a.a.t;
import com.baidu.news.util.AppLog;

class LogStringListener implements t<String> {

    @Override
    public void a(String response) {
        AppLog.logDetail("MediaLogHelper", response);
        
    }

}
