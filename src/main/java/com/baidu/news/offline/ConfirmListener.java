package com.baidu.news.offline;

/**
 * 离线确认侦听器
 * 
 * 
 */
public interface ConfirmListener {
  /**
   * 确认回调
   */
  public void onConfirm();
}
