package com.baidu.video.sniffer;

/**
 * Result of sniffing a page: pageUrl is the page given to the sniffer, streamUrl the playable
 * address found in it ("" when none), p2p whether that address needs a p2p client.
 */
public interface SniffListener {
    void onSniffResult(String pageUrl, String streamUrl, boolean p2p);
}
