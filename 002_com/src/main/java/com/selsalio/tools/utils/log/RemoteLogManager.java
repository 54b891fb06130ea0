package com.selsalio.tools.utils.log;

import android.util.Log;

/**
 * Collects one batch of log lines and commits it as one entry.
 */
public class RemoteLogManager {
    public static final String TAG = "RemoteLogManager";
    private static final StringBuilder batch = new StringBuilder();

    public static synchronized void resetLogInfo() {
        batch.setLength(0);
    }

    public static synchronized void collectLogInfo(String tag, String msg) {
        batch.append(tag).append(": ").append(msg).append('\n');
    }

    public static synchronized void commitLogInfo() {
        Log.i(TAG, batch.toString());
        batch.setLength(0);
    }
}
