/*
 * Player stages; loading waits for PLAYER_IDLE, then sets PLAYER_PREPARING.
 */
package com.baidu.news.ui;

enum PlayerState {
    PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED
}
