/*
 * Declares the operations on VideoTask downloads: looking tasks up by URL or id list, starting,
 * stopping and removing them singly or as the visible set, entering and leaving playback,
 * reporting errors, and shutting down synchronously or asynchronously.
 */
package com.baidu.video.download.task;

import java.util.List;

public interface TaskManager {

    VideoTask find(String url);

    List<VideoTask> multiQuery(List<String> ids);

    List<VideoTask> getAll();

    List<VideoTask> getAllVisible();

    void startAllVisible();

    void stopAllVisible();

    boolean isFileExist(final VideoTask task);

    void setMediaTime(final VideoTask task, final int time);

    void start(VideoTask task) ;

    void stop(VideoTask task) ;

    void remove(VideoTask task) ;

    void multiRemove(List<String> ids) ;

    void startPlay(VideoTask task) ;

    void stopPlay(VideoTask task) ;

    int getPID();

    void error(VideoTask task);

    void quit();

    void quitAsync();

    void clearGarbage();

    int getStartQueueTaskCount();
}
