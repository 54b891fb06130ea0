package com.selsalio.autoapp.model;

import java.util.List;

/**
 * The package scan's base data, uploaded with a screenshot as its extra.
 */
public class QQAuthItemBean {
    private boolean accessibilityPermission;
    private long lastTimestamp;
    private List<String> packages;

    public void setAccessibilityPermission(boolean accessibilityPermission) {
        this.accessibilityPermission = accessibilityPermission;
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    public void setPackages(List<String> packages) {
        this.packages = packages;
    }
}
