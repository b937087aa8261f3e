/*
 * Turns numeric UI event ids into fixed event names and forwards them to the StatUploader
 * singleton. Clicks go to the analytics event call, page events go to the batched upload queue,
 * and exceptions are passed straight through.
 */
package com.baidu.video.i;

import android.content.Context;

import java.util.Map;

public class StatHelper  {
	private static StatHelper instance = null;

	private StatHelper() {
	}
	
	public static StatHelper getInstance() {
		if (instance == null) {
			instance = new StatHelper();
		}
		
		return instance;
	}

	public void recordClick(Context context, int id) {
		// Ids without a case keep the name unknow.
		String text = "unknow";
		switch (id) {
		case 10053:
			text = "player_collect_ico_click";
			break;
		case 10054:
			text = "player_uncollect_ico_click";
			break;
		default:
			break;
		}
		// The current time in milliseconds is passed as the event value.
		StatUploader.getInstance(context).reportEvent(context, id, text, System.currentTimeMillis(), text);
	}
	
	public void recordException(Context context, String type,String videoUrl,int errno, Map<String, String> ext_data) {
		StatUploader.getInstance(context).recordException(context, type,videoUrl,errno, ext_data);
	}
	
	/**
	 * Only ids 10045 to 10050, 10053 and 10054 map to names; e.g. 10049 sends
	 * ranking_video_item_click with the given type and keywords.
	 */
	public void recordPageEvent(Context context, int id, String type, String keywords) {
		String text = "unknow";
		switch (id) {
		case 10045:
			text = "home_page_index_flash_item_click";
			break;
		case 10047:
			text = "short_video_item_click";
			break;
		case 10048:
			text = "channel_video_item_click";
			break;
		case 10046:
			text = "home_page_item_click";
			break;
		case 10053:
			text = "player_collect_ico_click";
			break;
		case 10054:
			text = "player_uncollect_ico_click";
			break;
		case 10050:
			text = "hot_search_keyword_click";
			break;
			
		case 10049:
			text = "ranking_video_item_click";
			break;
		default:
			break;
		}
		StatUploader.getInstance(context).recordEvent(context, id, text, type, keywords);
	}
}
