/*
 * Stand-in for the uni-app runtime's privacy consent: not agreed unless a test's own call says so.
 */
package io.dcloud.feature.internal.sdk;

import android.app.Application;

public final class SDK {
    private static volatile boolean agreePrivacy;

    public static boolean isAgreePrivacy(Application application) {
        return agreePrivacy;
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }
}
