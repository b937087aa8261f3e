/*
 * Turns the raw area configuration response into a CityCallback result: the body goes through
 * CardListParser, and the result's type code decides between onSuccess with the items and onError.
 */
package com.baidu.news.city;

import com.baidu.news.ad.api.CardListParser;
import com.baidu.news.ad.api.CardItemsResult;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.request.StringResponseListener;

class CityResponseHandler extends StringResponseListener{

    final CityServiceImpl outer;
    private final CityCallback callback;

    CityResponseHandler(CityServiceImpl cityservice, CityCallback cbk) {
        super();
        outer = cityservice;
        callback = cbk;
    }
    @Override
    public void onResponse(String result) {
        CardItemsResult apiResult;

        try {
            apiResult = (CardItemsResult) new CardListParser().parse(result);
        } catch (Throwable tr) {
            // Any parse failure, including a result that is not a CardItemsResult, reaches the
            // callback as ParseException2, and the original throwable is reported.
            callback.onError(new ParseException2());
            reportThrowable(tr);
            return;
        }

        // A nonzero type is an error code, so it becomes an ErrorCodeException and is also
        // reported.
        if (0 != apiResult.type) {
            callback.onError(new ErrorCodeException(apiResult.type));

            reportCode(apiResult.type);
        } else {
            callback.onSuccess(apiResult.items);
        }
    }


}
