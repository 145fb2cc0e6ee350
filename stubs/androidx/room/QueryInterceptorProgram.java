// Compile-only stand-in for room-runtime's package-private QueryInterceptorProgram: a lambda holder
// of the app (app.tasks.QueryRunnable, case 0) names it from another package, which the served
// class does not allow. This class takes its place in the build; the app sets no Room query
// callback, the only path where Room creates one. No job runs it.
package androidx.room;

public final class QueryInterceptorProgram {
    private QueryInterceptorProgram() {
    }
}
