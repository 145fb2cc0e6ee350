// Compile-only stand-in for firebase-remoteconfig internals (not in the build; R8 names): what the
// app's lambda holder r0_2 names. No job runs it.
package t9;

import java.util.HashSet;
import java.util.concurrent.Executor;

/** ConfigGetParameterHandler */
public class j_2 {
    public final HashSet a = new HashSet();
    public Executor b;
    public Object c;
    public Object d;

    public static e_2 a(Object cacheClient) {
        throw new UnsupportedOperationException("firebase-remoteconfig is not part of this build");
    }
}
