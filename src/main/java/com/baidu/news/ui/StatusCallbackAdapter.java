/*
 * Ties a NewsRequestMarker to its owning SearchNewsController; it declares no methods of its own.
 */
package com.baidu.news.ui;

import com.baidu.news.search.NewsRequestMarker;

class StatusCallbackAdapter implements NewsRequestMarker {
    final SearchNewsController owner;

    StatusCallbackAdapter(SearchNewsController task) {
        owner = task;
    }

}
