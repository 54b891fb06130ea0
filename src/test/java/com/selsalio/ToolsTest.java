/*
 * Tests ToolModule's OAID lookup and its synchronous id helpers under Robolectric, with the
 * vendor, MSA and third-party SDK stubs given per-test answers through their static setters. Each
 * test builds a fresh module, requests the OAID through its callback and pumps the main looper
 * until an answer arrives. The stubs keep their answers in static fields, so resetServices must
 * restore the failing defaults or answers leak between tests.
 */
package com.selsalio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.hihonor.ads.identifier.AdvertisingIdClient;
import com.selsalio.tools.ToolModule;

import io.dcloud.feature.uniapp.common.UniSDKInstance;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    @After
    public void resetServices() {
        AdvertisingIdClient.setAnswer(null);
        // Not-supported with no id is the MSA stub's own starting state.
        MdidSdkHelper.setAnswer(MdidSdkHelper.INIT_ERROR_DEVICE_NOSUPPORT, false, null);
        MdidSdkHelper.setDelay(0);
        DeviceID.setAnswer(null);
    }

    /**
     * Sleeps 20 ms and then advances the main looper 100 ms per round, for up to 10 s of wall
     * time, so other threads get real time and posted main-looper work runs; exactly one answer is
     * required, so a missing or repeated callback fails.
     */
    private static String oaid(ToolModule module) throws InterruptedException {
        List<Object> answers = new ArrayList<>();
        module.getOAIDAsync(answers::add);
        long end = System.currentTimeMillis() + 10000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertEquals(1, answers.size());
        return (String) answers.get(0);
    }

    private static ToolModule module() {
        ToolModule module = new ToolModule();
        module.mUniSDKInstance = new UniSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        return module;
    }

    @Test
    public void oaidChainFallsThroughToMsa() throws Exception {
        MdidSdkHelper.setAnswer(MdidSdkHelper.INIT_INFO_RESULT_OK, true, "msa-oaid");
        ToolModule module = module();
        assertEquals("msa-oaid", oaid(module));
        // With MSA now unsupported, the second call can only pass if the same module kept the
        // first id; the first argument is the failure message.
        MdidSdkHelper.setAnswer(MdidSdkHelper.INIT_ERROR_DEVICE_NOSUPPORT, false, null);
        assertEquals("cached", "msa-oaid", oaid(module));
    }

    @Test
    public void oaidPrefersVendorThenThirdParty() throws Exception {
        // The MSA and third-party stubs keep their failing defaults here, so the id can only come
        // from this vendor client.
        AdvertisingIdClient.setAnswer(new AdvertisingIdClient.Info("honor-oaid", false));
        assertEquals("honor-oaid", oaid(module()));
    }

    @Test
    public void oaidFallsToThirdPartyWhenMsaUnsupported() throws Exception {
        // Vendor and MSA both fail by default, leaving the third-party library as the only source.
        DeviceID.setAnswer("third-oaid");
        assertEquals("third-oaid", oaid(module()));
    }

    @Test
    public void oaidTakesOnlyTheThirdPartyAnswerWhenMsaAnswersAfterTheTimeout() throws Exception {
        MdidSdkHelper.setAnswer(MdidSdkHelper.INIT_INFO_RESULT_OK, true, "msa-oaid");
        MdidSdkHelper.setDelay(800);
        DeviceID.setAnswer("third-oaid");
        List<Object> answers = new ArrayList<>();
        module().getOAIDAsync(answers::add);
        // 75 rounds of 20 ms give about 1.5 s, well past the 800 ms MSA delay, so a late callback
        // would have had time to add a second entry.
        for (int i = 0; i < 75; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertEquals(java.util.Arrays.asList("third-oaid"), answers);
    }

    @Test
    public void deviceIdAndThirdSign() {
        ToolModule module = module();
        String id = module.getDeviceIdSync();
        // A 32-character id with an "LB" prefix; the repeated call below must return the same
        // string.
        assertEquals(32, id.length());
        assertEquals("LB", id.substring(0, 2));
        assertEquals(id, module.getDeviceIdSync());
        com.alibaba.fastjson.JSONObject options = new com.alibaba.fastjson.JSONObject();
        assertEquals("", module.getThirdSignSync(options));
        assertEquals(5, module.getVersion());
    }
}
