/*
 * Declares a NamedItem subtype that adds no members of its own.
 */
package com.baidu.news.feed;

import com.baidu.news.NamedItem;

public class NewsDataTask extends NamedItem {

}
