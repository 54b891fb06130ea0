/*
 * Stand-in for the code protection's runtime. The real one binds each class's native methods from
 * a native library that is not in this repository; this one registers nothing, so classes load and
 * their Java-bodied parts run, while their native methods stay unbound.
 */
package androidx.core.os;

public final class u39fperationCompat {
    public static void init0(int index) {
    }
}
