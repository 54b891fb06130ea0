package com.selsalio.autoapp.module.netease;

import com.selsalio.autoapp.model.QQAuthItemBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The package scan: while the scan is on, the accessibility service records the packages it sees
 * on screen; that record is the base data uploaded with a screenshot.
 */
public class PlugInOperator {
    private static volatile PlugInOperator instance;
    private final Set<String> packages = new LinkedHashSet<>();
    private volatile boolean scanStatus = true;
    private long lastTimestamp;

    public static PlugInOperator getInstance() {
        if (instance == null) {
            synchronized (PlugInOperator.class) {
                if (instance == null) {
                    instance = new PlugInOperator();
                }
            }
        }
        return instance;
    }

    /** Turns the screen scan on or off; the safeguard session turns it off while it runs. */
    public void safeguardScanStatus(boolean on) {
        scanStatus = on;
    }

    /** Records a package seen on screen, while the scan is on. */
    public synchronized void recordPackage(String packageName) {
        if (scanStatus && packageName != null) {
            packages.add(packageName);
            lastTimestamp = System.currentTimeMillis();
        }
    }

    /** The base data; lastTimestamp 0 means none has been recorded. */
    public synchronized QQAuthItemBean getPackageInfo() {
        QQAuthItemBean bean = new QQAuthItemBean();
        bean.setPackages(new ArrayList<>(packages));
        bean.setLastTimestamp(lastTimestamp);
        return bean;
    }

    /** Drops the recorded base data. */
    public synchronized void release() {
        packages.clear();
        lastTimestamp = 0;
    }
}
