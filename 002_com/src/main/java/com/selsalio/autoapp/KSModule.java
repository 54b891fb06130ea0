/*
 * Connects Java to a native library that is loaded when the class initializes; most methods here
 * are native declarations, and their behavior lives in that library. getNativeData assembles a
 * header JSON object and a body member list from its arguments and hands both to the native
 * getEnvInfo. packHeader builds a device-description JSON and adjusts its os and versionName
 * fields for HarmonyOS or Android. It then passes the JSON, the environment code and the static
 * initData to the native getHeader.
 */
package com.selsalio.autoapp;

import com.google.gson.Gson;
import com.liebao.tracesdk.utils.L;
import com.uniapp.lib.utils.AppUtils;
import com.uniapp.lib.utils.DevicesUtils;
import com.uniapp.lib.utils.HarmonyOSUtils;

import org.json.JSONObject;

public class KSModule {
    public static final String TAG = "KSModule";
    static {
        // The library must load before any native method is called, so it is loaded in the static
        // initializer; if loading fails, class initialization throws an Error and every member
        // becomes unusable.
        System.loadLibrary("native-lib");
    }

    /**
     * Read by packHeader as the third argument of getHeader; it stays empty until other code
     * assigns it.
     */
    public static String initData = "";

    public static native String init();

    public static native String getApplist();

    public static native String c();

    /**
     * 加密
     *
     * @param text 待加密字符串
     * @param env  环境
     * @return 加密后字符串
     */
    public static native String encrypt(String text, int env);

    /**
     * 解密
     *
     * @param text 待解密字符串
     * @param env  环境
     * @return 解密后字符串
     */
    public static native String decrypt(String text, int env);

    /**
     * 更新Header
     *
     * @param header 源Header
     * @param env    环境 1-正式，2-测试
     * @param init   初始化数据
     */
    public static native String getHeader(String header, int env, String init);

    /**
     * Delegates unchanged to the native b, with no error handling of its own.
     */
    public static String getEnvInfoPro(String fileInfo) {
        return b(fileInfo);
    }

    /**
     * headerInfo is a complete JSON object, while bodyInfo is only a comma-separated list of
     * members without braces. Each value is a quoted JSON string; a null argument ends up as the
     * text null inside quotes. Returns null if getEnvInfo throws.
     */
    public static String getNativeData(String fileInfo, String gameId, String gameName, String identifer, String loginPassword, String verifyCode) {
        String fileInfoStr = "\"fileInfo\":" + JSONObject.quote(String.valueOf(fileInfo));
        // The hash is taken over the raw fileInfo rather than the quoted text, and it is inserted
        // between quotes without escaping.
        String fileMd5Str = "\"fileMd5\":\"" + AppUtils.md5(fileInfo) + "\"";
        // The type member is fixed at the string "1" for every call.
        String typeStr = "\"type\":" + "\"" + "1" + "\"";
        String headerInfo = "{" + fileInfoStr + "," + fileMd5Str + "," + typeStr + "}";

        String gameIdStr = "\"gameId\":" + JSONObject.quote(String.valueOf(gameId));
        String gameNameStr = "\"gameName\":" + JSONObject.quote(String.valueOf(gameName));
        String identiferStr = "\"identifer\":" + JSONObject.quote(String.valueOf(identifer));
        String loginPasswordStr = "\"loginPassword\":" + JSONObject.quote(String.valueOf(loginPassword));
        String verifyCodeStr = "\"verifyCode\":" + JSONObject.quote(String.valueOf(verifyCode));

        // Members are joined in a fixed order: gameId, gameName, identifer, loginPassword,
        // verifyCode.
        String bodyInfo = "" + gameIdStr + "," + gameNameStr + "," + identiferStr + "," + loginPasswordStr + "," + verifyCodeStr + "";

        String dataInfo = null;
        try {
            dataInfo = getEnvInfo(headerInfo, bodyInfo);
        } catch (Exception e) {
            // Only Exception is caught here; an Error raised by the native call, such as a failed
            // link, still propagates.
            L.e(TAG, "getNativeData error:", e);
        }

        return dataInfo;
    }

    public static native String getEnvInfo(String headerInfo, String bodyInfo);

    public static native String b(String fileInfo);

    public static native String getDeviceType();

    //构造http请求header
    public static String packHeader(int env, boolean isDebug) {
        String deviceInfo;

        // The debug template fixes version to "59" and form to "sdk" and leaves out packageName.
        // The release template uses the app's version code, sets form to "app" and adds
        // packageName.
        if (isDebug) {
            deviceInfo = "{\"identifer\": \"" + DevicesUtils.getDeviceId() + "\", " +
                    "\"deviceInfo\": \"" + DevicesUtils.getBrand() + "/" + DevicesUtils.getModel() + "/" + DevicesUtils.getSystemVersion() + "/" + DevicesUtils.getDisplayId() + "\", " +
                    "\"version\": \"59\"," +
                    "\"os\": \"android\", " +
                    "\"env\": \"%s\", " +
                    "\"form\": \"sdk\"," +
                    "\"sign\": \"" + AppUtils.getPackageSignInfo() + "\", " +
                    "\"debugMode\": \"%s-%s-%s\"}";
        } else {
            deviceInfo = "{\"identifer\": \"" + DevicesUtils.getDeviceId() + "\", " +
                    "\"deviceInfo\": \"" + DevicesUtils.getBrand() + "/" + DevicesUtils.getModel() + "/" + DevicesUtils.getSystemVersion() + "/" + DevicesUtils.getDisplayId() + "\", " +
                    "\"version\": \"" + AppUtils.getVersionCode() + "\"," +
                    "\"os\": \"android\", " +
                    "\"env\": \"%s\", " +
                    "\"form\": \"app\"," +
                    "\"sign\": \"" + AppUtils.getPackageSignInfo() + "\", " +
                    "\"debugMode\": \"%s-%s-%s\"," +
                    "\"packageName\": \"" + AppUtils.getPackageName() + "\"" +
                    "}";
        }

        try {
            // Device values are concatenated into the template without escaping, so a value
            // containing a double quote makes parsing fail and the method returns null.
            JSONObject jsonObject = new JSONObject(deviceInfo);
            //适配鸿蒙系统
            if (HarmonyOSUtils.isHarmonyOs()) {
                jsonObject.put("os", "harmonyOs");
                String versionInfo = HarmonyOSUtils.getHarmonyDisplayVersion();
                // Example: a display version "X 2.0.0(abc)" splits into the second token
                // "2.0.0(abc)" and is cut before "(" to give "2.0.0". A token without "(" makes
                // substring throw, and the outer catch then returns null.
                if (versionInfo.contains(" ")) {
                    String tempVersion = versionInfo.split(" ")[1];
                    jsonObject.put("versionName", tempVersion.substring(0, tempVersion.indexOf("(")));
                }
            } else {
                try {
                    // os is put before the version is parsed, so it stays "android" even if
                    // parsing fails below.
                    jsonObject.put("os", "android");
                    String version = DevicesUtils.getSystemVersion();
                    if (version.contains(".")) {
                        String[] versionInfo = version.split("\\.");
                        int number = Integer.parseInt(versionInfo[0]);
                        // Only a major version below 9 is shortened to its major part. For
                        // example, "8.1.0" becomes "android8", "10.0" stays "android10.0", and
                        // "12" has no dot and is used as is. A non-numeric major part throws
                        // NumberFormatException, which the inner catch swallows, so versionName is
                        // left unset.
                        if (number < 9) {
                            version = versionInfo[0];
                        }
                    }
                    jsonObject.put("versionName", "android" + version);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            jsonObject.put("model", DevicesUtils.getModel());
            L.e("devlog", "" + new Gson().toJson(jsonObject));
            // env is passed straight through; getHeader's doc gives 1 as release and 2 as test.
            return KSModule.getHeader(jsonObject.toString(), env, KSModule.initData);
        } catch (Exception e) {
            L.e(TAG, "packHeader error:", e);
        }

        return null;
    }

}
