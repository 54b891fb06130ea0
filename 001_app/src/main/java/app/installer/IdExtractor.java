package app.installer;

import androidx.core.os.u39fperationCompat;

import java.util.function.ToIntFunction;

public final class IdExtractor implements ToIntFunction {
	static {
		u39fperationCompat.init0(99);
	}

	@Override
	public final native int applyAsInt(Object object);
}
