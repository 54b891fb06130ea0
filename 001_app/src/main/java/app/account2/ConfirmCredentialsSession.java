package app.account2;

import android.accounts.Account;
import android.accounts.IAccountManagerResponse;
import android.os.Bundle;

import androidx.core.os.u39fperationCompat;

import app.procmgr.ProcessRecord;

public final class ConfirmCredentialsSession extends AccountManagerService.ResponseSession {
    public final Account account;
    public final String packageName;
    public final Bundle options;

    static {
        u39fperationCompat.init0(140);
    }

    public ConfirmCredentialsSession(AccountManagerService service, ProcessRecord caller,
            AccountManagerService.AccountSession session, IAccountManagerResponse response, String accountType,
            boolean started, String accountName, Account account, String packageName, Bundle options) {
        service.super(caller, session, response, accountType, started, true, accountName, false, true);
        this.account = account;
        this.packageName = packageName;
        this.options = options;
    }

    @Override
    public final native void I3();

    @Override
    public final native String J3(long elapsed);
}
