package app.installer;

import androidx.core.os.u39fperationCompat;

public final class CallbackRunner implements Runnable {
	public final PackageInstallerService callback;

	static {
		u39fperationCompat.init0(102);
	}

	public CallbackRunner(PackageInstallerService callback) {
		this.callback = callback;
	}

	@Override
	public final native void run();
}
