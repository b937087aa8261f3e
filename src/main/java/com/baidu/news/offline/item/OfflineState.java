/*
 * Marker interface with no members, used as the type of an offline item holder's state.
 */
package com.baidu.news.offline.item;

public interface OfflineState {
}
