package com.baidu.cyberplayer.core.player;

/**
 * State of the native player core. NATIVEPREPARED is reached when native code has finished its
 * prepare step, PREPARED when the prepared callback has been posted.
 */
enum CyberPlayerCore$PlayerState {
    PLAYER_IDLE,
    PLAYER_PREPARING,
    PLAYER_NATIVEPREPARED,
    PLAYER_PREPARED
}
