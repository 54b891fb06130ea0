/*
 * Stand-in for the third-party OAID library's start-up: it records the application.
 */
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public final class DeviceIdentifier {
    static volatile Application application;

    public static void register(Application app) {
        application = app;
    }
}
