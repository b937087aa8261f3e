/*
 * Holds the Context and Handler that subclass controllers use; the handler can be replaced later
 * through setHandler.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;

public class BaseController {
	protected Context context = null;
	public Handler handler = null;
	
	protected BaseController(Context context, Handler handler)
	{
		this.context = context;
		this.handler = handler;
	}
	
	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}
}
