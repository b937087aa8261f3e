/*
 * Callback for one tab's navigation result, a list of named item groups, or its error.
 */
package com.baidu.news.nav;

import android.util.Pair;

import com.baidu.news.model.NavigateItem;

import java.util.ArrayList;

public interface NavListener {
    void onResult(String tab, ArrayList<Pair<String, ArrayList<NavigateItem>>> result);

    void onError(String tab, Throwable e);
}
