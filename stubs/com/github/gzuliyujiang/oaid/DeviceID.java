/*
 * Stand-in for the third-party OAID library: it completes with the id a test's own call gave it,
 * and otherwise reports an error as on a device that supports none of its sources.
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceID {
    private static volatile String oaid;

    public static void setAnswer(String id) {
        oaid = id;
    }

    public static void getOAID(Context context, IGetter getter) {
        String id = oaid;
        if (id == null) {
            getter.onOAIDGetError(new UnsupportedOperationException("OAID unsupported on this device"));
        } else {
            getter.onOAIDGetComplete(id);
        }
    }
}
