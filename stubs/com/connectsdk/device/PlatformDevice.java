// Stand-in for a TV that Connect SDK's discovery finds (the project's platform): it offers screen mirroring (the plain stand-in ScreenMirroringSession) and, for a found remote player, MediaPlayer/MediaControl through its PlayerDevice.
package com.connectsdk.device;

import android.os.Handler;
import android.os.Looper;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.ScreenMirroringControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.mirroring.ScreenMirroringSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import api.PlayerDevice;

public class PlatformDevice extends ConnectableDevice {
    private final String serviceNames;
    private PlayerDevice player;
    private boolean connected;

    public PlatformDevice(String friendlyName, String modelName, String serviceNames) {
        super(friendlyName, modelName);
        this.serviceNames = serviceNames;
        putCapability(ScreenMirroringControl.class, new ScreenMirroringSession());
    }

    /** A TV found on the platform: its remote player plays media. */
    public PlatformDevice(final PlayerDevice player, String modelName) {
        this(player.getName(), modelName, "Media player");
        this.player = player;
        final MediaControl control = new MediaControl() {
            @Override
            public void play(ResponseListener<Object> listener) {
                answer(player.play(), listener);
            }

            @Override
            public void pause(ResponseListener<Object> listener) {
                answer(player.pause(), listener);
            }
        };
        putCapability(MediaControl.class, control);
        putCapability(MediaPlayer.class, new MediaPlayer() {
            /** The player loads the URL, then plays; the launch is closed by stopping it. */
            @Override
            public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, final LaunchListener listener) {
                final MediaLaunchObject launch = new MediaLaunchObject(closeListener -> answer(player.stop(), closeListener), control);
                answer(player.setUrl(mediaInfo.url, mediaInfo.title), new ResponseListener<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        answer(player.play(), new ResponseListener<Object>() {
                            @Override
                            public void onSuccess(Object played) {
                                listener.onSuccess(launch);
                            }

                            @Override
                            public void onError(ServiceCommandError error) {
                                listener.onError(error);
                            }
                        });
                    }

                    @Override
                    public void onError(ServiceCommandError error) {
                        listener.onError(error);
                    }
                });
            }
        });
    }

    /** Tells the listener, on the main thread, how the player's call ended. */
    private static <T> void answer(PlayerDevice.Pending<T> pending, final ResponseListener<Object> listener) {
        pending.setCallback(future -> {
            Object result = null;
            ServiceCommandError error = null;
            try {
                result = future.get();
            } catch (ExecutionException e) {
                error = new ServiceCommandError(e.getCause().getMessage());
            } catch (InterruptedException e) {
                error = new ServiceCommandError(e.toString());
            }
            final Object value = result;
            final ServiceCommandError failure = error;
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (failure == null) {
                        listener.onSuccess(value);
                    } else {
                        listener.onError(failure);
                    }
                });
            }
        });
    }

    /** The capabilities a discovery filter names that this device offers. */
    public List<String> getCapabilities() {
        List<String> capabilities = new ArrayList<>();
        if (getCapability(ScreenMirroringControl.class) != null) capabilities.add("ScreenMirroringControl.ScreenMirroring");
        if (getCapability(MediaPlayer.class) != null) {
            capabilities.addAll(Arrays.asList("MediaPlayer.Display.Image", "MediaPlayer.Play.Video", "MediaPlayer.Play.Audio"));
        }
        return capabilities;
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
        // Always false here, where Connect SDK reports true while any service is still connecting.
        return false;
    }

    /**
     * With pairing on, the TV asks for the code it shows; with it off the device is ready once its player answers
     * for its status (a TV without a player at once), and the connection fails with the error when it doesn't.
     */
    @Override
    public void connect() {
        if (DiscoveryManager.getInstance().getPairingLevel() == DiscoveryManager.PairingLevel.ON) {
            // Passes a null service, where Connect SDK names the service that needs pairing.
            for (ConnectableDeviceListener listener : listeners) listener.onPairingRequired(this, null, DeviceService.PairingType.PIN_CODE);
            return;
        }
        if (player == null) {
            ready();
            return;
        }
        answer(player.getStatus(), new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object status) {
                ready();
            }

            @Override
            public void onError(ServiceCommandError error) {
                for (ConnectableDeviceListener listener : listeners) listener.onConnectionFailed(PlatformDevice.this, error);
            }
        });
    }

    private void ready() {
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
        connected = false;
    }

    /** The platform's player has no pairing of its own: the code entered completes it. */
    @Override
    public void sendPairingKey(String pairingKey) {
        // The key is ignored and the device becomes ready, where Connect SDK hands the key to its
        // services.
        ready();
    }
}
