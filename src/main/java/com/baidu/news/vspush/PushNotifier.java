package com.baidu.news.vspush;

import com.baidu.news.base.ManagedService;

/**
 * <br>类描述:推送通知管理接口，新闻与网址链接两类推送通知均用此接口管理
 * 
 */
public interface PushNotifier extends ManagedService {
    /**
     * <br>方法描述:显示Push通知 
     * 
     * @param item       PUSH消息体
     * @param isRingOpen 是否响铃
     */
    void showNotification(PushMessage item, boolean isRingOpen);

    /**
     * <br>方法描述:取消Push通知
     * 
     * @param notifyId 通知ID
     */
    void cancelNotification(int notifyId);
}
