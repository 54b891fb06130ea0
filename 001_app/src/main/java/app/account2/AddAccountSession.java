package app.account2;

import android.accounts.IAccountManagerResponse;
import android.os.Bundle;

import androidx.core.os.u39fperationCompat;

import app.procmgr.ProcessRecord;

public final class AddAccountSession extends AccountManagerService.ResponseSession {
    public final Bundle resultBundle;
    public final String packageName;
    public final String[] features;
    public final String accountType2;

    static {
        u39fperationCompat.init0(144);
    }

    public AddAccountSession(AccountManagerService service, ProcessRecord caller,
            AccountManagerService.AccountSession session, IAccountManagerResponse response, String accountType,
            boolean started, Bundle resultBundle, String packageName, String[] features, String accountType2) {
        service.super(caller, session, response, accountType, started, true, null, false, true);
        this.resultBundle = resultBundle;
        this.packageName = packageName;
        this.features = features;
        this.accountType2 = accountType2;
    }

    @Override
    public final native void I3();

    @Override
    public final native String J3(long elapsed);
}
