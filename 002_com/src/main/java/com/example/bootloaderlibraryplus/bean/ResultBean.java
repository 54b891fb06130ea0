package com.example.bootloaderlibraryplus.bean;

/**
 * What one bootloader check reports to its listener.
 */
public class ResultBean {
    private int bootLoaderStatus;
    private int identityStatus;
    private String teeEnforced;
    private String softwareEnforced;
    private String x509Certificates;
    private String errorMsg;

    public int getBootLoaderStatus() {
        return bootLoaderStatus;
    }

    public void setBootLoaderStatus(int bootLoaderStatus) {
        this.bootLoaderStatus = bootLoaderStatus;
    }

    public int getIdentityStatus() {
        return identityStatus;
    }

    public void setIdentityStatus(int identityStatus) {
        this.identityStatus = identityStatus;
    }

    public String getTeeEnforced() {
        return teeEnforced;
    }

    public void setTeeEnforced(String teeEnforced) {
        this.teeEnforced = teeEnforced;
    }

    public String getSoftwareEnforced() {
        return softwareEnforced;
    }

    public void setSoftwareEnforced(String softwareEnforced) {
        this.softwareEnforced = softwareEnforced;
    }

    public String getX509Certificates() {
        return x509Certificates;
    }

    public void setX509Certificates(String x509Certificates) {
        this.x509Certificates = x509Certificates;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
