package app.installer;

import androidx.core.os.u39fperationCompat;

public final class DispatchTask implements Runnable {
	public final PackageInstallerService.SessionCommitter task;
	public final boolean commitAll;
	public final InstallSession session;

	static {
		u39fperationCompat.init0(100);
	}

	public DispatchTask(PackageInstallerService.SessionCommitter task,
			InstallSession session,
			boolean commitAll) {
		this.task = task;
		this.session = session;
		this.commitAll = commitAll;
	}

	@Override
	public final native void run();
}
