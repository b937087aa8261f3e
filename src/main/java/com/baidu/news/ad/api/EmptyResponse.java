/*
 * Carries just an error code, for replies with no payload.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.RequestType;

public class EmptyResponse extends RequestType {
	
	public EmptyResponse(int errno) {
		super(errno);
	}

}
