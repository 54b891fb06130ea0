package app.installer;

import android.content.Intent;
import android.content.pm.IPackageDeleteObserver2;

import androidx.core.os.u39fperationCompat;

public class PackageDeleteWatcher {
	public final IPackageDeleteObserver2.Stub observer;

	public PackageDeleteWatcher() {
		observer = new IPackageDeleteObserver2.Stub() {
			static {
				u39fperationCompat.init0(167);
			}

			@Override
			public final native void onPackageDeleted(String str, int i, String str2);

			@Override
			public final native void onUserActionRequired(Intent intent);
		};
	}
}
