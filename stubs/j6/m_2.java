// Compile-only stand-in for datatransport internals under R8's names (firebase; the served classes
// keep these members private): what the app's lambda holders name. No job runs them.
package j6;

/** EncodedPayload */
public final class m_2 {
    public final g6.b_2 encoding;
    public final byte[] bytes;

    public m_2(g6.b_2 encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
