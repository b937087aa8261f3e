/*
 * Marker interface with no methods; implementing it only adds the type.
 */
package com.baidu.news.search;

public interface SearchMarker {
}
