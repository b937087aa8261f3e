/*
 * Singleton that keeps a cached account in step with the SapiAccountManager session.
 * handleLoginSuccess copies session values into a BaiduAccount, stores it as JSON under preference
 * key "baidu_account" and reloads it into currentAccount. logout clears the session, that key and
 * the cache. isLoggedIn needs both a cached account and an active SAPI login, so either one alone
 * counts as logged out. The login screens open only when not logged in, after applySkin picks a
 * stylesheet for the current view mode. The UserSync instance gets syncUserData(true) after login
 * and syncUserData(false) after logout.
 */
package com.baidu.news.account;

import android.app.Activity;
import android.content.Intent;

import com.baidu.news.NewsApplication;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.model.BaiduAccount;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.usersync.UserSync;
import com.baidu.news.usersync.UserSyncFactory;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.demos.activity.FillUnameActivity;
import com.baidu.sapi2.demos.activity.LoginActivity;

import org.json.JSONObject;

public class UserAccountManager {
    private static final String TAG = UserAccountManager.class.getSimpleName();
    private SapiAccountManager sapiManager = null;
    private Preferences preferences = null;
	private UserSync statisticsManager = null;
    private BaiduAccount currentAccount = null;

    private static UserAccountManager instance = null;

    /**
     * The stored account is read once here, so until the next loadAccount call currentAccount
     * reflects the last committed value.
     */
    private UserAccountManager() {
        sapiManager = SapiAccountManager.getInstance();
        preferences = StoreProvider.getPreferences();
		statisticsManager = UserSyncFactory.getInstance();
        currentAccount = loadAccount();
    }

    /**
     * Synchronized lazy creation, so every caller shares one instance and its cached account.
     */
    public static synchronized UserAccountManager getInstance() {
        if (instance == null) {
            instance = new UserAccountManager();
        }

        return instance;
    }
    

    /**
     * Opens the user name page for a result.
     * @param activity
     * @param requestCode the second parameter of startActivityForResult()
     */
    public void loginForResult(Activity activity, int requestCode) {
    	Intent intent = new Intent(activity, FillUnameActivity.class);
    	activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns true in every case; when already logged in, it starts nothing.
     */
    public boolean launchLogin(Activity from) {
        boolean isReady = true;
        if (!isLoggedIn()) {
            applySkin();
            Intent intent = new Intent(from.getApplicationContext(), LoginActivity.class);
            from.startActivity(intent);
        }
        return isReady;
    }
    
    /**
     * Works like launchLogin but adds an "auth" boolean extra to the LoginActivity intent.
     */
    public boolean launchLoginWithAuth(Activity from, boolean showAuth) {
        boolean isReady = true;
        if (!isLoggedIn()) {
            applySkin();
            Intent intent = new Intent(from.getApplicationContext(), LoginActivity.class);
            intent.putExtra("auth", showAuth);
            from.startActivity(intent);
        }
        return isReady;
    }
    
    /**
     * Builds the account from the current SAPI session values. The username falls back to the
     * session's display name when getSession() returns null.
     */
    public void handleLoginSuccess(String bduss) {
        
        String displayname = SapiAccountManager.getInstance().getSession("displayname");
        String ptoken = SapiAccountManager.getInstance().getSession("ptoken");
        String stoken = SapiAccountManager.getInstance().getSession("stoken");
        String bduss_ = SapiAccountManager.getInstance().getSession("bduss");
        String uid = SapiAccountManager.getInstance().getSession("uid");        
        
        SapiAccount session = SapiAccountManager.getInstance().getSession();
        String username = displayname;
        if (session != null) {
            username = session.username;
        }
        AppLog.logDetail(TAG, "test-- handleLoginSuccess username:" + username + " displayName:" + displayname);
        
        BaiduAccount account = new BaiduAccount(bduss_, uid, username, displayname, ptoken, stoken);
        // The JSON is committed before loadAccount reads it back, so the cached account is exactly
        // what a later start would load.
        preferences.putString("baidu_account", account.toJson().toString());
        preferences.commit();
        currentAccount = loadAccount();
        // Upload start, user-data sync and the "action_sync_user_info" broadcast run only after
        // currentAccount is set, so anything they trigger that calls getAccount() sees the new
        // account.
        LogServiceHolder.getInstance().startUpload();
        statisticsManager.syncUserData(true);
		Intent intent = new Intent("action_sync_user_info");
		NewsApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Logs out only when SAPI reports no login while an account is still cached; with no cached
     * account it does nothing.
     */
    public void logoutIfExpired() {
        if (!sapiManager.isLogin() && getAccount() != null) {
           logout();
        }
    }

    public void logout() {
        sapiManager.logout();
        preferences.putString("baidu_account", null);
        preferences.commit();
        currentAccount = null;
        statisticsManager.syncUserData(false);
    }

    /**
     * Returns null when Utils.isEmpty reports the stored string empty, or when parsing it as JSON
     * or building the account throws. A corrupt entry is therefore treated like having no account.
     */
    private BaiduAccount loadAccount() {
        String content = preferences.getString("baidu_account", null);

        BaiduAccount account= null;
        if (!Utils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                account = new BaiduAccount(json);
            } catch (Exception e) {
                e.printStackTrace();
                account = null;
            }
        }
        return account;
    }

    public BaiduAccount getAccount() {
        return currentAccount;
    }

    /**
     * Reads straight from the SAPI session rather than the cached account, so the result can
     * differ from getAccount()'s values.
     */
    public String getDisplayName() {
        return SapiAccountManager.getInstance().getSession("displayname");
    }

    public String getUid() {
        return SapiAccountManager.getInstance().getSession("uid");
    }
    
    public String getSessionDisplayName() {
        return SapiAccountManager.getInstance().getSession("displayname");
    }

    public boolean isLoggedIn() {
        return getAccount() != null && sapiManager.isLogin();
    }
    
    /**
     * Theme.LIGHT selects style.css, and any other view mode selects style_night.css. Either way,
     * the shared configuration is updated and SAPI is re-initialised with it each time this is
     * called.
     */
    public void applySkin() {
    	if (AppPreferencesHolder.getInstance().getViewMode() == Theme.LIGHT) {
            NewsApplication.sapiConfiguration.skin = "file:///android_asset/sapi_theme/style.css";
            SapiAccountManager.getInstance().init(NewsApplication.sapiConfiguration);
        } else {
            NewsApplication.sapiConfiguration.skin = "file:///android_asset/sapi_theme/style_night.css";
            SapiAccountManager.getInstance().init(NewsApplication.sapiConfiguration);
        }
    }
    
}
