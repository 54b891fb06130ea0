/*
 * Stand-in for the ad SDK (an ad service: not rebuilt). Requests answer "no fill" unless a test's
 * own call hands it an ad, which the next request then delivers.
 */
package com.qumeng.advlib.api;

import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;

public final class AiClkAdManager {
    public static final String NO_FILL = "no fill";
    private static final AiClkAdManager INSTANCE = new AiClkAdManager();
    private volatile IMultiAdObject nextAd;

    public static AiClkAdManager getInstance() {
        return INSTANCE;
    }

    public void setNextAd(IMultiAdObject ad) {
        nextAd = ad;
    }

    public IMultiAdRequest createAdRequest() {
        return param -> {
            IMultiAdObject ad = nextAd;
            nextAd = null;
            if (ad == null) {
                param.getAdLoadListener().onAdFailed(NO_FILL);
            } else {
                param.getAdLoadListener().onADLoaded(ad);
            }
        };
    }
}
