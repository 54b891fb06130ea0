/*
 * Stand-in for the device-id SDK: it answers with the id a test's own call gave it, else "".
 */
package com.ta.utdid2.device;

import android.content.Context;

public final class UTDevice {
    private static volatile String utdid = "";

    public static void setAnswer(String id) {
        utdid = id;
    }

    public static String getUtdid(Context context) {
        return utdid;
    }
}
