package rpc;

import org.apache.thrift.protocol.TProtocol;

/**
 * Makes a service client over a protocol (Thrift's client factory, as the connection manager
 * calls it).
 */
public interface ServiceClientFactory<T> {
    T create(TProtocol protocol);
}
