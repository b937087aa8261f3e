/*
 * Stand-in for the WeChat SDK's message (com.tencent.mm.sdk.openapi).
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    /** What a message carries: an image or a web page. */
    public interface MediaObject {
    }

    public MediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;
}
