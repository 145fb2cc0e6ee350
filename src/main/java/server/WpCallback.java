package server;

import app.routing.DeviceCallback;

/**
 * A hosted callback: registered with the registrar, which hands back its DeviceCallback.
 */
public interface WpCallback extends WpProcessor {
    void prepare();

    void setCallback(DeviceCallback callback);

    DeviceCallback getCallback();
}
