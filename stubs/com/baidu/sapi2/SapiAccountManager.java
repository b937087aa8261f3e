/*
 * Stand-in for the Baidu account SDK's session manager (com.baidu.sapi2). No account server is
 * reached: the session is the account that the sign-in page (demos.activity.LoginActivity) signed
 * in, kept in the app's shared preferences once init has given the configuration.
 */
package com.baidu.sapi2;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public final class SapiAccountManager {

    private static final String FILE = "sapi_account";
    private static final String KEY = "session";
    private static SapiAccountManager instance;

    private SapiConfiguration configuration;
    private SapiAccount session;

    private SapiAccountManager() {
    }

    public static synchronized SapiAccountManager getInstance() {
        if (instance == null) {
            instance = new SapiAccountManager();
        }
        return instance;
    }

    /** Takes the configuration and reads back a session kept from an earlier run. */
    public synchronized void init(SapiConfiguration configuration) {
        this.configuration = configuration;
        String stored = preferences().getString(KEY, null);
        if (session == null && stored != null) {
            try {
                session = SapiAccount.fromJson(new JSONObject(stored));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public SapiConfiguration getConfiguration() {
        return configuration;
    }

    public synchronized boolean isLogin() {
        return session != null;
    }

    public synchronized SapiAccount getSession() {
        return session;
    }

    /** A value of the session: uid, username, displayname, bduss, ptoken or stoken. */
    public synchronized String getSession(String key) {
        return session == null ? null : session.get(key);
    }

    /** Makes account the session, and keeps it. */
    public synchronized void login(SapiAccount account) {
        session = account;
        save();
    }

    public synchronized void logout() {
        session = null;
        save();
    }

    synchronized void save() {
        if (configuration == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences().edit();
        try {
            editor.putString(KEY, session == null ? null : session.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.commit();
    }

    private SharedPreferences preferences() {
        return configuration.context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
