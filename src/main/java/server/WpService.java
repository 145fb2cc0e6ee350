package server;

import java.util.List;

import serialization.SerializationException;

/**
 * A hosted service: told the channels it listens on once its transports exist.
 */
public interface WpService extends WpProcessor {
    void setChannels(List<String> channels) throws SerializationException;
}
