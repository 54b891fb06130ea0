package app.procmgr;

/**
 * A hosted app's process, as the account sessions keep a weak reference to their caller.
 */
public final class ProcessRecord {
}
