/*
 * Titled group of HateModel entries; the constructor stores the caller's list reference, replacing
 * the default empty list.
 */
package com.baidu.news.model;

import java.util.ArrayList;

public class HateGroup {

    public String title;

    public ArrayList<UserModelBeans.HateModel> hateModels = new ArrayList<UserModelBeans.HateModel>();

    public HateGroup(String title , ArrayList<UserModelBeans.HateModel> hateModels){
        this.title = title;
        this.hateModels = hateModels;
    }

}
