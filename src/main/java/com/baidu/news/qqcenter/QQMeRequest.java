/*
 * Request for the identity that belongs to an access token. The token is appended as is to the
 * fixed endpoint's query string, and the response text goes to the given listener.
 */
package com.baidu.news.qqcenter;

import com.android.volley.Response;
import com.baidu.news.request.StringRequest;

class QQMeRequest extends StringRequest {

    final AuthWebViewClient owner;

    /**
     * Constructor.
     */
    public QQMeRequest(final AuthWebViewClient _owner, final String _token,
                       final Response.Listener<String> _callback, final Response.ErrorListener _errorCallback) {

        super(0, _callback, _errorCallback);
        this.owner = _owner;
        url = "https://openmobile.qq.com/oauth2.0/m_me?access_token=" + _token;
    }
}
