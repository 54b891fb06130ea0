package app.installer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.IPackageInstallerCallback;
import android.content.pm.PackageInstaller;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.util.AtomicFile;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import androidx.core.os.u39fperationCompat;

import app.nativebridge.NativeRunnable;
import app.pkg.PackageInstallerBinder;
import app.pkg.PackageManagerService;
import app.storage.CacheDirectory;
import app.util.StringDecoder;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;

public final class PackageInstallerService extends PackageInstallerBinder.BinderStub implements
		IPackageInstaller {
	public static final String SESSIONS_DIR_KEY;
	public static final String STAGING_DIR_KEY;
	public final Context context;
	public final CallbackHandler callbackHandler;
	public final SessionCommitter commitTask = new SessionCommitter();
	public final Handler handler;
	public final PackageManagerService manager;
	public final AtomicFile sessionFile;
	public final File sessionDir;
	public final SecureRandom random = new SecureRandom();
	public final HandlerThread thread;
	public final SparseBooleanArray activeSessions = new SparseBooleanArray();
	public final SparseArray<InstallSession> sessions = new SparseArray<>();
	public final ArrayList pendingCommits = new ArrayList<>();
	public final SparseIntArray sessionUids = new SparseIntArray();

	static {
		u39fperationCompat.init0(103);
		SESSIONS_DIR_KEY = StringDecoder.decode("", "");
		STAGING_DIR_KEY = StringDecoder.decode("", "");
		StringDecoder.decode("", "");
	}

	public PackageInstallerService(Context context, PackageManagerService manager) {
		this.context = context;
		this.manager = manager;
		this.thread = new HandlerThread(StringDecoder.decode("", ""));
		this.thread.start();
		this.handler = new Handler(thread.getLooper());
		this.callbackHandler = new CallbackHandler(this.thread.getLooper());
		this.sessionFile = new AtomicFile(
				new File(CacheDirectory.getBaseDir(), StringDecoder.decode("", "")));
		this.sessionDir = new File(CacheDirectory.getBaseDir(), StringDecoder.decode("", ""));
		this.sessionDir.mkdirs();
		handler.post(new NativeRunnable(7, this));
	}


	public static native void F3(Context context,
			Intent intent,
			IntentSender sender);

	public static native File J3(int i);

	public final native void G3(InstallSession session);

	public final native int H3();

	public final native File I3(int sessionId);

	@Override
	public final native ArrayList J0(int n);

	public final native int K3(PackageInstaller.SessionParams params, String installerPackage, int pid);

	public final native InstallSession L3(int sessionId);

	public final native InstallSession M3(int sessionId);

	public final native void N3();

	public final native void O3();

	@Override
	public final native void P2(IBinder binder);

	public final native void P3();

	@Override
	public final native void S0(int n, boolean bl);

	@Override
	public final native IBinder S1(int sessionId);

	@Override
	public final native ArrayList V(int sessionId, String packageName);

	@Override
	public final native PackageInstaller.SessionInfo d3(int n);

	@Override
	public final native int f2(PackageInstaller.SessionParams sessionParams,
			String installerPackage,
			int packageId);

	@Override
	public final native void n0(int sessionId);

	@Override
	public final native void s3(int n, Bitmap bitmap);

	@Override
	public final native void y2(int sessionId, IBinder binder);

	@Override
	public final native void z(int n, String str);

	public final class SessionCommitter {
		static {
			u39fperationCompat.init0(78);
		}

		public final native void a();
	}

	public static final class CallbackHandler extends Handler {
		public static final int CALLBACK_WHAT = 0;
		public final RemoteCallbackList<IPackageInstallerCallback> callbacks = new RemoteCallbackList<>();

		static {
			u39fperationCompat.init0(79);
		}

		public CallbackHandler(Looper looper) {
			super(looper);
		}

		public static native void a(IPackageInstallerCallback callback, Message message);

		@Override
		public final native void handleMessage(Message message);
	}

	public static final class PendingConfirmation extends PackageInstallWatcher {
		public final Context context;
		public final IntentSender sender;
		public final int sessionId;

		public PendingConfirmation(Context context, IntentSender sender, int sessionId) {
			this.context = context;
			this.sender = sender;
			this.sessionId = sessionId;
		}
	}

	public static final class PendingSessionInfo extends PackageDeleteWatcher {
		public final Context context;
		public final IntentSender sender;
		public final String packageName;

		public PendingSessionInfo(Context context, IntentSender sender, String packageName) {
			this.context = context;
			this.sender = sender;
			this.packageName = packageName;
		}
	}
}
