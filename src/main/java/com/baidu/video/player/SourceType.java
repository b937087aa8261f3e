/*
 * Play source kinds: None, or stream, part or local for big sites and for small sites.
 */
package com.baidu.video.player;

public enum SourceType {
    None,
    BigSiteStream,
    BigSitePart,
    BigSiteLocal,
    SmallSiteStream,
    SmallSitePart,
    SmallSiteLocal;
}
