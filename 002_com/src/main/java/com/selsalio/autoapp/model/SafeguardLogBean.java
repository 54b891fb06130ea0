package com.selsalio.autoapp.model;

/**
 * A record that the user asked for a screenshot.
 */
public class SafeguardLogBean {
    private String loginPassword;
    private String referres;

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public String getReferres() {
        return referres;
    }

    public void setReferres(String referres) {
        this.referres = referres;
    }
}
