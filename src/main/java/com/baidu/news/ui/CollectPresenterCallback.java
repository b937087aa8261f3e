package com.baidu.news.ui;

import android.os.Message;

import com.baidu.news.ad.api.CollectListResult;
import com.baidu.news.collect.CollectCallback;

/**
 * Turns CollectManager outcomes into messages for CollectHandler. Each callback first clears the
 * presenter's loading flag, then posts its result or throwable under one message code. onError
 * maps to a refresh error, onFailure to a next-page error, onSuccess to a next-page result and
 * onSuccessWithFlag to a refresh result.
 */
class CollectPresenterCallback implements CollectCallback {
    final CollectPresenter presenter;
    
    CollectPresenterCallback(CollectPresenter p) {
        this.presenter= p;
    }
    

    @Override
    public void onError(Throwable e) {
        // Clearing the flag before posting means isLoading is already false when the handler
        // processes the message.
        presenter.mRefreshed = false;
        Message msg = presenter.handler.obtainMessage(CollectFragment.MSG_REFRESH_ERROR, e);
        presenter.handler.sendMessage(msg);
    }


    @Override
    public void onFailure(Throwable e) {
        presenter.mRefreshed = false;
        Message msg = presenter.handler.obtainMessage(CollectFragment.MSG_LOADNEXT_ERROR, e);
        presenter.handler.sendMessage(msg);
    }


    @Override
    public void onSuccess(CollectListResult result) {
        presenter.mRefreshed = false;
        
        Message msg = presenter.handler.obtainMessage(CollectFragment.MSG_LOADNEXT_COMPLETE, result);
        presenter.handler.sendMessage(msg);
    }


    @Override
    public void onSuccessWithFlag(CollectListResult result, boolean isRefresh) {
        presenter.mRefreshed = false;
        
        Message msg = presenter.handler.obtainMessage(CollectFragment.MSG_REFRESH_COMPLETE, result);
        presenter.handler.sendMessage(msg);
    }
}
