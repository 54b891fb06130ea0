/*
 * Registers the DeviceID library at application start, but only once the privacy agreement is
 * accepted.
 */
package com.selsalio.tools;

import android.app.Application;

import com.selsalio.tools.utils.Tools;

import io.dcloud.feature.internal.sdk.SDK;
import io.dcloud.weex.AppHookProxy;

import java.util.concurrent.Executors;

import org.jdeferred.android.AndroidDeferredManager;

public class ToolProxy implements AppHookProxy {
    /**
     * Deferred manager that HonorUtils hands its lookup tasks to, backed by a fixed pool of twice
     * the processor count, e.g. 8 threads on 4 cores.
     */
    public final static AndroidDeferredManager gDM = new AndroidDeferredManager(Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2));
    @Override
    public void onCreate(Application application) {
        if (SDK.isAgreePrivacy(application)) {
            //第三方初始化
            Tools.thirdRegister(application);
        }
    }

}
