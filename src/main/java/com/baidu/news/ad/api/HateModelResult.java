package com.baidu.news.ad.api;

import com.baidu.news.model.UserModelBeans.HateModel;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

/**
 * The models a search can exclude, with the errno of the reply in type.
 */
public class HateModelResult extends RequestType {
    public ArrayList<HateModel> hateModels = new ArrayList<HateModel>();

    public HateModelResult(int errNo, ArrayList<HateModel> hateModels) {
        super(errNo);
        this.hateModels = hateModels;
    }
}
