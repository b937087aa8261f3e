/*
 * Builds review statistics from a JSON object: identifiers, good, bad and middle counts, good and
 * bad tag lists, and per-month breakdowns. All parsing happens once in the constructor, and a null
 * object leaves the counts at zero and the lists empty.
 */
package com.baidu.news.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentStats {
    public String bid;
    public String pid;
    public String name;
    /**
     * 好评数
     */
    public int goodCount;
    /**
     * 差评数
     */
    public int badCount;
    /**
     * 中评数
     */
    public int middleCount;
    /**
     * 总评论数
     */
    public int totalCount;  
    
    public ArrayList<ImageSpec> monthlyStats = new ArrayList<ImageSpec>();     
    public ArrayList<TagInfo> goodTags = new ArrayList<TagInfo>();
    public ArrayList<TagInfo> badTags = new ArrayList<TagInfo>();    
    
    public CommentStats(JSONObject jObject ) {
        parse(jObject);
    }
    
    private void parse(JSONObject jObject ) {
        if (null != jObject) {
            bid = jObject.optString("bid");
            pid = jObject.optString("pid");
            name = jObject.optString("name");
            goodCount = jObject.optInt("good_count");
            badCount = jObject.optInt("bad_count");
            middleCount = jObject.optInt("middle_count");
            // The total is the sum of the three counts, not a value read from the JSON; 5 good, 2
            // bad and 3 middle give 10.
            totalCount = goodCount + badCount + middleCount;
            // Each tag element must be an object; a non-object element makes getJSONObject throw,
            // the exception is swallowed, and tags added before it are kept.
            if(jObject.has("good_tag")){
                try{
                    JSONArray tagArray = jObject.optJSONArray("good_tag");
                    if (tagArray != null && tagArray.length() > 0) {
                        for(int i = 0 ; i < tagArray.length();i++){
                            JSONObject oj = tagArray.getJSONObject(i);
                            TagInfo tag = new TagInfo();
                            tag.tagId=oj.optString("tid");
                            tag.tagName=oj.optString("name");
                            tag.tagCount=oj.optString("count");
                            goodTags.add(tag);
                        }
                    }                   
                }catch(JSONException ex){
                    
                }
            }
            // Same parsing as the good tags, with the same partial result when an element is not
            // an object.
            if(jObject.has("bad_tag")){
                try{
                    JSONArray tagArray = jObject.optJSONArray("bad_tag");
                    if (tagArray != null && tagArray.length() > 0) {
                        for(int i = 0 ; i < tagArray.length();i++){
                            JSONObject oj = tagArray.getJSONObject(i);
                            TagInfo tag = new TagInfo();
                            tag.tagId=oj.optString("tid");
                            tag.tagName=oj.optString("name");
                            tag.tagCount=oj.optString("count");
                            badTags.add(tag);
                        }
                    }                                       
                }catch(JSONException ex){
                    
                }
            }
            // Month entries reuse ImageSpec as a holder: url carries the month string, width the
            // good count, height the bad count and size the middle count.
            if (jObject.has("months")) {
                JSONArray array = jObject.optJSONArray("months");
                if (null != array && array.length() > 0) {
                    try {                        
                        int count = array.length();
                        for (int index = 0; index < count; index++) {
                            JSONObject jsonObject = array
                                    .getJSONObject(index);
                            ImageSpec imgSpec = new ImageSpec();                            
                            imgSpec.url = jsonObject.optString("month");
                            imgSpec.width = jsonObject.optInt("good_cnt");
                            imgSpec.height = jsonObject.optInt("bad_cnt");
                            imgSpec.size = jsonObject.optInt("mid_cnt");
                            monthlyStats.add(imgSpec);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    @Override
    public String toString() {
        return "mPid ::" + pid + 
                " mBid:::" + bid + 
                " mName:::" + name + 
                "mGoodCount:::" + goodCount;
    }
}
