package app.account2;

import android.accounts.Account;
import android.accounts.IAccountManagerResponse;
import android.os.Bundle;

import androidx.core.os.u39fperationCompat;

import app.procmgr.ProcessRecord;

public final class UpdateCredentialsSession extends AccountManagerService.ResponseSession {
    public final Account checkAccount;
    public final Bundle loginOptions;

    static {
        u39fperationCompat.init0(212);
    }

    public UpdateCredentialsSession(AccountManagerService service, ProcessRecord caller,
            AccountManagerService.AccountSession session, IAccountManagerResponse response, String accountType,
            boolean started, String accountName, Account checkAccount, Bundle loginOptions) {
        service.super(caller, session, response, accountType, started, true, accountName, true, true);
        this.checkAccount = checkAccount;
        this.loginOptions = loginOptions;
    }

    @Override
    public final native void I3();

    @Override
    public final native String J3(long elapsed);
}
