package app.installer;

import android.content.pm.PackageInstaller;
import android.graphics.Bitmap;
import android.os.IBinder;

import java.util.ArrayList;

/**
 * The package installer's binder interface, as PackageInstallerService implements it.
 */
public interface IPackageInstaller {
	ArrayList J0(int n);

	void P2(IBinder binder);

	void S0(int n, boolean bl);

	IBinder S1(int sessionId);

	ArrayList V(int sessionId, String packageName);

	PackageInstaller.SessionInfo d3(int n);

	int f2(PackageInstaller.SessionParams sessionParams, String installerPackage, int packageId);

	void n0(int sessionId);

	void s3(int n, Bitmap bitmap);

	void y2(int sessionId, IBinder binder);

	void z(int n, String str);
}
