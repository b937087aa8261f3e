/*
 * Parses a city suggestion response with ChannelParser2.parseAreas and reports the result to the
 * channel view, tagging every outcome with the city id given at construction.
 */
package com.baidu.news.city;

import com.android.volley.Response;
import com.baidu.news.ad.api.ChannelParser2;
import com.baidu.news.ad.api.CardItemsResult;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.ui.ChannelCallback;
import com.baidu.news.util.AppLog;

class CityStringListener implements Response.Listener<String>{

    final CityServiceImpl outer;
    private final ChannelCallback view;
    private final String cityId;

    CityStringListener(CityServiceImpl cityservice, ChannelCallback cbk, String cityId) {
        outer = cityservice;
        view = cbk;
        this.cityId = cityId;
    }

    @Override
    public void onResponse(String result) {
        try{
            AppLog.logDetail(CityServiceImpl.TAG, "======result obj="+result);
            CardItemsResult resultData = new ChannelParser2().parseAreas(result);
            // A type of 0 means success and sends the parsed items to onItemsLoaded. Any other
            // type becomes an ErrorCodeException that does not carry the code.
            if(resultData.type==0){
                AppLog.logDetail(CityServiceImpl.TAG, "======result="+resultData.items);
                view.onItemsLoaded(cityId, resultData.items);
            }else{
                view.onError(cityId, new ErrorCodeException());
            }
        }catch(Throwable e){
            // Any throwable raised by logging, by parsing or by the view's onItemsLoaded reaches
            // the view as ParseException2 for the same city id.
            view.onError(cityId, new ParseException2());
        }

    }

}
