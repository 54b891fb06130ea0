/*
 * Stand-in for the shared util library com.uniapp.lib (not served): only the members this project
 * calls, doing their work on the Android host.
 */
package com.uniapp.lib.utils;

import android.app.ActivityThread;
import android.content.Context;

public final class ContextUtils {
    /** The host application's context. */
    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
