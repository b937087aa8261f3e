/*
 * refreshUserModel wires a UserModelListener and a UserModelErrorListener to a new
 * UserModelRequest and queues it. A good reply is parsed, saved raw under KEY_MODEL, and passed to
 * onSetSuccess. fetchUserModel reads that raw text back and runs the same parse over it, so the
 * stored form and the server's reply share one format. Every callback gets NAME and an empty key.
 */
package com.baidu.news.usermodel;

import android.content.Context;

import com.baidu.news.RequestQueueHolder;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.UserModelBeans;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.storage.StringStore;
import com.baidu.news.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the model with "getusermodel" and keeps the last good reply in the string store. A
 * reply is {"errno": 0, "data": {"version", "label", "like": [{name, weight}], "hate": [{name,
 * type}]}}. The location name is the one the location screens store in the preferences.
 */
class UserModelManagerImpl implements UserModelManager {
    static final String NAME = "user_model";
    private static final String KEY_MODEL = "user_model";

    final Context context;
    private final StringStore store;

    UserModelManagerImpl(Context context) {
        this.context = context;
        store = StoreProvider.getStringStore();
    }

    @Override
    public void refreshUserModel(UserModelCallback callback) {
        UserModelListener listener = new UserModelListener(this, callback);
        UserModelErrorListener errorListener = new UserModelErrorListener(callback);
        UserModelRequest request = new UserModelRequest(listener, errorListener);
        // Both listeners get the request before it is queued, so either one can report against it
        // when the answer arrives.
        listener.setRequest(request);
        errorListener.setRequest(request);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    @Override
    public void fetchUserModel(UserModelCallback callback) {
        String stored = store.get(KEY_MODEL);
        // When no good refresh has been stored yet, this is reported as an ErrorCodeException
        // without a code.
        if (stored == null) {
            callback.onGetError(NAME, "", new ErrorCodeException());
            return;
        }
        try {
            // onGetSuccess runs inside the try, so an exception thrown by the callback itself is
            // also reported as a ParseException2.
            callback.onGetSuccess(NAME, "", parse(stored));
        } catch (Exception e) {
            callback.onGetError(NAME, "", new ParseException2());
        }
    }

    /**
     * Keeps a good reply as the stored model.
     */
    void save(String reply) {
        store.put(KEY_MODEL, reply);
    }

    /**
     * Reads a reply; a reply whose errno is not 0 throws ErrorCodeException.
     */
    static UserModelBeans parse(String reply) throws JSONException, ErrorCodeException {
        JSONObject root = new JSONObject(reply);
        // optInt gives 0 for a missing errno, so a reply without one counts as success.
        int errno = root.optInt("errno");
        if (errno != 0) {
            throw new ErrorCodeException(errno);
        }
        UserModelBeans model = new UserModelBeans();
        JSONObject data = root.optJSONObject("data");
        // Without a "data" object the returned model keeps the bean's defaults.
        if (data != null) {
            model.version = data.optInt("version");
            model.label = data.optString("label");
            JSONArray likes = data.optJSONArray("like");
            if (likes != null) {
                for (int i = 0; i < likes.length(); i++) {
                    // optJSONObject yields null for an entry that is not an object, and that null
                    // is passed to the constructor.
                    model.likes.add(new UserModelBeans.LikeModel(likes.optJSONObject(i)));
                }
            }
            JSONArray hates = data.optJSONArray("hate");
            if (hates != null) {
                for (int i = 0; i < hates.length(); i++) {
                    model.hates.add(new UserModelBeans.HateModel(hates.optJSONObject(i)));
                }
            }
        }
        return model;
    }

    @Override
    public String getLocationName() {
        return Utils.getPreference(context, "location_displayName");
    }
}
