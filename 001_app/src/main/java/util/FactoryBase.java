package util;

/**
 * A lazily created instance: a() makes it.
 */
public abstract class FactoryBase {
    public abstract Object a();
}
