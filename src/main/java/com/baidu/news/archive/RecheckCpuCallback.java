/*
 * Deferred action that runs CPU detection again by calling the owner's detectCpuType when it is
 * executed.
 */
package com.baidu.news.archive;

class RecheckCpuCallback implements CheckCallback {

    final VideoLibManager owner;

    RecheckCpuCallback(VideoLibManager owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        owner.detectCpuType();
    }
}
