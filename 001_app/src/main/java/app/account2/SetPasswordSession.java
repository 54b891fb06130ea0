package app.account2;

import android.accounts.IAccountManagerResponse;
import android.os.Bundle;

import androidx.core.os.u39fperationCompat;

import app.procmgr.ProcessRecord;

public final class SetPasswordSession extends AccountManagerService.ResponseSession {
    public final String oldPassword;
    public final String newPassword;

    static {
        u39fperationCompat.init0(205);
    }

    public SetPasswordSession(AccountManagerService service, ProcessRecord caller,
            AccountManagerService.AccountSession session, IAccountManagerResponse response, String accountType,
            String oldPassword, String newPassword) {
        service.super(caller, session, response, accountType, false, false, null);
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public final native void I3();

    @Override
    public final native String J3(long elapsed);

    @Override
    public final native void onResult(Bundle result);
}
