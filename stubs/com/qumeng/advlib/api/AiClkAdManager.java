/*
 * Stand-in for the ad SDK (an ad service: not rebuilt). Requests answer "no fill" unless a test's
 * own call hands it an ad, which the next request then delivers. A test's own call may also make it
 * answer as an SDK that is not initialized (no request object), or report the next request loaded
 * with no ad object.
 */
package com.qumeng.advlib.api;

import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;

public final class AiClkAdManager {
    public static final String NO_FILL = "no fill";
    private static final AiClkAdManager INSTANCE = new AiClkAdManager();
    private volatile IMultiAdObject nextAd;
    private volatile boolean initialized = true;
    private volatile boolean nextLoadedEmpty;

    public static AiClkAdManager getInstance() {
        return INSTANCE;
    }

    public void setNextAd(IMultiAdObject ad) {
        nextAd = ad;
    }

    public void setInitialized(boolean isInitialized) {
        initialized = isInitialized;
    }

    public void setNextLoadedEmpty() {
        nextLoadedEmpty = true;
    }

    public IMultiAdRequest createAdRequest() {
        if (!initialized) {
            return null;
        }
        return param -> {
            IMultiAdObject ad = nextAd;
            nextAd = null;
            if (nextLoadedEmpty) {
                nextLoadedEmpty = false;
                param.getAdLoadListener().onADLoaded(null);
            } else if (ad == null) {
                param.getAdLoadListener().onAdFailed(NO_FILL);
            } else {
                param.getAdLoadListener().onADLoaded(ad);
            }
        };
    }
}
