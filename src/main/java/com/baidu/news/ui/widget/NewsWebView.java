/*
 * Wraps WebView so that touch handling and URL loading swallow exceptions instead of passing them
 * on.
 */
package com.baidu.news.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NewsWebView extends WebView {

    public NewsWebView(Context context, AttributeSet attrs) {
        super( context, attrs );
        // removeJavascriptInterface exists from API 11, so the named interface is removed only on
        // those versions.
        if( Build.VERSION.SDK_INT >=  Build.VERSION_CODES.HONEYCOMB){
            this.removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        try {
            // If the WebView throws while handling a touch, the event is reported as not consumed.
            result = super.onTouchEvent( event );
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
    }
    
    @Override
    public void loadUrl(String url) {
    	try {
    		// A failure while loading is printed and otherwise ignored, so callers get no error.
    		super.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }

}
