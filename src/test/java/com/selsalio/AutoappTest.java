package com.selsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qumeng.advlib.api.AiClkAdManager;
import com.selsalio.autoapp.AutoModule;
import com.selsalio.autoapp.KSModule;
import com.selsalio.autoapp.PluginConstants;
import com.selsalio.autoapp.R;
import com.selsalio.autoapp.model.LoginParams;
import com.selsalio.autoapp.module.netease.PlugInOperator;
import com.selsalio.autoapp.module.screensafeguard.FloatSafeguardUtils;
import com.selsalio.autoapp.module.screensafeguard.SafeguardService;
import com.selsalio.autoapp.service.MyAccessibilityService;
import com.selsalio.autoapp.ui.SplashActivity;
import com.selsalio.autoapp.utils.FloatTextRemindUtils;
import com.selsalio.autoapp.utils.FacePwdStoreManager;
import com.selsalio.autoapp.view.FloatDialogUtils;
import com.selsalio.autoapp.view.GameSpeedCheckDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.xmlpull.v1.XmlPullParser;

import standin.projection.ScreenFrameSource;
import standin.safeguard.SafeguardServer;

@RunWith(RobolectricTestRunner.class)
public class AutoappTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The window singletons hold the application of the test that made them; each test has its own. */
    @Before
    public void freshTextWindow() throws Exception {
        Field instance = FloatTextRemindUtils.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private List<View> overlays() {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(manager)).getViews();
    }

    private static void tap(View view, long downTime) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void facePasswordsKeepTheNewestFive() {
        FacePwdStoreManager store = FacePwdStoreManager.getInstance();
        for (String pwd : new String[]{"a", "b", "c", "d", "e", "f", "f"}) {
            store.storePWD(pwd);
        }
        assertFalse(store.isHasFace("a"));
        assertTrue(store.isHasFace("b"));
        assertTrue(store.isHasFace("f"));
    }

    @Test
    public void ksModulePacksHeaderAndJoinsData() throws Exception {
        KSModule.initData = "seed";
        JSONObject header = new JSONObject(KSModule.packHeader(2, true));
        assertEquals(2, header.getInt("nativeEnv"));
        assertEquals("seed", header.getString("init"));
        assertEquals("sdk", header.getString("form"));
        JSONObject data = new JSONObject(KSModule.getNativeData("f", "g1", "game", "id", "pw", "v"));
        assertEquals("pw", data.getString("loginPassword"));
        data = new JSONObject(KSModule.getNativeData("f", "g1", "say \"hi\"", "id", "p\\w\"", "v"));
        assertEquals("say \"hi\"", data.getString("gameName"));
        assertEquals("p\\w\"", data.getString("loginPassword"));
        assertEquals("1", data.getString("type"));
        assertEquals("hello", KSModule.decrypt(KSModule.encrypt("hello", 1), 1));
        assertTrue(new JSONObject(KSModule.getEnvInfoPro("x")).has("deviceType"));
    }

    @Test
    public void splashFinishesWithNoFill() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(AutoModule.ADV_RESULT_CODE, shadowOf(activity).getResultCode());
        assertEquals("广告无填充:no fill", shadowOf(activity).getResultIntent().getStringExtra("typeDesc"));
        assertTrue(activity.isFinishing());
        AiClkAdManager.getInstance().setNextLoadedEmpty();
        activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        AiClkAdManager.getInstance().setInitialized(false);
        activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AiClkAdManager.getInstance().setInitialized(true);
        assertEquals("广告无填充", shadowOf(activity).getResultIntent().getStringExtra("typeDesc"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void speedDialogShowsDelayAndReportsChoices() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        GameSpeedCheckDialog dialog = new GameSpeedCheckDialog(activity, 0, 60, Arrays.asList("fast", "slow"), null, false);
        dialog.setListener(new GameSpeedCheckDialog.onListener() {
            public void onByteRate(int position) {
                calls.add("rate" + position);
            }

            public void onCancel() {
                calls.add("cancel");
            }

            public void exitGame() {
                calls.add("exit");
            }
        });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("延迟：60ms", ((TextView) dialog.findViewById(R.id.tvTime)).getText().toString());
        RecyclerView list = dialog.findViewById(R.id.rvData);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getChildCount());
        list.getChildAt(1).performClick();
        dialog.findViewById(R.id.tvExitGame).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.show();
        dialog.findViewById(R.id.tvBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("rate1", "exit", "cancel"), calls);
    }

    @Test
    public void floatButtonThrottlesTapsAndTipCloses() {
        List<String> calls = new ArrayList<>();
        FloatSafeguardUtils button = FloatSafeguardUtils.getInstance(context);
        button.setmFloatListener(new FloatSafeguardUtils.FloatListener() {
            public void floatClick() {
                calls.add("click");
            }

            public void deleteClick() {
                calls.add("delete");
            }
        });
        button.startFloatView("40", 1);
        View view = overlays().get(overlays().size() - 1);
        button.loading();
        tap(view, SystemClock.uptimeMillis());
        button.loadFinish();
        tap(view, SystemClock.uptimeMillis());
        tap(view, SystemClock.uptimeMillis());
        view.findViewById(R.id.iv_delete).performClick();
        assertEquals(Arrays.asList("click", "delete"), calls);
        button.removeFloat();
        assertFalse(overlays().contains(view));

        FloatDialogUtils.getInstance().startFloatView(context, "tip");
        View tip = overlays().get(overlays().size() - 1);
        assertEquals("我知道了", ((TextView) tip.findViewById(R.id.retry_btn)).getText().toString());
        tip.findViewById(R.id.retry_btn).performClick();
        assertFalse(overlays().contains(tip));
        FloatDialogUtils.getInstance().startFloatView(context, "retry?", null, null);
        View form = overlays().get(overlays().size() - 1);
        assertEquals("取消", ((TextView) form.findViewById(R.id.cancel_btn)).getText().toString());
        assertEquals("重试", ((TextView) form.findViewById(R.id.retry_btn)).getText().toString());
        FloatDialogUtils.getInstance().removeFloat();
    }

    /** Binds the service as its client does, recording what reaches the listener. */
    private SafeguardService bind(int type, int count, List<String> calls) {
        LoginParams params = new LoginParams();
        params.setLoginPassword("pw");
        Intent intent = new Intent(context, SafeguardService.class)
                .putExtra("CAPTURE_PARAMS", params)
                .putExtra("CAPTURE_COUNT", count)
                .putExtra("CAPTURE_TYPE", type)
                .putExtra("CAPTURE_INIT_DISTANCE", "40");
        services = Robolectric.buildService(SafeguardService.class, intent).create();
        SafeguardService service = services.get();
        assertNotNull(service.onBind(intent));
        service.setListener(new SafeguardService.onListener() {
            public void screenCap(String str) {
                calls.add("shot:" + str);
            }

            public void closeService() {
                calls.add("close");
            }
        });
        return service;
    }

    private ServiceController<SafeguardService> services;

    private View remindView() {
        for (View view : overlays()) {
            if (view.findViewById(R.id.tv_desc) != null && view.getParent() != null) {
                return view;
            }
        }
        return null;
    }

    private String remindText() {
        View view = remindView();
        return view == null ? "" : ((TextView) view.findViewById(R.id.tv_desc)).getText().toString();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private SafeguardServer server() throws Exception {
        SafeguardServer server = new SafeguardServer();
        PluginConstants.META_MAIN_ADDR = server.url();
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                context.getPackageName() + "/" + MyAccessibilityService.class.getName());
        readyToCapture();
        return server;
    }

    /** Base data recorded by the package scan, and a frame on the screen. */
    private static void readyToCapture() {
        PlugInOperator.getInstance().recordPackage("com.game");
        ScreenFrameSource.supply(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void safeguardBindShowsFloatAndRefusesWithoutAccessibility() throws Exception {
        XmlResourceParser config = context.getPackageManager().getServiceInfo(new ComponentName(context,
                MyAccessibilityService.class), PackageManager.GET_META_DATA).loadXmlMetaData(
                context.getPackageManager(), AccessibilityService.SERVICE_META_DATA);
        while (config.next() != XmlPullParser.START_TAG) {
        }
        assertEquals(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, config.getAttributeIntValue(
                "http://schemas.android.com/apk/res/android", "accessibilityEventTypes", 0));
        SafeguardService service = bind(0, 3, new ArrayList<>());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertTrue(overlays().size() >= 1);
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        FloatSafeguardUtils.getInstance(service).showTextRemind("abc");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int height = remindView().getHeight();
        service.floatClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("智能截图异常，请关闭悬浮窗重新打开", remindText());
        assertTrue(remindView().getHeight() > height);
        View remind = remindView();
        long down = SystemClock.uptimeMillis();
        remind.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        remind.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, 305, 205, 0));
        assertEquals(300, ((WindowManager.LayoutParams) remind.getLayoutParams()).x);
        FloatTextRemindUtils.getInstance(context).removeFloat();
        FloatTextRemindUtils.getInstance(context).startFloatView("abc");
        assertEquals(0, ((WindowManager.LayoutParams) remind.getLayoutParams()).x);
        services.destroy();
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void safeguardTypeTwoHandsTheShotOnAndLogs() throws Exception {
        SafeguardServer server = server();
        List<String> calls = new CopyOnWriteArrayList<>();
        bind(2, 3, calls).floatClick();
        waitFor(() -> !calls.isEmpty() && server.logs().size() == 1);
        assertTrue(calls.get(0).length() > "shot:".length());
        assertEquals("pw", server.logs().get(0).getString("loginPassword"));
        assertTrue(server.uploads().isEmpty());
        services.destroy();
        server.stop();
    }

    @Test
    public void safeguardUploadsPollsAndAsksForAnotherShot() throws Exception {
        SafeguardServer server = server();
        server.answerTask(5, 1, "t1");
        server.addResult(201, "识别中", null, 0);
        server.addResult(200, "", "发现异常", 1);
        List<String> calls = new CopyOnWriteArrayList<>();
        bind(1, 3, calls).floatClick();
        waitFor(() -> remindText().equals("识别中"));
        waitFor(() -> remindText().equals("发现异常"));
        waitFor(() -> calls.contains("shot:null"));
        com.alibaba.fastjson.JSONObject upload = server.uploads().get(0);
        assertEquals(1, upload.getIntValue("type"));
        assertFalse(upload.getString("img").isEmpty());
        assertTrue(upload.getString("extra").contains("com.game"));
        assertEquals(Arrays.asList("t1", "t1"), server.polledTasks());
        services.destroy();
        server.stop();
    }

    @Test
    public void safeguardStopsPollingWhenTheFloatIsDeletedOrTheServiceDestroyed() throws Exception {
        SafeguardServer server = server();
        server.answerTask(4, 2, "t3");
        server.addResult(201, "识别中", null, 0);
        SafeguardService service = bind(1, 5, new ArrayList<>());
        service.floatClick();
        waitFor(() -> remindText().equals("识别中"));
        service.deleteClick();
        Thread.sleep(4500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("t3"), server.polledTasks());
        services.destroy();

        readyToCapture();
        bind(1, 5, new ArrayList<>()).floatClick();
        waitFor(() -> remindText().equals("识别中"));
        services.destroy();
        Thread.sleep(4500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("t3", "t3"), server.polledTasks());
        assertEquals("", remindText());
        server.stop();
    }

    @Test
    public void safeguardClosesOnRefusalAndWhenRemindersRunOut() throws Exception {
        SafeguardServer server = server();
        server.refuseTask(305, "今日次数已用完");
        List<String> calls = new CopyOnWriteArrayList<>();
        bind(1, 3, calls).floatClick();
        waitFor(() -> calls.contains("close") && "今日次数已用完".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(overlays().isEmpty());

        readyToCapture();
        server.answerTask(5, 1, "t2");
        server.addResult(201, "识别中", null, 0);
        calls.clear();
        bind(1, 1, calls).floatClick();
        waitFor(() -> calls.contains("close"));
        assertEquals(Arrays.asList("t2"), server.polledTasks());
        services.destroy();
        server.stop();
    }
}
