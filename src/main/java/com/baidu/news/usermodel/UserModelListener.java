/*
 * Parses a model reply. An error code, or any other parse failure, goes to onGetError and is
 * reported. Only a reply that parsed is written to the owner's store and then passed to
 * onSetSuccess.
 */
package com.baidu.news.usermodel;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.UserModelBeans;
import com.baidu.news.request.StringResponseListener;

/**
 * Reads the server's model, stores it and hands it on.
 */
class UserModelListener extends StringResponseListener {
    final UserModelManagerImpl owner;
    private final UserModelCallback callback;

    UserModelListener(UserModelManagerImpl owner, UserModelCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String reply) {
        UserModelBeans model;
        try {
            model = UserModelManagerImpl.parse(reply);
        } catch (ErrorCodeException e) {
            callback.onGetError(UserModelManagerImpl.NAME, "", e);
            reportCode(e.getErrorCode());
            return;
        } catch (Exception e) {
            // Bad JSON or any other failure is handed on as a ParseException2, while the real
            // cause is what gets reported.
            callback.onGetError(UserModelManagerImpl.NAME, "", new ParseException2());
            reportThrowable(e);
            return;
        }
        // Saving happens only after parse succeeded, so a reply with a nonzero errno or bad JSON
        // never replaces the stored model.
        owner.save(reply);
        callback.onSetSuccess(UserModelManagerImpl.NAME, "", model);
    }
}
