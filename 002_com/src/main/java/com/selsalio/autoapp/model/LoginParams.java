package com.selsalio.autoapp.model;

import java.io.Serializable;

/**
 * The login that a safeguard session works for (CAPTURE_PARAMS).
 */
public class LoginParams implements Serializable {
    private String loginPassword;

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }
}
