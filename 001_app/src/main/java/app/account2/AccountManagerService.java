package app.account2;

import android.accounts.Account;
import android.accounts.AuthenticatorDescription;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.accounts.IAccountManagerResponse;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.SparseArray;

import androidx.core.os.u39fperationCompat;

import app.ipc3.IAccountManager;
import app.procmgr.ProcessRecord;
import app.util.StringDecoder;
import util.FactoryBase;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public final class AccountManagerService extends IAccountManager.Stub implements CacheCallback<AuthenticatorDescription> {
    public static final String EXTRA_KEY;
    public static final String RESULT_KEY;
    public static final String OPTIONS_KEY;
    public static final String TAG;
    public static final Intent AUTHENTICATOR_INTENT;
    public static final FactoryBase INSTANCE_FACTORY;
    public AccountDescriptionProvider descriptionProvider;
    public Context context;
    public ErrorMessages errorMessages;
    public MessageHandler handler;
    public final Account[] emptyAccounts = new Account[0];
    public final SparseArray<AccountSession> userSessions = new SparseArray<>();
    public final LinkedHashMap<String, ResponseSession> responseSessions = new LinkedHashMap<>();

    static {
        u39fperationCompat.init0(142);
        StringDecoder.decode("", "");
        EXTRA_KEY = StringDecoder.decode("", "");
        RESULT_KEY = StringDecoder.decode("", "");
        OPTIONS_KEY = StringDecoder.decode("", "");
        TAG = AccountManagerService.class.getSimpleName();
        AUTHENTICATOR_INTENT = new Intent(StringDecoder.decode("", ""));
        INSTANCE_FACTORY = new FactoryBase() {
            static {
                u39fperationCompat.init0(323);
            }

            @Override
            public final native Object a();
        };
    }

    public static native boolean I3(Account account, AccountSession session);

    public static native Account[] K3(AccountSession session, Account[] accounts, int callingUid, String packageName,
            boolean includeHidden);

    public static native AccountManagerService L3();

    public static native int N3(Account account, AccountSession session, String packageName);

    public static native LinkedHashMap O3(String packageName, ArrayList accounts, AccountSession session);

    public static native LinkedHashMap S3(AccountDescriptionProvider provider, int userId);

    public static native Map U3(Account account, AccountSession session);

    public static native HashMap V3(Account account, AccountSession session);

    public static native Account Y3(Account account, AccountSession session);

    public static native ArrayList Z3(AccountSession session, String accountType, String packageName);

    public static native boolean a4(String accountType);

    public static native void b4(String accountType, AccountSession session);

    public static native void c4(AccountSession session);

    public static native String d4(Account account, AccountSession session, String key);

    public static native String e4(AccountSession session, Account account, String authTokenType, String packageName,
            byte[] data);

    public static native String f4(Account account, AccountSession session);

    public static native String g4(Account account, AccountSession session);

    public static native String h4(Account account, AccountSession session, String key);

    public static native void i4(String[] accountTypes, String packageName, AccountSession session);

    public static native void j4(Account account, AccountSession session);

    public static native Integer m4(Account account, AccountSession session, String packageName);

    public static native boolean n4(AccountSession session, Account account, String key, String value);

    public static native void o4(Account account, String packageName, int visibility);

    public static native void p4(int userId);

    public static native void q4(Account account, AccountSession session);

    public static native void s4(Account account, AccountSession session, String value);

    public static native void t4(AccountSession session, Account account, String key, String value);

    public static native void w4(String[] accountTypes, String packageName, AccountSession session);

    public static native boolean x4(int visibility, Account account, AccountSession session, String packageName);

    public static native void z4(AccountSession session, Account account, String key, String value);

    @Override
    public final native void A0(IBinder response, String accountType, String[] features, String packageName);

    @Override
    public final native boolean C2(Account account);

    @Override
    public final native Map<Account, Integer> E2(String packageName, String accountType);

    @Override
    public final native void F2(IBinder response, String accountType, boolean launchActivity);

    @Override
    public final native void H0(Account account);

    public final native boolean J3(AccountSession session, Account account, String password, Bundle extras,
            Map visibility);

    @Override
    public final native boolean K0(Account account, String password, Bundle extras, Map visibility);

    @Override
    public final native int M2(Account account, String packageName);

    public final native ArrayList M3(Account account, AccountSession session);

    @Override
    public final native Map<String, Integer> N0(Account account);

    @Override
    public final native void N1(IBinder response, Account account, Bundle options, boolean launchActivity,
            int userId);

    @Override
    public final native void O2(IBinder response, Account account, String key);

    public final native Account[] P3(String accountType, int callingUid, String packageName, int userId,
            String callerPackage, boolean includeHidden);

    public final native Account[] Q3(AccountSession session, String accountType, int callingUid, String packageName,
            boolean includeHidden);

    @Override
    public final native Account[] R2(String accountType, int userId, String packageName);

    public final native Account[] R3(AccountSession session, int callingUid, String packageName,
            ArrayList accountTypes, boolean includeHidden);

    public final native AuthenticatorDescription[] T3(int userId);

    public final native ArrayList W3(int userId, int callingUid, boolean includeHidden);

    public final native AccountSession X3(int userId);

    @Override
    public final native void Y(IBinder response, Account account, String authTokenType, boolean launchActivity,
            Bundle options);

    @Override
    public final native AuthenticatorDescription[] Y2(int userId);

    @Override
    public final native void a2(IBinder response, Account account, boolean launchActivity, int userId);

    @Override
    public final native boolean b(Account account);

    @Override
    public final native String f3(Account account, String key);

    @Override
    public final native void g2(IBinder response, Account account, String[] features, String packageName);

    @Override
    public final native boolean h2(Account account, String password, Bundle extras);

    @Override
    public final native void i(IBinder response, String accountType, String packageName);

    @Override
    public final native void k0(Account account, String key, String value);

    public final native boolean k4(AccountSession session, Account account);

    public final native Account l4(Account account, AccountSession session, String newName);

    @Override
    public final native boolean o2(Account account, String packageName, int visibility);

    @Override
    public final native void p1(Account account, String value);

    @Override
    public final native void p2(IBinder response, String accountType, String authTokenType, String[] features,
            boolean launchActivity, Bundle options);

    @Override
    public final native void q1(String accountType, String authToken);

    public final native boolean r4(Account account, String packageName, int visibility, boolean notify,
            AccountSession session);

    @Override
    public final native void s(String[] accountTypes, String packageName);

    @Override
    public final native String t0(Account account, String key);

    @Override
    public final native String t3(Account account);

    @Override
    public final native void u2(String[] accountTypes, String packageName);

    public final native boolean u4(Account account, AccountSession session, String key);

    @Override
    public final native String v1(Account account);

    public final native void v4(AccountSession session);

    @Override
    public final native Account[] w0(String accountType, String packageName, String callerPackage);

    @Override
    public final native void x0(IBinder response, Account account, String authTokenType, boolean notify,
            boolean launchActivity, Bundle options);

    public final native void y4(AccountSession session, boolean enabled);

    @Override
    public final native void z2(Account account, String key, String value);

    public static final class ErrorMessages {
        public final Context context;

        static {
            u39fperationCompat.init0(324);
        }

        public ErrorMessages(Context context) {
            this.context = context;
        }

        public static native String a(int code);

        public static native String b(int code);

        public static native String c(int code);
    }

    public final class MessageHandler extends Handler {
        static {
            u39fperationCompat.init0(320);
        }

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final native void handleMessage(Message msg);
    }

    public static final class AccountSession {
        public final Object cacheLock = new Object();
        public final Object dbLock = new Object();
        public final LinkedHashMap accountCache = new LinkedHashMap<>();
        public final HashMap userDataCache = new HashMap<>();
        public final HashMap authTokenCache = new HashMap<>();
        public final TokenCache tokenCache = new TokenCache();
        public final HashMap visibilityCache = new HashMap<>();
        public final HashMap previousNameCache = new HashMap<>();
        public final HashMap<Account, AtomicReference<String>> passwords = new HashMap<>();
        public final int userId;
        public final AccountDatabase database;

        public AccountSession(Context context, int userId, File authenticatorFile, File accountFile) {
            this.userId = userId;
            synchronized (dbLock) {
                synchronized (cacheLock) {
                    database = AccountDatabase.open(context, userId, authenticatorFile, accountFile);
                }
            }
        }
    }

    public final class FeatureAccountSession extends ResponseSession {
        public volatile Account[] accountList = null;
        public volatile ArrayList<Account> accountsResult = null;
        public volatile int pendingRequests = 0;
        public final int requestId;
        public final String[] features;
        public final String packageName;
        public final boolean includeHidden;

        static {
            u39fperationCompat.init0(326);
        }

        public FeatureAccountSession(ProcessRecord caller, AccountSession session, IAccountManagerResponse response,
                String accountType, String[] features, int requestId, String packageName) {
            super(caller, session, response, accountType, false, true, null);
            this.requestId = requestId;
            this.features = features;
            this.packageName = packageName;
            includeHidden = false;
        }

        @Override
        public final native void I3();

        @Override
        public final native String J3(long elapsed);

        public final native void K3();

        @Override
        public final native void onResult(Bundle result);
    }

    public final class HasFeaturesSession extends ResponseSession {
        public final String[] features;
        public final Account account;

        static {
            u39fperationCompat.init0(321);
        }

        public HasFeaturesSession(ProcessRecord caller, AccountSession session, IAccountManagerResponse response,
                Account account, String[] features) {
            super(caller, session, response, account.type, false, true, account.name);
            this.features = features;
            this.account = account;
        }

        @Override
        public final native void I3();

        @Override
        public final native String J3(long elapsed);

        @Override
        public final native void onResult(Bundle result);
    }

    public final class AccountTaskSession extends ResponseSession {
        public final Account account;

        static {
            u39fperationCompat.init0(319);
        }

        public AccountTaskSession(ProcessRecord caller, AccountSession session, IAccountManagerResponse response,
                Account account, boolean started) {
            super(caller, session, response, account.type, started, true, account.name);
            this.account = account;
        }

        @Override
        public final native void I3();

        @Override
        public final native String J3(long elapsed);

        @Override
        public final native void onResult(Bundle result);
    }

    public abstract class ResponseSession extends IAccountAuthenticatorResponse.Stub implements IBinder.DeathRecipient,
            ServiceConnection {
        public ComponentName componentName;
        public int pendingCount = 0;
        public int continuedCount = 0;
        public int errorCount = 0;
        public IAccountAuthenticator authenticator = null;
        public final WeakReference<ProcessRecord> callerRef;
        public final AccountSession session;
        public final boolean filterResult;
        public IAccountManagerResponse response;
        public final String accountType;
        public final boolean started;
        public final long startTime;
        public final String accountName;
        public final boolean authorized;
        public final boolean rootRequest;

        static {
            u39fperationCompat.init0(322);
        }

        public ResponseSession(ProcessRecord caller, AccountSession session, IAccountManagerResponse response,
                String accountType, boolean started, boolean filterResult, String accountName) {
            this(caller, session, response, accountType, started, filterResult, accountName, false, false);
        }

        public ResponseSession(ProcessRecord caller, AccountSession session, IAccountManagerResponse response,
                String accountType, boolean started, boolean filterResult, String accountName, boolean authorized,
                boolean rootRequest) {
            if (accountType == null) {
                throw new IllegalArgumentException(StringDecoder.decode("", ""));
            }
            callerRef = new WeakReference<>(caller);
            this.session = session;
            this.filterResult = filterResult;
            this.response = response;
            this.accountType = accountType;
            this.started = started;
            startTime = SystemClock.elapsedRealtime();
            this.accountName = accountName;
            this.authorized = authorized;
            this.rootRequest = rootRequest;
            synchronized (AccountManagerService.this.responseSessions) {
                AccountManagerService.this.responseSessions.put(toString(), this);
            }
            if (response != null) {
                try {
                    response.asBinder().linkToDeath(this, 0);
                } catch (RemoteException e) {
                    // The caller is already gone: drop its callback and clean up.
                    this.response = null;
                    binderDied();
                }
            }
        }

        public final native void F3();

        public final native void G3(ComponentName name, Bundle result);

        public final native IAccountManagerResponse H3();

        public abstract void I3();

        public native String J3(long elapsed);

        @Override
        public final native void binderDied();

        public final native void close();

        @Override
        public final native void onError(int code, String message);

        @Override
        public final native void onRequestContinued();

        @Override
        public native void onResult(Bundle result);

        @Override
        public final native void onServiceConnected(ComponentName name, IBinder service);

        @Override
        public final native void onServiceDisconnected(ComponentName name);

        @Override
        public final native boolean onTransact(int code, Parcel data, Parcel reply, int flags);
    }
}
