package com.selsalio.autoapp.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import com.selsalio.autoapp.module.netease.PlugInOperator;

/**
 * Feeds the package scan with the package of each window that comes on screen.
 */
public class MyAccessibilityService extends AccessibilityService {
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getPackageName() != null) {
            PlugInOperator.getInstance().recordPackage(event.getPackageName().toString());
        }
    }

    @Override
    public void onInterrupt() {
    }
}
