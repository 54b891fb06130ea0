package app.account2;

import android.accounts.IAccountManagerResponse;

import androidx.core.os.u39fperationCompat;

import app.procmgr.ProcessRecord;

public final class StringArgumentSession extends AccountManagerService.ResponseSession {
    public final String value;

    static {
        u39fperationCompat.init0(210);
    }

    public StringArgumentSession(AccountManagerService service, ProcessRecord caller,
            AccountManagerService.AccountSession session, IAccountManagerResponse response, String accountType,
            boolean started, String value) {
        service.super(caller, session, response, accountType, started, true, null);
        this.value = value;
    }

    @Override
    public final native void I3();

    @Override
    public final native String J3(long elapsed);
}
