/*
 * Exposes device, package and permission queries to uni-app JavaScript. Methods marked uiThread =
 * false return their value directly; the others answer through a UniJSCallback with
 * invokeAndKeepAlive. Most work is delegated to DevicesUtils, AppUtils and Tools. getOAIDAsync is
 * the one stateful path: it reads and writes the OAID in SPUtils under UUID_KEY, starts the
 * HonorUtils/Tools lookup chain on a cache miss, and records progress through RemoteLogManager,
 * resetting the log info first and committing it when a result is sent.
 */
package com.selsalio.tools;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSONObject;
import com.selsalio.tools.interfaces.IOAIDListener;
import com.selsalio.tools.utils.SPUtils;
import com.selsalio.tools.utils.Tools;
import com.selsalio.tools.utils.log.RemoteLogManager;
import com.uniapp.lib.utils.AppUtils;
import com.uniapp.lib.utils.ContextUtils;
import com.uniapp.lib.utils.DevicesUtils;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class ToolModule extends UniModule {

    //uniapp module版本号
    public static final int UNIAPP_TOOL_VERSION = 5;

    /**
     * Key in the options JSON from which getThirdSign and getThirdSignSync read the target package
     * name.
     */
    private static final String PACKAGE_NAME = "packageName";
    /**
     * SharedPreferences key, in the SPUtils file, under which getOAIDAsync caches the OAID it
     * obtains.
     */
    private static final String UUID_KEY = "_liebao_uuid_";

    @UniJSMethod(uiThread = false)
    public int getVersion() {
        return UNIAPP_TOOL_VERSION;
    }

    @UniJSMethod(uiThread = false)
    public String getMAC() {
        return DevicesUtils.getMAC();
    }

    @UniJSMethod(uiThread = false)
    public String getAndroidID() {
        return DevicesUtils.getAndroidId();
    }

    @UniJSMethod(uiThread = false)
    public String getIMEI() {
        return DevicesUtils.getIMEI();
    }


    @UniJSMethod(uiThread = true)
    public void getOAIDAsync(UniJSCallback jsCallback) {
        if (mUniSDKInstance == null) { return;}
        Context context = mUniSDKInstance.getContext();
        // Without an Activity context nothing happens and the callback is never invoked; the check
        // matters because Tools.msaAction later casts this context to Activity.
        if (context instanceof Activity) {
            try {
                // Clears earlier log entries so the entries committed below describe only this
                // lookup.
                RemoteLogManager.resetLogInfo();
                RemoteLogManager.collectLogInfo("oaid","oaid -> 正在获取中");
                Object cachedOaid  = SPUtils.get(ContextUtils.getContext(), UUID_KEY, "");
                // An empty cached string counts as missing, so a lookup that previously stored an
                // empty OAID is retried on the next call.
                if (cachedOaid != null && !"".equals(String.valueOf(cachedOaid))) {
                    RemoteLogManager.collectLogInfo("oaid","oaid-cache-result -> " + cachedOaid);
                    RemoteLogManager.commitLogInfo();
                    jsCallback.invokeAndKeepAlive(String.valueOf(cachedOaid));
                    return;
                }
                //否则需要通过sdk获取
                Tools.getOAID(mUniSDKInstance.getContext(), new IOAIDListener() {
                    @Override
                    public void result(String oaid) {
                        RemoteLogManager.collectLogInfo("oaid","oaid-result -> " + (TextUtils.isEmpty(oaid) ? "empty" : oaid));
                        RemoteLogManager.commitLogInfo();
                        // Caches whatever arrives, including an empty string, which the cache
                        // check above then ignores; this callback fires later from the lookup
                        // chain, outside the try block.
                        SPUtils.put(ContextUtils.getContext(), UUID_KEY, oaid);
                        jsCallback.invokeAndKeepAlive(oaid);
                    }
                });
            } catch (Exception e) {
                // Only failures thrown while starting the lookup reach this handler; they answer
                // JS with an empty string.
                RemoteLogManager.collectLogInfo("oaid","getOAIDAsync-error:" + android.util.Log.getStackTraceString(e));
                RemoteLogManager.commitLogInfo();
                jsCallback.invokeAndKeepAlive("");
            }
        }
    }


    @UniJSMethod(uiThread = true)
    public void getDeviceId(JSONObject options, UniJSCallback callback) {
        if (mUniSDKInstance == null) { return;}
        Context context = mUniSDKInstance.getContext();
        if (context instanceof Activity) {
            // Either the md5 of the utdid or a generated id persisted in SPUtils, depending on the
            // storage permission; see Tools.getDeviceId.
            String uuid = Tools.getDeviceId(mUniSDKInstance.getContext());
            callback.invokeAndKeepAlive(uuid);
        }
    }

    @UniJSMethod(uiThread = false)
    public String getDeviceIdSync() {
        // Synchronous variant: runs off the UI thread and returns the same value as getDeviceId
        // directly, with no instance or Activity check.
        return Tools.getDeviceId(mUniSDKInstance.getContext());
    }

    @UniJSMethod(uiThread = true)
    public void getSign(JSONObject options, UniJSCallback callback) {
        if (mUniSDKInstance == null) { return;}
        Context context = mUniSDKInstance.getContext();
        if (context instanceof Activity) {
            String sign = AppUtils.getPackageSignInfo();
            callback.invokeAndKeepAlive(sign);
        }
    }

    @UniJSMethod(uiThread = false)
    public String getSignSync() {
        return AppUtils.getPackageSignInfo();
    }

    @UniJSMethod(uiThread = false)
    public String getPackageSync() {
        return AppUtils.getPackageName();
    }


    @UniJSMethod(uiThread = true)
    public void getPackage(JSONObject options, UniJSCallback callback) {
        if (mUniSDKInstance == null) { return;}
        Context context = mUniSDKInstance.getContext();
        if (context instanceof Activity) {
            String packageName = AppUtils.getPackageName();
            callback.invokeAndKeepAlive(packageName);
        }
    }


    @UniJSMethod(uiThread = true)
    public void getThirdSign(JSONObject options, UniJSCallback callback) {
        if (mUniSDKInstance == null) { return;}
        Context context = mUniSDKInstance.getContext();
        if (context instanceof Activity) {
            String packageName = options.getString(PACKAGE_NAME);
            // A missing or empty packageName answers with an empty string rather than calling
            // AppUtils.
            if (!TextUtils.isEmpty(packageName)) {
                String md5 = AppUtils.getThirdAppMd5(packageName);
                callback.invokeAndKeepAlive(md5);
            } else {
                callback.invokeAndKeepAlive("");
            }
        }
    }

    @UniJSMethod(uiThread = false)
    public String getThirdSignSync(JSONObject options) {
        // Same rule as getThirdSign, but the result is returned instead of sent through a
        // callback.
        String packageName = options.getString(PACKAGE_NAME);
        if (!TextUtils.isEmpty(packageName)) {
            return AppUtils.getThirdAppMd5(packageName);
        } else {
            return "";
        }
    }

    @UniJSMethod(uiThread = false)
    public boolean canAudio() {
        // Each can* method reports only the current grant state from Tools; none of them requests
        // a permission.
        return Tools.audioPermission(mUniSDKInstance.getContext());
    }

    @UniJSMethod(uiThread = false)
    public boolean canCamera() {
        return Tools.cameraPermission(mUniSDKInstance.getContext());
    }

    @UniJSMethod(uiThread = false)
    public boolean canStorage() {
        return Tools.readOrwritePermission(mUniSDKInstance.getContext());
    }

    @UniJSMethod(uiThread = false)
    public boolean canPhone() {
        return Tools.phonePermission(mUniSDKInstance.getContext());
    }

    @UniJSMethod(uiThread = false)
    public boolean canDrawOverlays() {
        return Tools.canDrawOverlays(mUniSDKInstance.getContext());
    }

    @UniJSMethod(uiThread = false)
    public boolean areNotificationsEnabled() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(mUniSDKInstance.getContext());
        return manager.areNotificationsEnabled();
    }

}
