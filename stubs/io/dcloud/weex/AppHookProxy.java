/*
 * Stand-in for the uni-app runtime's hook that it calls when the host application is created.
 */
package io.dcloud.weex;

import android.app.Application;

public interface AppHookProxy {
    void onCreate(Application application);
}
