package com.baidu.news.cover;

import android.os.Handler;
import android.os.Message;

import com.a.a.s;
import com.a.a.y;
import com.baidu.news.error.ServerErrorException;

/**
 * 异常返回
 *
 */
class CoverErrorListener implements s {

    private final Handler handler;

    /**
     * A null handler drops the failure.
     */
    CoverErrorListener(Handler inHandler) {
        handler = inHandler;
    }

    @Override
    public void a(y error) {
        // Reported as message 11, the same code as parse failures. The error itself is not passed
        // on.
        if (handler != null) {
            Message msg = handler.obtainMessage(11, new ServerErrorException());
            handler.sendMessage(msg);
        }
    }
}
