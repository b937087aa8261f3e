/*
 * Turns user-model manager callbacks into messages on the presenter's handler, one code per
 * outcome: 1 get error, 2 set success, 3 get success, 4 save success, 5 set error. Data outcomes
 * put the UserModelBeans in obj, and errors put the throwable there. The name and key arguments
 * are not forwarded. With no handler, the callback is dropped.
 */
package com.baidu.news.ui;

import com.baidu.news.model.UserModelBeans;

class UserModelCallback implements com.baidu.news.usermodel.UserModelCallback {

    final UserModelPresenter presenter;

    UserModelCallback(UserModelPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGetSuccess(String name, String key, UserModelBeans userModel) {
        if (presenter.handler != null)
            presenter.handler.sendMessage(presenter.handler.obtainMessage(3, userModel));
    }

    @Override
    public void onSetSuccess(String name, String key, UserModelBeans userModel) {
        if (presenter.handler != null)
            presenter.handler.sendMessage(presenter.handler.obtainMessage(2, userModel));
    }

    @Override
    public void onGetError(String name, String key, Throwable throwable) {
        if (presenter.handler != null)
            presenter.handler.sendMessage(presenter.handler.obtainMessage(1, throwable));
    }

    @Override
    public void onSaveSuccess(String name, String key, UserModelBeans userModel) {
        if (presenter.handler != null)
            presenter.handler.sendMessage(presenter.handler.obtainMessage(4, userModel));
    }

    @Override
    public void onSetError(String name, String key, Throwable throwable) {
        if (presenter.handler != null)
            presenter.handler.sendMessage(presenter.handler.obtainMessage(5, throwable));
    }
}
