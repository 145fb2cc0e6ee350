// Compile-only stand-in for datatransport internals under R8's names (firebase): what the app's lambda
// holder r0_2 names. No job runs it.
package p6;

/** DefaultScheduler */
public class k_2 {
    public a_2 c;

    public static class a_2 {
        public Object G(j6.s_2 context) {
            throw new UnsupportedOperationException("datatransport is not started in this build");
        }
    }
}
