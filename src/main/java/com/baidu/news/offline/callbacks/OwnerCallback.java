/*
 * Offline state object that keeps a fixed reference back to its owning refresh callback.
 */
package com.baidu.news.offline.callbacks;

import com.baidu.news.offline.item.OfflineState;

class OwnerCallback implements OfflineState {
    final BaseRefreshCallback owner;

    OwnerCallback(BaseRefreshCallback _owner) {
        owner = _owner;
    }
}
