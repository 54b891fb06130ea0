package app.pkg;

/**
 * The engine's package manager, handed to the package installer service.
 */
public final class PackageManagerService {
}
