/*
 * Receives a LocalSniffer result and forwards it to the owning SnifferHandler's SniffCallback,
 * first storing a non-empty iqyurl as a type 2 source when the sniff type is TYPE_LOCAL.
 */
package com.baidu.video.player;

import com.baidu.video.sniffer.SniffListener;
import com.baidu.video.util.StringUtil;
import com.baidu.video.util.TextUtils2;

class LocalSniffCallback implements SniffListener {
    final SnifferHandler owner;
    private final int type;

    LocalSniffCallback(SnifferHandler owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onSniffResult(String myurl, String iqyurl, boolean p2p) {
        // Results for any URL other than the one the handler is currently sniffing are ignored, so
        // a stale sniff cannot report.
        if (myurl.equals(owner.videoUrl)) {
            if (!StringUtil.isEmpty(iqyurl)) {
                if (type == SnifferHandler.TYPE_LOCAL) {

                    owner.saveSource(iqyurl, 2);

                }
            }

            // Success means iqyurl is non-empty; transcode sites report through onTranscoded, and
            // all others through onSniffed.
            if (owner.callback != null) {
                if (TextUtils2.isTranscodeSite(myurl)) {
                    owner.callback.onTranscoded(!StringUtil.isEmpty(iqyurl), iqyurl);
                } else {
                    owner.callback.onSniffed(!StringUtil.isEmpty(iqyurl), iqyurl);
                }
            }
        }
    }
}
