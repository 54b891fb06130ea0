package app.ipc3;

import android.accounts.Account;
import android.accounts.AuthenticatorDescription;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import java.util.Map;

/**
 * The account manager's binder interface, as AccountManagerService implements it.
 */
public interface IAccountManager extends IInterface {
    void A0(IBinder response, String accountType, String[] features, String packageName);

    boolean C2(Account account);

    Map<Account, Integer> E2(String packageName, String accountType);

    void F2(IBinder response, String accountType, boolean launchActivity);

    void H0(Account account);

    boolean K0(Account account, String password, Bundle extras, Map visibility);

    int M2(Account account, String packageName);

    Map<String, Integer> N0(Account account);

    void N1(IBinder response, Account account, Bundle options, boolean launchActivity, int userId);

    void O2(IBinder response, Account account, String key);

    Account[] R2(String accountType, int userId, String packageName);

    void Y(IBinder response, Account account, String authTokenType, boolean launchActivity, Bundle options);

    AuthenticatorDescription[] Y2(int userId);

    void a2(IBinder response, Account account, boolean launchActivity, int userId);

    boolean b(Account account);

    String f3(Account account, String key);

    void g2(IBinder response, Account account, String[] features, String packageName);

    boolean h2(Account account, String password, Bundle extras);

    void i(IBinder response, String accountType, String packageName);

    void k0(Account account, String key, String value);

    boolean o2(Account account, String packageName, int visibility);

    void p1(Account account, String value);

    void p2(IBinder response, String accountType, String authTokenType, String[] features, boolean launchActivity, Bundle options);

    void q1(String accountType, String authToken);

    void s(String[] accountTypes, String packageName);

    String t0(Account account, String key);

    String t3(Account account);

    void u2(String[] accountTypes, String packageName);

    String v1(Account account);

    Account[] w0(String accountType, String packageName, String callerPackage);

    void x0(IBinder response, Account account, String authTokenType, boolean notify, boolean launchActivity, Bundle options);

    void z2(Account account, String key, String value);

    abstract class Stub extends Binder implements IAccountManager {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
