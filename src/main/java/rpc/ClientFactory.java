package rpc;

/**
 * The client factory under the name the callback cache uses.
 */
public interface ClientFactory<T> extends ServiceClientFactory<T> {
}
