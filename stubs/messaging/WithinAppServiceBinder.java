// Compile-only stand-in for firebase-messaging internals (package-private in the served library;
// named here under a stripped package): what the app's lambda holder f0_2 names. No job runs it.
package messaging;

public final class WithinAppServiceBinder {
    public static int bindFlags;

    private WithinAppServiceBinder() {
    }
}
