/*
 * Ties a SearchMarker to its owning SearchNewsController; it adds no behaviour of its own.
 */
package com.baidu.news.ui;

import com.baidu.news.search.SearchMarker;

class ProgressForwarder implements SearchMarker {

    final SearchNewsController owner;

    ProgressForwarder(SearchNewsController task) {
        owner = task;
    }

}
