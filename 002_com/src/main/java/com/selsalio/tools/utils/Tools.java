/*
 * Gathers device helpers: permission checks, an overlay check, a persistent device id and the tail
 * of the OAID lookup chain. After HonorUtils fails, getOtherOAID races the MSA SDK, reached
 * through msaAction and OAIDUtils, against a GET_OAID_WAIT_TIME timer on the main looper, and the
 * first to arrive decides. An empty or late MSA result moves on to thirdOaid, which asks the
 * DeviceID library that thirdRegister registers. msaAction casts its context to Activity, so the
 * chain needs an Activity context.
 */
package com.selsalio.tools.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;
import com.ta.utdid2.device.UTDevice;
import com.selsalio.tools.interfaces.IMsaListener;
import com.selsalio.tools.interfaces.IOAIDListener;
import com.selsalio.tools.utils.log.RemoteLogManager;
import com.uniapp.lib.utils.AppUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * 工具
 *
 *
 */
public class Tools {

    /**
     * Milliseconds getOtherOAID waits for the MSA answer before starting the third-party lookup
     * instead.
     */
    public static final int GET_OAID_WAIT_TIME = 500;

    /**
     * 是否有悬浮窗权限
     * @return
     */
    public static boolean canDrawOverlays(Context context) {
        // Settings.canDrawOverlays exists only from API 23, so older releases ask
        // AppOpsManager.checkOp through reflection and compare its mode with MODE_ALLOWED; any
        // reflection failure reports false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                Class clazz = Class.forName("android.content.Context");
                Field field = clazz.getDeclaredField("APP_OPS_SERVICE");
                field.setAccessible(true);
                Object object = field.get(clazz);
                if (!(object instanceof String)) {
                    return false;
                }
                String str = (String) object;
                object = clazz.getMethod("getSystemService", String.class).invoke(context, str);
                clazz = Class.forName("android.app.AppOpsManager");
                field = clazz.getDeclaredField("MODE_ALLOWED");
                field.setAccessible(true);
                Method checkOp = clazz.getMethod("checkOp", int.class, int.class, String.class);
                int mode = (Integer) checkOp.invoke(object, 24, Binder.getCallingUid(), context.getPackageName());
                return mode == field.getInt(clazz);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return Settings.canDrawOverlays(context);
    }

    /**
     * 是否有电话权限
     * @param context
     * @return
     */
    public static boolean phonePermission(Context context) {
        // Reports true only for PERMISSION_GRANTED; the audio, camera and storage checks below
        // follow the same pattern.
        boolean permissionTag = true;
        int permission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.CALL_PHONE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            permissionTag = false;
        }
        return permissionTag;
    }

    /**
     * 是否有录音权限
     * @param context
     * @return
     */
    public static boolean audioPermission(Context context) {
        boolean permissionTag = true;
        int permission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            permissionTag = false;
        }
        return permissionTag;
    }

    /**
     * 是否有摄像头权限
     * @param context
     * @return
     */
    public static boolean cameraPermission(Context context) {
        boolean permissionTag = true;
        int permission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            permissionTag = false;
        }

        return permissionTag;
    }
    /**
     * 是否有读写权限
     * @param context
     * @return
     */
    public static boolean readOrwritePermission(Context context) {
        boolean permissionTag = true;
        // Only the write permission is checked; read access is not queried separately.
        int permission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            permissionTag = false;
        }

        return permissionTag;
    }
    /**
     * 获取设备ID
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        // With write-storage permission the id is the md5 of the UTDevice utdid, computed on every
        // call and never cached; without it a generated id is kept in SPUtils, so the returned
        // value changes when that permission changes.
        boolean permission = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (permission) {
            String utdid = UTDevice.getUtdid(context);
            return AppUtils.md5(utdid);
        } else {
            Object uuidStr = SPUtils.get(context, SPUtils.CACHE_DATA_KEY, "");
            // A null or empty stored value counts as missing and triggers generation.
            if (uuidStr == null || "".equals(String.valueOf(uuidStr))) {
                String uuid = UUID.randomUUID().toString();
                // E.g. a random UUID is hashed with AppUtils.md5, its first two characters are
                // dropped and "LB" is prefixed, so the id keeps the hash's length.
                uuid = String.format("%s%s", "LB", AppUtils.md5(uuid).substring(2));
                SPUtils.put(context, SPUtils.CACHE_DATA_KEY, uuid);
                // Reading back right after put works because apply updates the in-memory
                // preferences before the disk write.
                uuidStr = SPUtils.get(context, SPUtils.CACHE_DATA_KEY, "");
            }
            return String.valueOf(uuidStr);
        }
    }

    /**
     * 初始化三方
     * @param application
     */
    public static void thirdRegister(Application application) {
        // ToolProxy.onCreate calls this only after the privacy agreement is accepted.
        DeviceIdentifier.register(application);
    }

    /**
     * 获取oaid
     * @param mIOAIDListener
     * @return
     */
    public static void getOAID(final Context context, final IOAIDListener mIOAIDListener) {
        // Every lookup starts with HonorUtils, which calls getOtherOAID itself when its client
        // yields nothing.
        HonorUtils.getHonorOAID(context, mIOAIDListener);
    }

    /**
     * 获取非华为系的oaid
     * @param context
     * @param mIOAIDListener
     */
    public static void getOtherOAID(final Context context, final IOAIDListener mIOAIDListener) {
        // Handler on the main looper so the timeout fires on the UI thread, where msaAction also
        // posts the SDK's answer.
        final Handler handler = new Handler(Looper.getMainLooper());
        // A one-element array lets the anonymous classes share the flag. Whichever of the MSA answer
        // and the timeout comes first sets it; the other then does nothing.
        final boolean[] answered = {false};
        msaAction(context, new IMsaListener() {
            @Override
            public void result(String oaid) {
                // A late MSA answer is dropped; e.g. one arriving at 700 ms finds the flag set by
                // the 500 ms timer, and thirdOaid is already running.
                if (answered[0]) {
                    return;
                }
                answered[0] = true;
                // With a null listener the race is still settled but nothing is reported.
                if (mIOAIDListener != null) {
                    if (!TextUtils.isEmpty(oaid)) {
                        RemoteLogManager.collectLogInfo("oaid","oaid-msa-result -> " + oaid);
                        mIOAIDListener.result(oaid);
                    } else {
                        // An empty MSA result, including the immediate one msaAction sends when
                        // the SDK fails to start, hands off to thirdOaid at once, and the timer
                        // then does nothing.
                        thirdOaid(context, mIOAIDListener);
                    }
                }
            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!answered[0]) {
                    answered[0] = true;
                    // 为空，超过预定时间，使用其他方式
                    RemoteLogManager.collectLogInfo("oaid","oaid-msa -> beyand-time");
                    if (mIOAIDListener != null) {
                        thirdOaid(context, mIOAIDListener);
                    }
                }
            }
        }, GET_OAID_WAIT_TIME);
    }



    /**
     * 用于获取OAID没成功后使用
     * @param context
     * @param mIOAIDListener
     */
    private static void thirdOaid(Context context, final IOAIDListener mIOAIDListener) {
        RemoteLogManager.collectLogInfo("oaid","oaid-third -> invoke");
        // Success forwards the library's result as is; an error is logged and reported as an empty
        // string.
        DeviceID.getOAID(context, new IGetter() {
            @Override
            public void onOAIDGetComplete(String result) {
                if (mIOAIDListener != null) {
                    RemoteLogManager.collectLogInfo("oaid","oaid-third-result -> " + result);
                    mIOAIDListener.result(result);
                }
            }

            @Override
            public void onOAIDGetError(Exception error) {
                if (mIOAIDListener != null) {
                    RemoteLogManager.collectLogInfo("oaid","oaid-third-error -> " + android.util.Log.getStackTraceString(error));
                    mIOAIDListener.result("");
                }
            }
        });
    }

    /**
     * Adapts the SDK's IIdentifierListener to IMsaListener, turning unsupported devices and a null
     * IdSupplier into an empty string.
     */
    private static void msaAction(final Context context, final IMsaListener msaListener) {
        final IIdentifierListener identifierListener = new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, final IdSupplier idSupplier) {
                //这个返回值可能不在UI线程
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (msaListener != null) {
                            if (isSupport) {
                                if (idSupplier == null) {
                                    RemoteLogManager.collectLogInfo("oaid","oaid-msa -> IdSupplier is null");
                                    msaListener.result("");
                                    return;
                                }
                                // idSupplier.getOAID may still be empty, which getOtherOAID treats
                                // like a failure.
                                msaListener.result(idSupplier.getOAID());
                            } else {
                                RemoteLogManager.collectLogInfo("oaid","oaid-msa -> not supported");
                                msaListener.result("");
                            }
                        }
                    }
                });

            }
        };

        // When the SDK cannot start, the listener gets an empty string synchronously, before the
        // timer in getOtherOAID can fire.
        boolean init = OAIDUtils.getOAID(context, identifierListener);
        if (!init && msaListener != null) {
            msaListener.result("");
        }
    }
}
