package com.selsalio.autoapp;

/**
 * The autoapp module's shared codes.
 */
public class AutoModule {
    /** Result code with which SplashActivity finishes, whatever the ad did. */
    public static final int ADV_RESULT_CODE = 2001;
}
