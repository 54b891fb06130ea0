/*
 * Starts the OAID lookup chain. It picks the hihonor or HMS advertising-ID client by checking for
 * an EMUI version system property, runs the chosen client as a task on ToolProxy.gDM, and delivers
 * a non-empty id to the IOAIDListener. When the client yields an empty id, the lookup continues
 * with Tools.getOtherOAID, which receives the same listener. Each step records entries through
 * RemoteLogManager.collectLogInfo.
 */
package com.selsalio.tools.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.selsalio.tools.ToolProxy;
import com.selsalio.tools.interfaces.IOAIDListener;
import com.selsalio.tools.utils.log.RemoteLogManager;

import org.jdeferred.DoneCallback;
import org.jdeferred.android.DeferredAsyncTask;

import java.lang.reflect.Method;

public class HonorUtils {

    /**
     * Reads an Android system property through reflection, since android.os.SystemProperties is
     * hidden; invoke gets the Class as receiver, which Java ignores for the static get. Any
     * reflection failure is logged and leaves the result empty.
     */
    public static String getBuildVersion(String index) {
        String value = "";
        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getDeclaredMethod("get", String.class);
            value = (String)method.invoke(systemProperties, index);
        } catch (ClassNotFoundException e) {
            RemoteLogManager.collectLogInfo("oaid","oaid-getBuildVersion-ClassNotFoundException -> " + e.getMessage());
        } catch (NoSuchMethodException e) {
            RemoteLogManager.collectLogInfo("oaid","oaid-getBuildVersion-NoSuchMethodException -> " + e.getMessage());
        } catch (Exception e) {
            RemoteLogManager.collectLogInfo("oaid","oaid-getBuildVersion-Exception -> " + e.getMessage());
        }
        RemoteLogManager.collectLogInfo("oaid","oaid-getBuildVersion -> " + value);
        return value;
    }
    public static boolean isHonorOldDevice() {
        // Only the presence of the EMUI version property is checked, so isHonorNewDevice is true
        // for any device lacking it, whatever its maker.
        return  !TextUtils.isEmpty(HonorUtils.getBuildVersion("ro.build.version.emui"));
    }

    public static boolean isHonorNewDevice() {
        return !isHonorOldDevice();
    }




    /**
     * 荣耀获取方式区分老设备和新设备
     * @param context
     * @param mIOAIDListener
     */
    public static void getHonorOAID(final Context context, final IOAIDListener mIOAIDListener) {
        // Tools.getOAID routes every lookup here; devices without the EMUI property use the
        // hihonor client, the rest the HMS client.
        if (isHonorNewDevice()) {
            //荣耀新设备
            getPrivateHonorOAID(context, mIOAIDListener);
        } else {
            //使用华为方式获取
            getHuaweiOAID(context, mIOAIDListener);
        }
    }


    /**
     * 获取华为oaid
     * @param mIOAIDListener
     */
    public static void getHuaweiOAID(final Context context, final IOAIDListener mIOAIDListener) {
        // Runs on ToolProxy.gDM; an exception from the HMS client is logged and turned into an
        // empty result, which triggers the fallback below.
        final DeferredAsyncTask<Void, Object, String> task = new DeferredAsyncTask<Void, Object, String>() {
            @Override
            protected String doInBackgroundSafe(Void... nothing) {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    RemoteLogManager.collectLogInfo("oaid","oaid-getHuaweiOAID -> invoke");
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
                } catch (Exception e) {
                    RemoteLogManager.collectLogInfo("oaid","oaid-getHuaweiOAID-error -> " + android.util.Log.getStackTraceString(e));
                }
                String oaid = "";
                if (adInfo != null) {
                    RemoteLogManager.collectLogInfo("oaid","oaid-huawei-limit -> " + adInfo.isLimitAdTrackingEnabled() + "," + adInfo.getId());
                    // The id is used whether or not ad tracking is limited; the flag is only
                    // logged.
                    oaid = adInfo.getId();
                }
                return oaid;
            }
        };
        ToolProxy.gDM.when(task).done(new DoneCallback<String>() {
            @Override
            public void onDone(String result) {
                // Empty means this client failed, so the lookup passes to Tools.getOtherOAID with
                // the same listener; with a null listener a found id is dropped.
                if (TextUtils.isEmpty(result)) {
                    Tools.getOtherOAID(context, mIOAIDListener);
                } else {
                    if (mIOAIDListener != null) {
                        RemoteLogManager.collectLogInfo("oaid","oaid-huawei-result -> " + result);
                        mIOAIDListener.result(result);
                    }
                }
            }
        });
    }

    /**
     * Same flow as getHuaweiOAID using the hihonor client, whose Info exposes id and isLimit as
     * fields.
     */
    private static void getPrivateHonorOAID(final Context context, final IOAIDListener mIOAIDListener) {
        final DeferredAsyncTask<Void, Object, String> task = new DeferredAsyncTask<Void, Object, String>() {
            @Override
            protected String doInBackgroundSafe(Void... nothing) {
                com.hihonor.ads.identifier.AdvertisingIdClient.Info adInfo = null;
                try {
                    RemoteLogManager.collectLogInfo("oaid","oaid-getPrivateHonorOAID -> invoke");
                    adInfo = com.hihonor.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
                } catch (Exception e) {
                    RemoteLogManager.collectLogInfo("oaid","oaid-getPrivateHonorOAID-error -> " + android.util.Log.getStackTraceString(e));
                }
                String oaid = "";
                if (adInfo != null) {
                    RemoteLogManager.collectLogInfo("oaid","oaid-honor-limit -> " + adInfo.isLimit + "," + adInfo.id);
                    oaid = adInfo.id;
                }
                return oaid;
            }
        };
        ToolProxy.gDM.when(task).done(new DoneCallback<String>() {
            @Override
            public void onDone(String result) {
                if (TextUtils.isEmpty(result)) {
                    Tools.getOtherOAID(context, mIOAIDListener);
                } else {
                    if (mIOAIDListener != null) {
                        RemoteLogManager.collectLogInfo("oaid","oaid-honor-result -> " + result);
                        mIOAIDListener.result(result);
                    }
                }
            }
        });
    }

}
