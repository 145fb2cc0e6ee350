// Compile-only stand-in for datatransport internals under R8's names (firebase; the served classes
// keep these members private): what the app's lambda holders name. No job runs them.
package j6;

import java.util.Map;

/** EventInternal */
public abstract class h_2 {
    public abstract a_2 i();

    /** EventInternal.Builder */
    public static final class a_2 {
        public Map f;
        public Long d;
        public Long e;
        public Integer b;

        public a_2 d(String transportName) {
        throw new UnsupportedOperationException("datatransport is not started in this build");
        }

        public a_2 c(m_2 payload) {
        throw new UnsupportedOperationException("datatransport is not started in this build");
        }

        public a_2 a(String key, String value) {
        throw new UnsupportedOperationException("datatransport is not started in this build");
        }

        public h_2 b() {
        throw new UnsupportedOperationException("datatransport is not started in this build");
        }
    }
}
