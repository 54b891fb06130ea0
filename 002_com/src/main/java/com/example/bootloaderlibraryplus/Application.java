/*
 * Initializes the BootloaderBase singleton with this application as the process starts.
 */
package com.example.bootloaderlibraryplus;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BootloaderBase.getInstance().init(this);
    }
}
