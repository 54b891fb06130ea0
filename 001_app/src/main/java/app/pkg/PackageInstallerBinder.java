package app.pkg;

import android.os.Binder;

/**
 * Binder base of the package installer service.
 */
public final class PackageInstallerBinder {
	public abstract static class BinderStub extends Binder {
	}
}
