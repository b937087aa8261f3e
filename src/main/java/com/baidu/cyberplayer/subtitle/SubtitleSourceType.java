/*
 * Tells whether the current subtitle was downloaded or given as a local path.
 */
package com.baidu.cyberplayer.subtitle;

enum SubtitleSourceType {
    ONLINE, LOCAL;
}
