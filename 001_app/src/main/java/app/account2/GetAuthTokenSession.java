package app.account2;

import android.accounts.Account;
import android.accounts.IAccountManagerResponse;
import android.os.Bundle;

import androidx.core.os.u39fperationCompat;

import app.procmgr.ProcessRecord;

public final class GetAuthTokenSession extends AccountManagerService.ResponseSession {
    public final AccountManagerService service;
    public final Bundle loginOptions;
    public final Account checkAccount;
    public final String authTokenType;
    public final boolean permissionGranted;
    public final boolean updateLastAuthenticatedTime;
    public final String packageName;
    public final byte[] passwordBytes;

    static {
        u39fperationCompat.init0(138);
    }

    public GetAuthTokenSession(AccountManagerService service, ProcessRecord caller,
            AccountManagerService.AccountSession session, IAccountManagerResponse response, String accountType,
            boolean started, String accountName, Bundle loginOptions, Account checkAccount, String authTokenType,
            boolean permissionGranted, boolean updateLastAuthenticatedTime, String packageName,
            byte[] passwordBytes) {
        service.super(caller, session, response, accountType, started, false, accountName);
        this.service = service;
        this.loginOptions = loginOptions;
        this.checkAccount = checkAccount;
        this.authTokenType = authTokenType;
        this.permissionGranted = permissionGranted;
        this.updateLastAuthenticatedTime = updateLastAuthenticatedTime;
        this.packageName = packageName;
        this.passwordBytes = passwordBytes;
    }

    @Override
    public final native void I3();

    @Override
    public final native String J3(long elapsed);

    @Override
    public final native void onResult(Bundle result);
}
