package app.nativebridge;

/**
 * A task into the protected code: run() is bound by the native library.
 */
public final class NativeRunnable implements Runnable {
	public final int id;
	public final Object target;

	public NativeRunnable(int id, Object target) {
		this.id = id;
		this.target = target;
	}

	@Override
	public final native void run();
}
