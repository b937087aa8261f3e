/*
 * Loads a stored journal by id on a background thread and refreshes its news flags when it is
 * found. It then posts what 5 with the journal, or what 6 on any exception, to the owner's
 * handler, and logs the code.
 */
package com.baidu.news.ui;

import android.os.Message;

import com.baidu.news.model.SubjectList;
import com.baidu.news.util.AppLog;

class LocalJournalLoadTask implements Runnable {

    final SubsSimplyInfoListController owner;
    private final String sid;

    LocalJournalLoadTask(SubsSimplyInfoListController owner, String sid) {
        this.owner = owner;
        this.sid = sid;
    }

    @Override
    public void run() {
        Message msg = this.owner.handler.obtainMessage();
        try {
            SubjectList journalData = this.owner.dataManager.getNewsInfoById(this.sid);
            if (journalData != null) {
                this.owner.dataManager.refreshNewsFlags(null, this.sid,
                        journalData.installmentId);
            }

            msg.what = 5;
            // obj is null when no journal is stored under sid.
            msg.obj = journalData;
        } catch (Exception ex) {
            msg.what = 6;
        }

        this.owner.handler.sendMessage(msg);

        AppLog.logDetail(SubsSimplyInfoListController.TAG, "asyncLocalJournal msg.what = " + msg.what);
    }
}
