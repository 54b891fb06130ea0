package app.account2;

/**
 * Told when a cache of T (the authenticator descriptions) changes.
 */
public interface CacheCallback<T> {
}
