package com.baidu.news.usersync;

/**
 * Keeps the user's channels and push settings in step with the server.
 */
public interface UserSync {

    /**
     * With fromServer true the server's data is fetched and applied (e.g. after a login);
     * otherwise the local data is uploaded. A finished sync posts a SyncEvent.
     */
    void syncUserData(boolean fromServer);

    /**
     * False marks local changes that the server does not have yet.
     */
    void setSynced(boolean synced);

    /**
     * Uploads local changes that were not synced yet, or else fetches the server's data.
     */
    void syncIfNeeded();
}
