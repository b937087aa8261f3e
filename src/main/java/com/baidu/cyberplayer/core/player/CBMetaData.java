package com.baidu.cyberplayer.core.player;

/**
 * Metadata that native code reads from a media file before it is played.
 */
public class CBMetaData {
    private int width;
    private int height;

    public CBMetaData(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
