package app.protocol;

/**
 * The protocol the service lists are stored in: the platform's binary protocol.
 */
public final class StreamProtocol {
    public static class Factory extends protocol.Protocol.Factory {
    }
}
