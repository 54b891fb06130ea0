/*
 * Stand-in for the uni-app runtime's module base class: the host sets the instance whose context
 * the module works in.
 */
package io.dcloud.feature.uniapp.common;

public abstract class UniModule {
    public UniSDKInstance mUniSDKInstance;
}
