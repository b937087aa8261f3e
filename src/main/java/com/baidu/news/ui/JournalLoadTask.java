/*
 * Reads a journal from the data manager by sid and key off the calling thread, refreshes its news
 * flags, and reports the outcome to the owner's handler as a Message. Success sends what 5 with
 * the journal as obj, which may be null. Any exception sends what 6 with no obj. The elapsed time
 * of each step is logged.
 */
package com.baidu.news.ui;

import android.os.Message;

import com.baidu.news.model.SubjectList;
import com.baidu.news.util.AppLog;

class JournalLoadTask implements Runnable {

    final SubsInfoListController owner;
    private final String sid;
    private final String journalKey;

    JournalLoadTask(SubsInfoListController owner, String sid, String journalKey) {
        this.owner = owner;
        this.sid = sid;
        this.journalKey = journalKey;
    }

    @Override
    public void run() {
        // The message comes from the handler's pool and carries whichever outcome the try block
        // reaches.
        Message msg = this.owner.handler.obtainMessage();
        try {
            long start = System.currentTimeMillis();
            SubjectList journalData = this.owner.dataManager.getNewsInfo(this.sid, this.journalKey);
            AppLog.logDetail("SubsInfoListController", "asyncLocalJournal time0:"
                    + (System.currentTimeMillis() - start));
            // Flags are refreshed only for a journal that was found, using its installmentId.
            if (journalData != null) {
                start = System.currentTimeMillis();
                this.owner.dataManager.refreshNewsFlags(null, this.sid,
                        journalData.installmentId);
                AppLog.logDetail("SubsInfoListController", "asyncLocalJournal time1:"
                        + (System.currentTimeMillis() - start));
            }

            msg.what = 5;
            msg.obj = journalData;
        } catch (Exception ex) {
            ex.printStackTrace();
            msg.what = 6;
        }

        this.owner.handler.sendMessage(msg);
    }
}
