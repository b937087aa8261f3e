package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;

/**
 * Base of the screens' data loaders and presenters: holds the context they load with and the
 * handler of the screen that their results are posted to.
 */
public class BaseNewsLoader {
    protected Context context;
    protected Handler handler;

    public BaseNewsLoader(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
