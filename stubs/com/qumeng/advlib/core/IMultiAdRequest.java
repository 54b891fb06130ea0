/*
 * Stand-in for the ad SDK's request (an ad service: not rebuilt).
 */
package com.qumeng.advlib.core;

public interface IMultiAdRequest {
    void invokeADV(AdRequestParam param);
}
