package app.installer;

import android.content.Intent;
import android.content.pm.IPackageInstallObserver2;
import android.os.Bundle;

import androidx.core.os.u39fperationCompat;

public class PackageInstallWatcher {

	public final IPackageInstallObserver2.Stub observer = new IPackageInstallObserver2.Stub() {
		static {
			u39fperationCompat.init0(578);
		}

		@Override
		public final native void onPackageInstalled(String packageName,
				int returnCode,
				String msg,
				Bundle extras);

		@Override
		public final native void onUserActionRequired(Intent intent);
	};
}
