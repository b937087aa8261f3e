package com.baidu.news.ui;

/**
 * 记者用户认证回调
 * 
 */
public  interface AuthListener{
    /**
     * 获取数据成功后回调
     */
    public void onSuccess(AuthInfo info);

    /**
     * 获取数据失败状态回到
     */
    public void onFailure();
}
