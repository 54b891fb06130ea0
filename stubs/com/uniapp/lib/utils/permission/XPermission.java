/*
 * Stand-in for the shared util library com.uniapp.lib (not served): only the members this project
 * calls, doing their work on the Android host.
 */
package com.uniapp.lib.utils.permission;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public final class XPermission {
    private static volatile XPermission instance;

    public static XPermission getInstance(Context context) {
        if (instance == null) {
            synchronized (XPermission.class) {
                if (instance == null) {
                    instance = new XPermission();
                }
            }
        }
        return instance;
    }

    /** True when accessibility is on and the named service of this app is among the enabled ones. */
    public boolean isAccessibilitySettingsOn(Context context, String serviceClassName) {
        int enabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled != 1 || services == null) {
            return false;
        }
        String wanted = context.getPackageName() + "/" + serviceClassName;
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(services);
        while (splitter.hasNext()) {
            if (splitter.next().equalsIgnoreCase(wanted)) {
                return true;
            }
        }
        return false;
    }
}
