/*
 * Deferred action that starts CPU type detection through the owner's detectCpuType when it is
 * executed.
 */
package com.baidu.news.archive;

class DetectCpuCallback implements CheckCallback {

    final VideoLibManager owner;

    DetectCpuCallback(VideoLibManager owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        owner.detectCpuType();
    }
}
