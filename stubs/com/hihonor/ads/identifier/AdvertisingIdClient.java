/*
 * Stand-in for the vendor's advertising-id service: it answers with the id a test's own call gave
 * it, and otherwise fails as on a device without the service.
 */
package com.hihonor.ads.identifier;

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
        public final String id;
        public final boolean isLimit;

        public Info(String id, boolean isLimit) {
            this.id = id;
            this.isLimit = isLimit;
        }
    }
}
