/*
 * Deferred action that keeps a CPU type string; executing it asks the owner to look up the library
 * download URL for that type.
 */
package com.baidu.news.archive;

class DownloadCpuSoCallback implements CheckCallback {

    final VideoLibManager owner;
    private final String cpuType;

    DownloadCpuSoCallback(VideoLibManager owner, String cpuType) {
        this.owner = owner;
        this.cpuType = cpuType;
    }

    @Override
    public void execute() {
        owner.downloadSoLib(cpuType);
    }
}
