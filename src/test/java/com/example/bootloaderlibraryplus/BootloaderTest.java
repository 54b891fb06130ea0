package com.example.bootloaderlibraryplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.example.bootloaderlibraryplus.bean.ResultBean;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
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
        assertEquals("检测到-已锁定", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusFollowsRootOfTrust() throws Exception {
        AndroidKeyStoreProvider.install();
        AndroidKeyStoreProvider.setRootOfTrust(false, 2);
        ResultBean unlocked = check();
        assertEquals(unlocked.getErrorMsg(), 1, unlocked.getBootLoaderStatus());
        AndroidKeyStoreProvider.setRootOfTrust(true, 1);
        assertEquals(2, check().getBootLoaderStatus());
    }
}
