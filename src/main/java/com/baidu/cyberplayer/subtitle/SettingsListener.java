/*
 * Callback through which SubtitleSettings passes itself to listeners after its display values
 * change.
 */
package com.baidu.cyberplayer.subtitle;

interface SettingsListener {

    public void onSettingsChanged(SubtitleSettings settings);

}
