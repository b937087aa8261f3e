package com.baidu.news.nav;

import com.baidu.news.model.NavigateItem;

import java.util.ArrayList;

/**
 * Both methods get back the name that was requested, so one callback can serve requests for
 * several names.
 */
public interface NavigateListCallback {

    /**
     * Called with the navigate items received for the given name.
     *
     * @param tags the received navigate items.
     * @param name the requested name.
     */
    void onSuccess(ArrayList<NavigateItem> tags, String name);

    /**
     * Called when the request for the given name fails.
     *
     * @param error the error.
     * @param name the requested name.
     */
    void onError(Throwable error, String name);
}
