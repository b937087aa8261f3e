package com.baidu.news.ui;

import com.baidu.news.search.SearchMarker;

/**
 * Holds the owning task. No methods of the marker are declared here.
 */
class ProgressForwarder implements SearchMarker {

    final SearchRequestTask owner;

    ProgressForwarder(SearchRequestTask task) {
        owner = task;
    }

}
