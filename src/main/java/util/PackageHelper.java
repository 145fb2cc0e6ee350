package util;

/**
 * Package lookups handed to cymeren.ServiceConfigParser, which stores it and calls nothing on it.
 */
public class PackageHelper {
}
