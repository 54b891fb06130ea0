package app.installer;

import androidx.core.os.u39fperationCompat;

import java.util.function.IntPredicate;

public final class UidPredicate implements IntPredicate {
	public final int uid;

	static {
		u39fperationCompat.init0(104);
	}

	public UidPredicate(int uid) {
		this.uid = uid;
	}

	@Override
	public final native boolean test(int n);
}
