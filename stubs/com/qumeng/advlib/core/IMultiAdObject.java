/*
 * Stand-in for the ad SDK's loaded ad (an ad service: not rebuilt).
 */
package com.qumeng.advlib.core;

import android.view.ViewGroup;

public interface IMultiAdObject {
    void showSplashView(ViewGroup container, SplashEventListener listener);

    interface SplashEventListener {
        void onObClicked();

        void onObShow();

        void onObSkip();

        void onObTimeOver();
    }
}
