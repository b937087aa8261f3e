/*
 * Callback a row uses to report a new weight for a LikeModel.
 */
package com.baidu.news.ui;

import com.baidu.news.model.UserModelBeans;

public interface LikeWeightListener {
    void onLikeWeightChanged(UserModelBeans.LikeModel model, int weight);
}
