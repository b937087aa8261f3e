/*
 * Empty final class: it declares no fields or methods.
 */
package com.baidu.video.player;

public final class PlayerAttr {
}
