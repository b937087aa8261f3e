/*
 * Deferred action holding a CPU type string; executing it calls the owner's downloadSoLib, which
 * requests the download URL for that type.
 */
package com.baidu.news.archive;

class DownloadSoCallback implements CheckCallback {

    final VideoLibManager owner;
    private final String cpuType;

    DownloadSoCallback(VideoLibManager owner, String cpuType) {
        this.owner = owner;
        this.cpuType = cpuType;
    }

    @Override
    public void execute() {
        owner.downloadSoLib(cpuType);
    }
}
