/*
 * Paging state for a district's news list, stored as JSON text: toJson flattens the id list into
 * one comma-joined string and parseJson splits it back, while hasMore compares how many items are
 * shown against the total that can be loaded.
 */
package com.baidu.news.model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Class for information
 * 
 */
public class DistrictNews {

	public String districtId;
	
	public ArrayList<String> newsIds = new ArrayList<String>();
	/** timestamp */
	public String timeStamp = "0";
	/** lastUpdate */
	public String lastUpdate =  "" + System.currentTimeMillis();
	/** createTime */
	public String createTime =  "" + System.currentTimeMillis();
	/** 当前页已经显示的个数 */
	public int showCount;
	
	/** 可以刷新的总的数量  */
	public int totalCount;
	
	/** News当前的显示的news的数据 */
	public ArrayList<News> news = new ArrayList<News>();
	

	

	
    /** Constructor with json string */
    public DistrictNews(String data) {
    	parseJson(data);
    }
    
	/** Constructor*/
	public DistrictNews() {
	}
	
	/**
	 * Returns null if a JSONException occurs; createTime and the news list are not written, so
	 * they are not restored by parseJson.
	 */
	public String toJson(){
		JSONObject json=new JSONObject();
		String result = null;
		
		try {
			json.put("districtId", districtId);
			json.put("timeStamp",timeStamp);
			json.put("showCount",showCount);
			json.put("totalCount",totalCount);
			json.put("lastUpdate",lastUpdate);
			
			String nids = "";
			// A comma follows every id but the last: [a, b, c] gives "a,b,c", and an empty list
			// gives "".
			for (int i = 0; i< newsIds.size(); i++){
				if(i<newsIds.size()-1){
					nids = nids + newsIds.get(i) +",";
				}else{
					nids = nids + newsIds.get(i);
				}
			}
			json.put("nids",nids);
			result = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public void parseJson(String jsonstr){
		try {
			JSONObject json = new JSONObject(jsonstr);
			districtId = json.optString("districtId");
			timeStamp = json.optString("timeStamp");
			showCount = json.optInt("showCount");
			lastUpdate = json.optString("lastUpdate");
			totalCount = json.optInt("totalCount");
			String nidstr = json.optString("nids");
			// An empty or missing nids value splits into one empty string, which is then added as
			// an id.
			String[] ids = nidstr.split(",");
			if (null != ids && ids.length > 0) {
				for (int i = 0; i < ids.length; i++) {
					// Appends to any ids already held rather than replacing them.
					newsIds.add(ids[i]);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * For example showCount 10 and totalCount 25 gives true; equal counts give false.
	 */
	public boolean hasMore(){
		return showCount < totalCount;  
	}
}
