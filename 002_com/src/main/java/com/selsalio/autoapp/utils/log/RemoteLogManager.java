package com.selsalio.autoapp.utils.log;

import android.util.Log;

/**
 * The safeguard's log: each entry names the login it belongs to.
 */
public class RemoteLogManager {
    public static final String TAG = "RemoteLogManager";

    public static void sendSafeguardNormal(String loginPassword, String msg) {
        Log.i(TAG, "[" + loginPassword + "] " + msg);
    }
}
