package app.account2;

/**
 * A user's cache of issued auth tokens.
 */
public final class TokenCache {
}
