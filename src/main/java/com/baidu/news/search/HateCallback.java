/*
 * Receives the hate models a request returned, or the error that ended it, each paired with the
 * query.
 */
package com.baidu.news.search;

import com.baidu.news.model.UserModelBeans.HateModel;

import java.util.ArrayList;

public interface HateCallback {

	void onHates(String query, ArrayList<HateModel> hates);

	void onError(String query, Throwable error);
}
