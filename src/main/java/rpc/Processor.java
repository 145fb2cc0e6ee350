package rpc;

import org.apache.thrift.TProcessor;

/**
 * A service's request processor: Thrift's TProcessor.
 */
public interface Processor extends TProcessor {
}
