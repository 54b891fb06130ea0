/*
 * Shows a full-screen splash ad and then returns to the caller through an activity result.
 * onCreate reads the ad slot and countdown from the launching intent, builds an AdRequestParam
 * whose listener either renders the ad into the container or finishes at once, and sends it
 * through AiClkAdManager. Every exit path, whether skip, countdown end, no fill, load failure or
 * no request object, goes through goToMainActivity, which puts the reason in the "typeDesc" extra.
 */
package com.selsalio.autoapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;
import com.selsalio.autoapp.AutoModule;
import com.selsalio.autoapp.R;
import com.uniapp.lib.utils.StatusBarUtil;

public class SplashActivity extends Activity {

    /**
     * Owned by the ad SDK while the ad is shown; cleared in goToMainActivity before finishing.
     */
    private FrameLayout mSplashContainer; //用于填充开屏广告的布局容器
    private String mAdslotId;// 广告ID
    private int mCountDownTime;//倒计时秒数

    /**
     * Sets ADV_RESULT_CODE with the reason text and finishes, so the caller can tell why the
     * splash ended from the extra alone.
     */
    private void goToMainActivity(String desc) {
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        //跳转到主页面
        Intent intent = new Intent();
        intent.putExtra("typeDesc", desc);
        setResult(AutoModule.ADV_RESULT_CODE, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        StatusBarUtil.setLightMode(this);
        mSplashContainer = findViewById(R.id.adContent);
        // If there is no intent, the slot id stays null and the countdown stays 0 rather than the
        // default of 3.
        if (getIntent() != null) {
            mAdslotId = getIntent().getStringExtra("adslotID");
            mCountDownTime = getIntent().getIntExtra("countdown_time", 3);
        }
        // The countdown reaches the SDK only through this extra bundle, under the same
        // "countdown_time" key.
        Bundle bundle = new Bundle();
        bundle.putInt("countdown_time", mCountDownTime);
        Log.e("aiclk", "reqSplashAd:");
        AdRequestParam adRequestParam = new AdRequestParam.Builder()
                .adslotID(mAdslotId)
                .adType(6)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject adObject) {
                        Log.e("aiclk", "onADLoaded:");
                        // A null ad object counts as no fill, so the activity still finishes
                        // instead of waiting forever.
                        if (adObject != null) {
                            adObject.showSplashView(mSplashContainer, new IMultiAdObject.SplashEventListener() {
                                // Clicks and impressions are only logged; only skip and time-over
                                // end the activity.
                                @Override
                                public void onObClicked() {
                                    Log.e("aiclk", "onObClicked:");
                                }

                                @Override
                                public void onObShow() {
                                    Log.e("aiclk", "onObShow:");
                                }

                                @Override
                                public void onObSkip() {
                                    Log.e("aiclk", "onObSkip:");
                                    goToMainActivity("广告点击跳过");
                                }

                                @Override
                                public void onObTimeOver() {
                                    Log.e("aiclk", "onObTimeOver:");
                                    goToMainActivity("广告倒计时结束");
                                }
                            });
                        } else {
                            goToMainActivity("广告无填充");
                        }
                    }

                    @Override
                    public void onAdFailed(String message) {
                        Log.e("aiclk", "onAdFailed:" + message);
                        goToMainActivity("广告无填充:" + message);
                    }
                })
                .extraBundle(bundle)
                .build();

        IMultiAdRequest multiAdRequest = AiClkAdManager.getInstance().createAdRequest();
        // Without a request object no listener will ever fire, so the activity finishes
        // immediately.
        if (multiAdRequest != null)
            multiAdRequest.invokeADV(adRequestParam);
        else
            goToMainActivity("广告无填充");
    }

    /**
     * Returning true consumes every key, back included, so the only way out is one of the
     * goToMainActivity paths.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截所有按键，包括back键
        return true;
    }
}
