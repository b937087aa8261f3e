package com.baidu.news.location;

/**
 * Result of uploading the user's location: the server's id for it and its name.
 */
public interface UploadCallback {

    void onUploadSuccess(String localId, String localName);

    void onUploadError(Exception error);
}
