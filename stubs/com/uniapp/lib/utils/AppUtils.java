/*
 * Stand-in for the shared util library com.uniapp.lib (not served): only the members this project
 * calls, doing their work on the Android host.
 */
package com.uniapp.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class AppUtils {
    public static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    public static String getPackageName() {
        return ContextUtils.getContext().getPackageName();
    }

    public static String getVersionCode() {
        try {
            PackageInfo info = ContextUtils.getContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            return String.valueOf(info.getLongVersionCode());
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** MD5 of this app's signing certificate, "" when it has none. */
    public static String getPackageSignInfo() {
        return getThirdAppMd5(getPackageName());
    }

    /** MD5 of the named package's signing certificate, "" when it is not installed or unsigned. */
    @SuppressWarnings("deprecation")
    public static String getThirdAppMd5(String packageName) {
        try {
            PackageInfo info = ContextUtils.getContext().getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            return hex(MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray()));
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** The id of this app's resource of the given type and name, 0 when there is none. */
    public static int getIdByName(String type, String name) {
        Context context = ContextUtils.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** Starts the named app's launcher activity; false when it has none. */
    public static boolean openThirdApp(Context context, String packageName) {
        Intent intent = packageName == null ? null
                : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
