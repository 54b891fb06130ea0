package com.example.bootloaderlibraryplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.example.bootloaderlibraryplus.bean.ResultBean;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.keystore.AndroidKeyStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class BootloaderTest {
    @After
    public void resetDevice() {
        AndroidKeyStoreProvider.setRootOfTrust(true, 0);
        AndroidKeyStoreProvider.setAttestationReadable(true);
    }

    private static ResultBean check() throws InterruptedException {
        BlockingQueue<ResultBean> results = new ArrayBlockingQueue<>(1);
        BootLoaderUtils.getBootLoader(RuntimeEnvironment.getApplication().getPackageManager(), results::add);
        return results.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void clickShowsLockedStatusAndChain() throws Exception {
        AndroidKeyStoreProvider.install();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_KEYSTORE_APP_ATTEST_KEY, true);
        activity.click(null);
        TextView tv = activity.findViewById(R.id.tv);
        long end = System.currentTimeMillis() + 20000;
        while (tv.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String text = tv.getText().toString();
        assertTrue(text, text.startsWith("bootloaderStatus :3\nidentityStatus：0"));
        assertTrue(text, text.contains("\"704\":{\"deviceLocked\":true,\"verifiedBootState\":0}"));
        assertTrue(text, text.contains("SigAlgName=SHA256withECDSA"));
        // The key's chain is its leaf alone, signed by the attest key, whose chain follows.
        assertEquals(text, 3, text.split("SerialNumber=").length - 1);
        assertEquals("检测到-已锁定", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void providerStepThenStatusFollowsRootOfTrust() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        // The application's own init is queued first and reads the static app when it runs.
        BootloaderBase.executor.submit(() -> { }).get();
        BootloaderBase.getInstance().init(new android.app.Application() {
            @Override
            public Context createPackageContext(String packageName, int flags)
                    throws PackageManager.NameNotFoundException {
                asked.add(packageName);
                throw new PackageManager.NameNotFoundException(packageName);
            }
        });
        BootloaderBase.executor.submit(() -> { }).get();
        assertEquals(Arrays.asList("com.google.android.gms"), asked);
        AndroidKeyStoreProvider.install();
        AndroidKeyStoreProvider.setRootOfTrust(false, 2);
        ResultBean unlocked = check();
        assertEquals(unlocked.getErrorMsg(), 1, unlocked.getBootLoaderStatus());
        AndroidKeyStoreProvider.setRootOfTrust(true, 1);
        assertEquals(2, check().getBootLoaderStatus());
        AndroidKeyStoreProvider.setAttestationReadable(false);
        ResultBean unreadable = check();
        assertEquals(-1, unreadable.getBootLoaderStatus());
        assertEquals(new AttestationException(AttestationException.CODE_CANT_PARSE_CERT).getMessage(),
                unreadable.getErrorMsg());
    }
}
