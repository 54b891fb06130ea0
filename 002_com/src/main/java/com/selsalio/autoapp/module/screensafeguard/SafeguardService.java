package com.selsalio.autoapp.module.screensafeguard;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.selsalio.autoapp.PluginConstants;
import com.selsalio.autoapp.R;
import com.selsalio.autoapp.api.ApiService;
import com.selsalio.autoapp.model.LoginParams;
import com.selsalio.autoapp.model.QQAuthItemBean;
import com.selsalio.autoapp.model.SafeGuardUploadBean;
import com.selsalio.autoapp.model.SafeguardLogBean;
import com.selsalio.autoapp.model.SafeguardResultBean;
import com.selsalio.autoapp.model.SafeguardTaskBean;
import com.selsalio.autoapp.module.netease.PlugInOperator;
import com.selsalio.autoapp.service.MyAccessibilityService;
import com.selsalio.autoapp.utils.FloatTextRemindUtils;
import com.selsalio.autoapp.utils.log.RemoteLogManager;
import com.uniapp.lib.model.Result;
import com.uniapp.lib.utils.AppUtils;
import com.uniapp.lib.utils.ContextUtils;
import com.uniapp.lib.utils.DisplayUtils;
import com.uniapp.lib.utils.NotificationUtils;
import com.uniapp.lib.utils.http.HttpUtils;
import com.uniapp.lib.utils.permission.XPermission;
import com.uniapp.lib.view.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bound service behind the floating screenshot button. It takes a screenshot, and for types other
 * than 2 uploads it and polls the server for the result. The listener decides whether to take
 * another shot or close the service.
 */
public class SafeguardService extends Service implements FloatSafeguardUtils.FloatListener {

    public onListener mListener;

    private int resultCode;
    private Intent data;
    private String mLoginPassword;
    QQAuthItemBean pkgListInfo = null;
    private String mInitSafeguardLocation;
    private int mType;

    private Context mContext;
    private SafeguardServiceManager mSafeguardServiceManager;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private MyBinder binder = new MyBinder(this);
    //创建线程池
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    /**
     * True when no result request is in flight. The polling thread sets it false and the HTTP
     * callbacks set it true again.
     */
    private volatile boolean isOpenExecute = false;
    /**
     * Written by loadingData and the polling thread, read in the HTTP callbacks. num <= 0 there
     * means the last allowed attempt has come back.
     */
    private volatile int num;//总共请求次数
    private volatile int mOneReqWaitTime;//接口间隔
    /**
     * Cleared to end the polling loop: on a final result, a terminal code, or when the view is
     * being closed.
     */
    private volatile boolean isCanExecuteTask = false;
    private LoginParams mParamsBean;
    /**
     * Number of text reminders allowed before the float closes itself, taken from CAPTURE_COUNT.
     */
    private int mScreenErrorCount;

    /**
     * Handles one poll response. A failure or unknown code with attempts left stays silent so the
     * next poll can run. Codes 202-204, or running out of attempts, stop polling with the step 3
     * message.
     */
    private void getBackData(String taskId) {
        HttpUtils.getInstance()
                .init(PluginConstants.Url.BASE_URL(), PluginConstants.getHttpRequestHead(), PluginConstants.isLogEnabled())
                .exec(HttpUtils.getInstance().createApi(ApiService.class).safeguardSmartResult(taskId), new HttpUtils.IHttpCallBackListener<Result<String>>() {
                    @Override
                    public void onFailure(String code, String message) {
                        isOpenExecute = true;
                        if (num <= 0) {
                            RemoteLogManager.sendSafeguardNormal(mLoginPassword, "SafeguardService getBackData error:" + message);
                            isCanExecuteTask = false;
                            safeguardTextRemind(ContextUtils.getContext().getString(R.string.safeguard_step_3));
                        }
                    }

                    @Override
                    public void onSuccess(Result<String> data) {
                        String object = data.object;
                        isOpenExecute = true;
                        if (object != null) {
                            SafeguardResultBean result = JSON.parseObject(object, SafeguardResultBean.class);
                            if (result.getCode() == 200) {
                                RemoteLogManager.sendSafeguardNormal(mLoginPassword, "SafeguardService getBackData code：" + JSON.toJSONString(data.object));
                                SafeguardResultBean.Data resultData = result.getData();
                                // Code 200 is final: show the alert and close. If startup is 1,
                                // the listener is asked for another screenshot instead of closing.
                                waitCloseView(resultData.getAlert(), resultData.getStartup() == 1);
                            } else if (result.getCode() == 201) {
                                RemoteLogManager.sendSafeguardNormal(mLoginPassword, "SafeguardService getBackData code：" + JSON.toJSONString(data.object));
                                // Code 201 shows the server message but leaves polling running.
                                safeguardTextRemind(result.getMsg());
                            } else if (result.getCode() == 202 || result.getCode() == 203 || result.getCode() == 204 || num <= 0) {
                                RemoteLogManager.sendSafeguardNormal(mLoginPassword, "SafeguardService getBackData code：" + JSON.toJSONString(data.object) + "  num:" + num);
                                isCanExecuteTask = false;
                                safeguardTextRemind(ContextUtils.getContext().getString(R.string.safeguard_step_3));
                            }
                        } else if (num <= 0) {
                            isCanExecuteTask = false;
                            safeguardTextRemind(ContextUtils.getContext().getString(R.string.safeguard_step_3));
                        }
                    }
                });
    }

    /**
     * Chinese characters are not pattern letters for SimpleDateFormat, so the trailing note is
     * copied into the output as literal text.
     */
    public static String getDateYMDHms() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒 用户发起维权辅助截图");
        return format.format(new Date());
    }

    /**
     * Polls the result at most num times. A new request starts only after the previous one has
     * answered. Example: total 5 and interval 2 give at most 5 requests, at least 2 s apart.
     */
    private void loadingData(int num, int ms, String taskId) {
        this.num = num;
        this.mOneReqWaitTime = ms;
        isOpenExecute = true;
        isCanExecuteTask = true;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                while (SafeguardService.this.num > 0 && isCanExecuteTask) {
                    // This also runs straight after each request is sent, so every request is
                    // followed by at least one interval of sleep.
                    if (!isOpenExecute) {//上次请求尚未返回，等待
                        try {
                            Thread.sleep(mOneReqWaitTime * 1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        SafeguardService.this.num--;
                        isOpenExecute = false;
                        getBackData(taskId);
                    }
                }
            }
        });
    }

    private void safeguardRecordLog() {
        SafeguardLogBean safeguardLogBean = new SafeguardLogBean();
        safeguardLogBean.setLoginPassword(mLoginPassword);
        safeguardLogBean.setReferres(getDateYMDHms());
        RemoteLogManager.sendSafeguardNormal(mLoginPassword, "SafeguardService safeguardRecordLog 用户发起维权辅助截图 " + JSON.toJSONString(safeguardLogBean));
        HttpUtils.getInstance()
                .init(PluginConstants.Url.BASE_URL(), PluginConstants.getHttpRequestHead(), PluginConstants.isLogEnabled())
                .exec(HttpUtils.getInstance().createApi(ApiService.class).safeguardRecordLog(safeguardLogBean), new HttpUtils.IHttpCallBackListener<Result<String>>() {
                    @Override
                    public void onFailure(String code, String message) {
                        //发送普通日志
                        RemoteLogManager.sendSafeguardNormal(mLoginPassword, "SafeguardService safeguardRecordLog onFailure " + message);
                    }

                    @Override
                    public void onSuccess(Result<String> data) {

                    }
                });
    }

    /**
     * Each reminder uses up one allowed error. Example: CAPTURE_COUNT 3 shows two reminders and
     * closes on the third. A count of 0 closes on the first.
     */
    private void safeguardTextRemind(String content) {
        if (--mScreenErrorCount <= 0) {//次数小于等于0 直接自动关闭
            waitCloseView(content, false);
        } else {
            // The loading state is ended before the message so the float does not keep spinning.
            FloatSafeguardUtils.getInstance(mContext).loadFinish();
            FloatSafeguardUtils.getInstance(mContext).showTextRemind(content);
        }
    }

    private void uploadSafeguard(String img) {
        SafeGuardUploadBean bean = new SafeGuardUploadBean();
        bean.setType(1);
        bean.setLoginPassword(mParamsBean.getLoginPassword());
        bean.setImg(img);
        String json = new Gson().toJson(pkgListInfo);
        bean.setExtra(json);
        RemoteLogManager.sendSafeguardNormal(mLoginPassword, "SafeguardService uploadSafeguard 上报外挂检测应用包列表---- " + json);
        HttpUtils.getInstance()
                .init(PluginConstants.Url.BASE_URL(), PluginConstants.getHttpRequestHead(), PluginConstants.isLogEnabled())
                .exec(HttpUtils.getInstance().createApi(ApiService.class).safeguardSmartService(bean), new HttpUtils.IHttpCallBackListener<Result<String>>() {
                    @Override
                    public void onFailure(String code, String message) {
                        RemoteLogManager.sendSafeguardNormal(mLoginPassword, "SafeguardService uploadSafeguard safeguardSmartService error:" + message);
                        safeguardTextRemind(message);
                    }

                    @Override
                    public void onSuccess(Result<String> data) {
                        String object = data.object;
                        RemoteLogManager.sendSafeguardNormal(mLoginPassword, "SafeguardService uploadSafeguard:" + object);
                        if (object != null) {
                            SafeguardTaskBean safeguardTaskBean = JSON.parseObject(object, SafeguardTaskBean.class);
                            // Code 305 ends the session at once and shows the server message. Any
                            // other code starts polling with the task's total, interval and id.
                            if (safeguardTaskBean.getCode() == 305) {
                                deleteClick();
                                ToastUtil.showAndroid11(ContextUtils.getContext(), safeguardTaskBean.getMsg());
                            } else {
                                SafeguardTaskBean.Data taskData = safeguardTaskBean.getData();
                                loadingData(taskData.getTotal(), taskData.getInterval(), taskData.getTaskId());
                            }
                        } else {
                            safeguardTextRemind(ContextUtils.getContext().getString(R.string.safeguard_step_3));
                        }
                    }
                });
    }

    /**
     * Stops polling, shows the message on the main thread, then waits 3 s on a separate thread so
     * the text stays readable before closing.
     */
    private void waitCloseView(String content, boolean isCall) {
        isCanExecuteTask = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                FloatSafeguardUtils.getInstance(mContext).showTextRemind(content);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3 * 1000);
                    FloatTextRemindUtils.getInstance(mContext).removeFloat();
                    // Scan status is turned back on and PlugInOperator released before the
                    // listener is told. This runs the same as in deleteClick.
                    PlugInOperator.getInstance().safeguardScanStatus(true);
                    PlugInOperator.getInstance().release();
                    if (mListener != null) {
                        // isCall true hands control back for a new screenshot, with no image.
                        // Otherwise the service is closed.
                        if (isCall) {
                            mListener.screenCap(null);
                        } else {
                            mListener.closeService();
                        }
                    }
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }).start();
    }

    @Override
    public void deleteClick() {
        isCanExecuteTask = false;
        PlugInOperator.getInstance().safeguardScanStatus(true);
        PlugInOperator.getInstance().release();
        FloatSafeguardUtils.getInstance(mContext).removeFloat();
        if (mListener != null) {
            mListener.closeService();
        }
    }

    /**
     * Type 2 only takes a screenshot and returns it. The other types first check that the
     * accessibility service is on and that package data has been collected.
     */
    @Override
    public void floatClick() {
        FloatSafeguardUtils.getInstance(mContext).loading();
        if (mType == 2)
            FloatSafeguardUtils.getInstance(mContext).hideFloat();
        else
            FloatSafeguardUtils.getInstance(mContext).showTextRemind(ContextUtils.getContext().getString(R.string.safeguard_step_1));
        if (mType != 2) {
            pkgListInfo = PlugInOperator.getInstance().getPackageInfo();
            boolean isOpen = XPermission.getInstance(ContextUtils.getContext()).isAccessibilitySettingsOn(mContext, MyAccessibilityService.class.getName());
            pkgListInfo.setAccessibilityPermission(isOpen);
            long lastEditTime = pkgListInfo.getLastTimestamp();
            // Capture is refused when accessibility is off, or when lastTimestamp is 0, meaning no
            // base data has been recorded yet.
            if (!isOpen || lastEditTime == 0) {//1.首先是否开启外挂检测 2.基础数据空
                RemoteLogManager.sendSafeguardNormal(mLoginPassword, "SafeguardService floatClick service error " + isOpen + " lastEditTime:" + lastEditTime);
                FloatSafeguardUtils.getInstance(mContext).loadFinish();
                FloatSafeguardUtils.getInstance(mContext).showTextRemind("智能截图异常，请关闭悬浮窗重新打开");
                return;
            }
        }
        // Only one capture manager may exist, so the previous one is destroyed before a new one is
        // made.
        if (mSafeguardServiceManager != null) {
            mSafeguardServiceManager.destroy();
        }
        mSafeguardServiceManager = new SafeguardServiceManager(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight());
        mSafeguardServiceManager.setLoginCode(mLoginPassword);
        mSafeguardServiceManager.startCapture(resultCode, data, mType, new SafeguardServiceManager.ICaptureListener() {
            @Override
            public void onFail(String errorMsg) {
                deleteClick();
                RemoteLogManager.sendSafeguardNormal(mLoginPassword, "SafeguardService startCapture onFail:" + errorMsg);
                ToastUtil.showAndroid11(ContextUtils.getContext(), "截图失败，请稍后再试");
            }

            @Override
            public void onSuccess(String data) {
                RemoteLogManager.sendSafeguardNormal(mLoginPassword, "SafeguardService startCapture onSuccess:" + data + "\nmType:" + mType);
                // Type 2 logs the request and passes the screenshot to the listener without
                // uploading it.
                if (mListener != null && mType == 2) {
                    safeguardRecordLog();
                    mListener.screenCap(data);
                }
                if (mType != 2) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            FloatSafeguardUtils.getInstance(mContext).showTextRemind(ContextUtils.getContext().getString(R.string.safeguard_step_2));
                        }
                    });
                    uploadSafeguard(data);//上传截图
                }
            }
        });
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // All setup happens here, not in onStartCommand. The foreground notification is started
        // before the capture result is stored.
        if (SafeguardServiceManager.isStartCommand(intent)) {
            Pair<Integer, Notification> notification = NotificationUtils.getNotification(ContextUtils.getContext(), ContextUtils.getContext().getString(R.string.app_name), ContextUtils.getContext().getString(R.string.service_text), AppUtils.getIdByName("drawable", "icon"), PluginConstants.Notify.NOTIFY_CAPTURE_SERVICE.getNotificationId(), PluginConstants.Notify.NOTIFY_CAPTURE_SERVICE.getNotificationChannelId(), PluginConstants.Notify.NOTIFY_CAPTURE_SERVICE.getNotificationChannelName());
            // From Android 10 the foreground service must carry the media projection type to
            // capture the screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(notification.first, notification.second, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            } else {
                startForeground(notification.first, notification.second);
            }
            resultCode = intent.getIntExtra("CAPTURE_RESULT_CODE", 0);
            data = intent.getParcelableExtra("CAPTURE_DATA");
            // CAPTURE_PARAMS must be present. The login password is read from it straight away.
            mParamsBean = (LoginParams) intent.getSerializableExtra("CAPTURE_PARAMS");
            mLoginPassword = mParamsBean.getLoginPassword();
            String packageName = intent.getStringExtra("CAPTURE_PACKAGENAME");
            mInitSafeguardLocation = intent.getStringExtra("CAPTURE_INIT_DISTANCE");
            // Missing CAPTURE_COUNT gives 0, so the first error reminder closes the float.
            mScreenErrorCount = intent.getIntExtra("CAPTURE_COUNT", 0);
            mType = intent.getIntExtra("CAPTURE_TYPE", 0);

            // Any float left from an earlier bind is removed before this service registers itself
            // as the listener.
            FloatSafeguardUtils.getInstance(mContext).removeFloat();
            FloatSafeguardUtils.getInstance(mContext).setmFloatListener(this);
            FloatSafeguardUtils.getInstance(mContext).startFloatView(mInitSafeguardLocation, mType);
            // After 20 s (3000 * 6 + 2000 ms) the float collapses to its start location. onDestroy
            // cancels this if it is still pending.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FloatSafeguardUtils.getInstance(mContext).autoPackUp(mInitSafeguardLocation);
                }
            }, 3000 * 6 + 2000);
            PlugInOperator.getInstance().safeguardScanStatus(false);//外挂屏幕检测状态
            // Type 0 stays in the current app. Other types open the given package.
            if (mType != 0) {
                AppUtils.openThirdApp(mContext, packageName);
            }
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not restarted after being killed: the capture data only arrives through onBind.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        RemoteLogManager.sendSafeguardNormal(mLoginPassword, "SafeguardService onDestroy");
        isCanExecuteTask = false;
        if (mSafeguardServiceManager != null) {
            mSafeguardServiceManager.stopProjection();
            mSafeguardServiceManager.destroy();
            mSafeguardServiceManager = null;
        }
        FloatSafeguardUtils.getInstance(mContext).removeFloat();
        if (mHandler != null) {
            // A null token removes every pending post, including the delayed auto pack-up.
            mHandler.removeCallbacksAndMessages(null);
        }
        HttpUtils.getInstance().destory();
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public void setListener(onListener listener) {
        mListener = listener;
    }

    /**
     * Holds the service weakly so a client keeping the binder does not keep a destroyed service
     * alive. getService can return null.
     */
    public static class MyBinder extends Binder {

        private final WeakReference<SafeguardService> mWeakReference;

        public MyBinder(SafeguardService target) {
            mWeakReference = new WeakReference<>(target);
        }

        public SafeguardService getService() {
            return mWeakReference.get();
        }
    }

    public interface onListener {
        void screenCap(String str);

        void closeService();
    }
}
