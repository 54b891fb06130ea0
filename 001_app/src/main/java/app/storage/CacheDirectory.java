package app.storage;

import android.app.ActivityThread;

import java.io.File;

/**
 * Where the engine keeps its files: the host app's cache directory.
 */
public final class CacheDirectory {
	public static File getBaseDir() {
		return ActivityThread.currentApplication().getCacheDir();
	}
}
