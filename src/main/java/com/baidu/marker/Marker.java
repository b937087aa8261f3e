package com.baidu.marker;

/**
 * 标记类
 */
public final class Marker {
}
