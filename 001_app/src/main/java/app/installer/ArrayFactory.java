package app.installer;

import androidx.core.os.u39fperationCompat;

import java.util.function.IntFunction;

public final class ArrayFactory implements IntFunction {
	static {
		u39fperationCompat.init0(98);
	}

	@Override
	public final native Object apply(int n);
}
