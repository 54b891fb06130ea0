/*
 * Stand-in for the trace SDK's logger: writes to the Android log.
 */
package com.liebao.tracesdk.utils;

import android.util.Log;

public final class L {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
