/*
 * Receives the reply to the count request that BeautyGirlServiceImpl.refreshEroticCount sends. It
 * parses the reply and stores its erotic field in the owner's settings under "PicSetErotic", which
 * is where getEroticLevel reads it.
 */
package com.baidu.news.beauty;

import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.EroticResponse;
import com.baidu.news.ad.api.EroticResponseParser;

class BeautyGirlCountListener extends StringResponseListener {

    private final BeautyGirlServiceImpl owner;

    BeautyGirlCountListener(BeautyGirlServiceImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String content) {
        try {

            // The catch swallows any parse or cast failure, so the stored value stays as it was
            // and getEroticLevel keeps returning the old value or its default of 1.
            EroticResponse response = (EroticResponse) new EroticResponseParser().parse(content);
            owner.settings.putInt("PicSetErotic", response.erotic);
            owner.settings.commit();
        } catch (Throwable t) {
            // ignore
        }
    }

}
