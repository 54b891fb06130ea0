/*
 * Holds process-wide state for the library: the Application reference and a single-thread executor
 * shared with BootLoaderUtils. init stores the application and queues a reflective call that
 * installs Google Play services' security provider, so that task runs before any attestation
 * queued later.
 */
package com.example.bootloaderlibraryplus;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BootloaderBase {
    public static android.app.Application app;
    public static final String TAG = "KeyAttestation";
    private static BootloaderBase base;
    public final static ExecutorService executor = Executors.newSingleThreadExecutor();

    private void insertGmsProvider() {
        try {
            // Any failure, for example when Play services is not installed, is ignored and the
            // executor carries on.
            Context gmsContext = app.createPackageContext(
                    "com.google.android.gms",
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            Class<?> providerInstaller = gmsContext.getClassLoader().loadClass(
                    "com.google.android.gms.common.security.ProviderInstallerImpl");
            Method m = providerInstaller.getMethod("insertProvider", Context.class);
            m.invoke(null, gmsContext);
        } catch (Exception e) {
        }
    }

    public static BootloaderBase getInstance() {
        if (base == null) {
            synchronized (BootloaderBase.class) {
                if (base == null) {
                    base = new BootloaderBase();
                }
            }
        }
        return base;
    }

    public void init(android.app.Application application) {
        app = application;
        executor.execute(() -> {
            insertGmsProvider();
        });
    }
}
