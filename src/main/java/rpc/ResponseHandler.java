package rpc;

/**
 * Marks a generated service client (a Thrift TServiceClient) that a ConnectionManager hands out.
 */
public interface ResponseHandler {
}
