/*
 * InfoTopic built from an id whose type string is "search".
 */
package com.baidu.news.model;

public class SearchTopic extends InfoTopic {

    public SearchTopic(String id){
        super(id);
    }
    
    @Override
    public String getType() {
        return "search";
    }
    
}
