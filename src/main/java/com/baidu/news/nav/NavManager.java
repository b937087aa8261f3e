/*
 * Empty subclass of NamedItem that adds no members of its own.
 */
package com.baidu.news.nav;

import com.baidu.news.NamedItem;

public class NavManager extends NamedItem {

}
