/*
 * Handles a product list response for one topic. When the parse succeeds with type 0, it stores
 * the full list in the service's productsByTopic, stamps the topic's lastUpdate, and calls
 * onSuccess with either all products or only the first 20. Parse failures and nonzero types go to
 * onError.
 */
package com.baidu.news.yuqing;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.CommentStats;
import com.baidu.news.request.StringResponseListener;

import java.util.ArrayList;

class ProductResponseHandler extends StringResponseListener {

    final ProductServiceImpl outer;
    private final ProductTopicCallback callback;

    private final ProductTopic topic;
    private final boolean showAll;

    private final boolean isRefresh;

    ProductResponseHandler(ProductServiceImpl cityservice, ProductTopicCallback callback, ProductTopic mSelectedTopic,
            boolean showAll, boolean isRefresh) {

        super();
        outer = cityservice;
        this.callback = callback;
        this.topic = mSelectedTopic;
        this.showAll = showAll;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onResponse(String result) {
        final ProductListParser parser = new ProductListParser();
        ProductListResult apiResult;

        try {
            // The cast also fails for the FeedResponse that is returned when data is missing, so
            // that case ends in ParseException2 as well.
            apiResult = (ProductListResult) parser.parse(result);
        } catch (final Throwable tr) {
            callback.onError(topic, new ParseException2());
            reportThrowable(tr);
            return;
        }

        if (0 == apiResult.type) {
            ArrayList<CommentStats> commentStats = new ArrayList<CommentStats>();
            int totalCount = apiResult.totalCount;

            final ArrayList<CommentStats> products = apiResult.products;
            CommentStats productItem;
            for (int i = 0; i < products.size(); i++) {
                productItem = products.get(i);

                // Only the first 20 products go into the short list; for example, 35 products give
                // 20 here.
                if (i < 20) {
                    commentStats.add(productItem);
                }
            }

            // The full list, not the trimmed one, is stored under this topic.
            outer.productsByTopic.put(this.topic, products);

            // lastUpdate holds the current time in milliseconds, written as a decimal string.
            this.topic.lastUpdate = new StringBuilder(
                    String.valueOf(System.currentTimeMillis())).toString();
            // The flag passed on is whether loadedCount is below totalCount right now; this
            // handler changes neither count.
            boolean hasMore = topic.isVisible();
            ArrayList<CommentStats> itemsToDisplay = showAll ? products : commentStats;
            callback.onSuccess(this.topic, itemsToDisplay, totalCount, hasMore, isRefresh);

            try {
                // The JSON built here is discarded, and a failure only prints its stack trace.
                new ProductListParser().toJson(apiResult);
            } catch (final Throwable t) {
                t.printStackTrace();
            }
        } else {

            callback.onError(topic, new ErrorCodeException(apiResult.type));
            reportCode(apiResult.type);
        }
    }

}
