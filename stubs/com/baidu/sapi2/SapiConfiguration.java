/*
 * Stand-in for the Baidu account SDK's configuration (com.baidu.sapi2): the app context that the
 * session is kept in, and the stylesheet of the sign-in pages.
 */
package com.baidu.sapi2;

import android.content.Context;

public class SapiConfiguration {

    final Context context;
    /** The stylesheet URL of the sign-in pages. */
    public String skin;

    public SapiConfiguration(Context context) {
        this.context = context.getApplicationContext();
    }
}
