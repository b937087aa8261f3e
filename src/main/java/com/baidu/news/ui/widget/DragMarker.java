/*
 * Package-private interface that declares no methods.
 */
package com.baidu.news.ui.widget;

interface DragMarker {

}
