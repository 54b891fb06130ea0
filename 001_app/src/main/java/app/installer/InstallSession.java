package app.installer;

/**
 * One package install session of PackageInstallerService.
 */
public final class InstallSession {
}
