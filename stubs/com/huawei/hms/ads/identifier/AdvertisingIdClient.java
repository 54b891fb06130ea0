/*
 * Stand-in for the vendor's advertising-id service: it answers with the id a test's own call gave
 * it, and otherwise fails as on a device without the service.
 */
package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public final class AdvertisingIdClient {
    private static volatile Info answer;

    public static void setAnswer(Info info) {
        answer = info;
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        if (answer == null) {
            throw new IOException("advertising id service unavailable");
        }
        return answer;
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
