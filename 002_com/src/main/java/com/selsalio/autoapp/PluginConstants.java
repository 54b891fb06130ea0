/*
 * Central configuration and constants for the module. A release flag and several address strings
 * are mutable statics that start empty or false. NATVIE_ENV turns the flag into the native
 * environment code, and getHttpRequestHead passes that code to KSModule.packHeader. Enums pair
 * numeric or string codes with display messages, and nested holder classes group key names,
 * request codes, addresses and alert texts. Url.BASE_URL and BASE_UPLOAD_URL read the address
 * fields on each call, but MASK_CHECK_URL is fixed once when Url initializes.
 */
package com.selsalio.autoapp;

import com.liebao.tracesdk.TraceApi;

public class PluginConstants {
    public static final String TAG = "autoapp";

    /**
     * Defaults to false, so NATVIE_ENV returns 2 (test) until this is set to true.
     */
    public static boolean META_ENVIRONMENT_RELEASE = false;

    /**
     * Empty until assigned; Url.BASE_URL returns whatever value this holds at call time.
     */
    public static String META_MAIN_ADDR = "";

    public static String META_OSS_ADDR = "";

    public static String META_VIRUS_OSS_ADDR = "";

    /**
     * Url.BASE_UPLOAD_URL reads this on each call.
     */
    public static String META_VIRUS_ADDR = "";

    public static String SP_ADV_OAID_KEY = "sp_adv_oaid_key";

    public static String RISK_TAG = "";

    /**
     * The two cloud-game type keys are distinct ints, 1 and 2.
     */
    public static final int KEY_HAIMA_CLOUD_GAME = 1;//海马云游戏类型

    public static final int KEY_BYTE_CLOUD_GAME = 2;//字节云游戏类型


    /**
     * Each constant bundles a notification id with the channel id and channel name used for it;
     * the ids 202 and 203 are distinct.
     */
    public enum Notify {
        NOTIFY_CAPTURE_SERVICE(202, "u_autoapp_sdk_id", "u_autoapp_sdk_name"),
        NOTIFY_LOCAL_SERVICE(203, "com.selsalio.autoapp.sdk", "通知");
        private final int notificationId;
        private final String notificationChannelId;
        private final String notificationChannelName;

        Notify(int notificationId, String notificationChannelId, String notificationChannelName) {
            this.notificationId = notificationId;
            this.notificationChannelId = notificationChannelId;
            this.notificationChannelName = notificationChannelName;
        }

        public String getNotificationChannelId() {
            return notificationChannelId;
        }

        public String getNotificationChannelName() {
            return notificationChannelName;
        }

        public int getNotificationId() {
            return notificationId;
        }
    }

    /**
     * Each constant pairs a string event code with a description; the codes are not in numeric
     * order, so constant order does not follow code order.
     */
    public enum EventTypes {
        EVENT_TYPE_CRASH("1001", "崩溃日志"),
        EVENT_TYPE_DEBUG("1002", "调试日志"),
        EVENT_TYPE_NORMAL("1003", "普通日志"),
        EVENT_TYPE_SCAN_SCREENCAOP("1070", "单单扫码二维码截图"),
        EVENT_TYPE_SCAN_APP_LIST("1054", "单单扫码二维码界面应用列表"),
        EVENT_TYPE_SCAN_SAFEGUARD("1080", "维权浮窗相关");

        private final String type;
        private final String msg;

        EventTypes(String type, String msg) {
            this.type = type;
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Maps the release flag to the environment code for native calls: true gives 1 and false gives
     * 2.
     */
    public static int NATVIE_ENV() {
        return META_ENVIRONMENT_RELEASE ? 1 : 2;
    }

    public static String getHttpRequestHead() {
        // isDebug is always true here, so the header uses the debug template whatever the release
        // flag is; only the env code changes.
        return KSModule.packHeader(NATVIE_ENV(), true);
    }

    public static boolean isLogEnabled() {
        // Reads the trace SDK configuration on every call instead of caching it, so later changes
        // to that configuration take effect.
        return TraceApi.getInstance().getTraceConfig().isLogEnabled();
    }

    /**
     * Codes are -1, 0, 99 and 1 to 4. AUTO_STATUS_00 uses the same text as
     * AlertMsg.ORDER_STATUS_DELAY_MSG, so a change to one should be mirrored in the other.
     */
    public enum AutoStatus {
        AUTO_STATUS_00(-1, "启动游戏失败，请申请维权售后"),
        AUTO_STATUS_0(0, "网络异常，请稍后重试"),
        AUTO_STATUS_99(99, "初始化中"),
        AUTO_STATUS_1(1, "授权任务进行中"),
        AUTO_STATUS_2(2, "登录码获取成功"),
        AUTO_STATUS_3(3, "获取登录码失败"),
        AUTO_STATUS_4(4, "网络请求失败，请稍后再试");

        private final int type;
        private final String msg;

        AutoStatus(int type, String msg) {
            this.type = type;
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * The codes are 0, 1 and 3, with no 2. The three string constants are static fields shared by
     * the enum, not per-constant values.
     */
    public enum AuthTypes {
        AUTH_FOCUS_DEFAULT(0, "默认集中式"),
        AUTH_FOCUS(1, "集中式"),
        AUTH_NATIVE(3, "本地式");

        private final int type;
        private final String msg;
        public static final String AUTH_NATIVE_WEB = "web";
        public static final String AUTH_NATIVE_APP = "app";
        public static final String AUTH_NATIVE_NONE = "none";

        AuthTypes(int type, String msg) {
            this.type = type;
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Each constant carries a fixed string type returned by getType.
     */
    public enum EnvModule {
        ENV_RISK("qiuqiudazuozhan"),
        ENV_NORMAL("normal");

        private final String type;

        EnvModule(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * getType returns "auto" or "semiAuto" for the two constants.
     */
    public enum JSModule {
        JSMODULE_AUTO("auto"),
        JSMODULE_SEMIAUTO("semiAuto");

        private final String type;

        JSModule(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Codes are not unique: "1111" belongs to both JSMESSAGE_FAIL and JSMESSAGE_SIGN_IS_EMPTY, so
     * finding a constant from its code alone cannot tell them apart. JSMESSAGE_FAIL and
     * JSMESSAGE_ERROR also share the same message text.
     */
    public enum JSMessage {
        JSMESSAGE_OK("0000", "操作成功"),
        JSMESSAGE_FAIL("1111", "操作失败"),
        JSMESSAGE_CLOUD_OWN_CLOSE("3003", "号主上号结束"),
        JSMESSAGE_CLOUD_USER_CLOSE("3004", "用户上号结束"),
        JSMESSAGE_CLOUD_INIT_ERROR("3002", "云游戏初始化失败"),
        JSMESSAGE_ERROR("22", "操作失败"),
        JSMESSAGE_PERMISSIONS("11", "权限问题"),
        JSMESSAGE_DIALOG_CANCEL("00", "关闭弹窗"),
        JSMESSAGE_SIGN_IS_EMPTY("1111", "登录钥匙不能为空");

        private final String type;
        private final String msg;

        JSMessage(String type, String msg) {
            this.type = type;
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Declared abstract and holding only static members, so it works as a constant holder rather
     * than a base type. The three int codes 200, 201 and 205 are distinct from one another.
     */
    public abstract static class Intents {
        public static final int WEB_INTENT_SLIDE_SUCCESS_CODE = 200;
        public static final int WEB_INTENT_SLIDE_FAIL_CODE = 201;
        public static final int WEB_HANDLER_SLIDE_RESULT = 205;
        public static final String WEB_SLIDE_URL = "url";
        public static final String WEB_SLIDE_UUID = "uuid";
        public static final String WEB_SLIDE_CODE = "code";
        public static final String WEB_COLOR = "color";
        public static final String WEB_TIMEOUT = "timeOut";
    }

    /**
     * Holds key names; the first nine are capitalized and the rest are lower-case or camelCase, so
     * callers must use the exact spelling shown.
     */
    public abstract static class Field {
        public static final String FIELD_TRACEID = "TraceId";
        public static final String FIELD_DEVICEID = "DeviceId";
        public static final String FIELD_CODE = "Code";
        public static final String FIELD_NETINFO = "NetInfo";
        public static final String FIELD_DEBUGGINFO = "DebuggInfo";
        public static final String FIELD_HOOKINFO = "HookInfo";
        public static final String FIELD_APPSINFO = "AppsInfo";
        public static final String FIELD_BATTERYSINFO = "BatterysInfo";
        public static final String FIELD_CPUINFO = "CpuInfo";
        public static final String FIELD_DEVICE = "device";
        public static final String FIELD_MESSAGE = "message";
        public static final String FIELD_CONTENT = "content";
        public static final String FIELD_EVENTTYPE = "EventType";
        public static final String FIELD_SOURCE = "source";
        public static final String FIELD_ENVINFO = "envInfo";
    }

    public abstract static class Url {
        public static String BASE_URL() {
            return META_MAIN_ADDR;
        }

        public static String BASE_UPLOAD_URL() {
            return META_VIRUS_ADDR;
        }

        /**
         * String.format runs once, when Url is initialized, and uses whatever META_VIRUS_OSS_ADDR
         * holds at that moment. Assigning the address later does not update this value; if Url
         * initializes first, the path is built on the empty default.
         */
        public static String MASK_CHECK_URL = String.format("%suhaozu_guard/key.txt", META_VIRUS_OSS_ADDR);
        public static String APP_ATTRS_URL = "https://static.example/autoapp/dynamic/app_attrs.txt";
    }

    /**
     * Holds a fixed image base address and three folder-name constants.
     */
    public abstract static class OSS {
        public static final String PIC_URL = "https://images.example/direct/temporary/15/";
        public static final String PIC_CATALOG_NAME = "scan_picture";
        public static final String PIC_COMPLAIN_AUTO_NAME = "auto_picture";
        public static final String PIC_COMPLAIN_MANUAL_NAME = "manual_picture";
    }

    /**
     * Holds key strings for values passed between screens; each key must match on both the sending
     * and the receiving side.
     */
    public abstract static class IntentKey {
        public static final String KEY_CLOUD_LOGIN_BEAN = "cloudLogin";
        public static final String KEY_SHOW_LOGIN_FINISH_DIALOG = "show_login_finish_dialog";
        public static final String KEY_DIALOG_ATTRS = "dialog_attrs";
        public static final String KEY_PWD = "pwd";
        public static final String KEY_ORDER_ID = "order_id";
    }

    /**
     * Holds user-facing error texts; ORDER_STATUS_DELAY_MSG matches AutoStatus.AUTO_STATUS_00's
     * message.
     */
    public abstract static class AlertMsg {
        public static final String NORMAL_ERROR = "游戏启动失败，请重新再试";
        public static final String NO_GAME = "没有找到对应游戏 请下载官方版本";
        public static final String GMAE_DATA_ERROR = "启动游戏数据有误";
        public static final String NET_SLIDE_FAIL_MSG = "请重新发起授权";
        public static final String ORDER_STATUS_DELAY_MSG = "启动游戏失败，请申请维权售后";
        public static final String SCAN_TIMEOUT = "图像采集超时，请稍后重试";
    }


}
