/*
 * Bridges the Android bind callbacks to OfflineManager. On connect it stores the binder as the
 * manager's OfflineTaskHolder, gives it the manager's listener and posts message 5; on disconnect
 * it detaches and drops the holder and posts message 9.
 */
package com.baidu.news.offline;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connection
 * 
 * 
 */
class OfflineServiceConnection implements ServiceConnection {
  /**
   * OfflineManager
   */
  final OfflineManager manager;

  /**
   * @param offlineManager OfflineManager
   */
  OfflineServiceConnection(OfflineManager offlineManager) {
    this.manager = offlineManager;
  }

  /**
  * @param name ComponentName
  * @param service IBinder
  */
  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    // The cast requires the service's onBind to return an OfflineTaskHolder.
    manager.downloadService = (OfflineTaskHolder) service;
    manager.downloadService.setListener(manager.listener);
    manager.handler.sendEmptyMessage(5);
  }

  /**
  * @param name ComponentName
  */
  @Override
  public void onServiceDisconnected(ComponentName name) {
    if (null != manager.downloadService) {
      manager.downloadService.listener = null;
      manager.downloadService = null;
    }
    manager.handler.sendEmptyMessage(9);
  }

}
