// Stand-in for a TV that Connect SDK's discovery finds (the project's platform, design §4): it offers screen mirroring (the plain stand-in ScreenMirroringSession); its MediaPlayer/MediaControl are not joined yet.
package com.connectsdk.device;

import com.connectsdk.service.capability.ScreenMirroringControl;
import com.connectsdk.service.mirroring.ScreenMirroringSession;

public class PlatformDevice extends ConnectableDevice {
    private final String serviceNames;
    private boolean connected;

    public PlatformDevice(String friendlyName, String modelName, String serviceNames) {
        super(friendlyName, modelName);
        this.serviceNames = serviceNames;
        putCapability(ScreenMirroringControl.class, new ScreenMirroringSession());
    }

    @Override
    public String getConnectedServiceNames() {
        return serviceNames;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isConnecting() {
        return false;
    }

    /** Nothing to pair with yet: the device is ready at once. */
    @Override
    public void connect() {
        connected = true;
        for (ConnectableDeviceListener listener : listeners) listener.onDeviceReady(this);
    }

    @Override
    public void disconnect() {
        connected = false;
        for (ConnectableDeviceListener listener : listeners) listener.onDeviceDisconnected(this);
    }

    @Override
    public void cancelPairing() {
        // No pairing is ever asked for, so none is pending.
    }

    @Override
    public void sendPairingKey(String pairingKey) {
        // No pairing is ever asked for, so no key is expected.
    }
}
