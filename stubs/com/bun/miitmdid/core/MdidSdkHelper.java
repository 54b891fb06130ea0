/*
 * Stand-in for the MSA device-id SDK. Without a test's own answer it reports the device as not
 * supported (1008612) and calls no listener; with one it returns the given code and, for code 0,
 * tells the listener whether the id is supported and supplies the given id. With a test's own delay,
 * that answer comes later from another thread, as a device's SDK may give it.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public final class MdidSdkHelper {
    public static final int INIT_INFO_RESULT_OK = 0;
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    private static volatile int code = INIT_ERROR_DEVICE_NOSUPPORT;
    private static volatile boolean support;
    private static volatile String oaid;
    private static volatile long delayMillis;

    public static void setAnswer(int initCode, boolean isSupport, String id) {
        code = initCode;
        support = isSupport;
        oaid = id;
    }

    public static void setDelay(long millis) {
        delayMillis = millis;
    }

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        if (code == INIT_INFO_RESULT_OK) {
            final String id = oaid;
            final boolean isSupport = support;
            final long delay = delayMillis;
            Runnable answer = () -> listener.OnSupport(isSupport, id == null ? null : () -> id);
            if (delay > 0) {
                new Thread(() -> {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        return;
                    }
                    answer.run();
                }).start();
            } else {
                answer.run();
            }
        }
        return code;
    }
}
