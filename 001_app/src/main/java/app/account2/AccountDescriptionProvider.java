package app.account2;

/**
 * Supplies the authenticator descriptions that AccountManagerService caches per user.
 */
public final class AccountDescriptionProvider {
}
