/*
 * Applies presenter results to CollectFragment, switching on the four CollectFragment message
 * codes. A refresh result with items replaces mNews, and a next-page result appends to it. Both
 * store the result's time as the next paging cursor and pass hasMore to updateFooter, while an
 * empty result puts the footer in the finished state. Every message hides the title indicators,
 * but only refresh errors show a toast.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.news.ad.api.CollectListResult;
import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;

class CollectHandler extends Handler {

    final CollectFragment fragment ;
    CollectHandler(CollectFragment f) {
        fragment = f;
    }
    
    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case CollectFragment.MSG_REFRESH_COMPLETE: {
                fragment.hideRefreshIndicator(false);
                
                // The cast assumes msg.obj is a CollectListResult or null; a null refresh result
                // changes nothing else.
                CollectListResult result = (CollectListResult) msg.obj;
                if (result != null) {
                    AppLog.logDetail("CollectFragment", "result.mNews size="+result.collectNews.size()+",result.mHasMore="+result.hasMore);
                    // An empty refresh leaves the current mNews and mTime as they are.
                    if (result.collectNews.size() > 0) {
                        fragment.mNews.clear();
                        fragment.mNews.addAll(result.collectNews);
                        fragment.mAdapter.notifyDataSetChanged();
                        fragment.mTime = result.time;
                        fragment.updateFooter(result.hasMore);
                       
                    } else {
                        fragment.updateFooter(false);
                    }
                    // Whatever the item count, this result type clears the list and shows the
                    // no-collections toast, overriding any replacement made above.
                    if(result.type == 112){
                    	// no collect news
                    	fragment.mNews.clear();
                        fragment.mAdapter.notifyDataSetChanged();
                        Toast.makeText(fragment.context, fragment.context.getString(R.string.no_collectnews), Toast.LENGTH_SHORT).show();

                    }
                }
                break;
            }
            case CollectFragment.MSG_REFRESH_ERROR:
                fragment.hideRefreshIndicator(false);
                fragment.showErrorToast(msg);
                break;
            case CollectFragment.MSG_LOADNEXT_COMPLETE:{
                fragment.hideRefreshIndicator(false);
                
                CollectListResult result = (CollectListResult) msg.obj;        
                // A null next-page result ends paging.
                if (result == null) {
                    fragment.updateFooter(false);
                    break;
                }
                if (result.collectNews.size() > 0) {
                    fragment.mNews.addAll(result.collectNews);
                    fragment.mAdapter.notifyDataSetChanged();
                    // The cursor advances only when items arrived, so the next request continues
                    // after the last page received.
                    fragment.mTime = result.time;
                    fragment.updateFooter(result.hasMore);
                   
                } else {
                    fragment.updateFooter(false);
                }
                AppLog.logDetail("CollectFragment", "MSG_LOADNEXT_COMPLETE="+result.collectNews.size()+",result.mHasMore="+result.hasMore);
            }
                break;
            case CollectFragment.MSG_LOADNEXT_ERROR:
                // Next-page errors show no toast and leave the footer text unchanged.
                fragment.hideRefreshIndicator(false);
                break;
            default:
                break;
        }
    }
}
