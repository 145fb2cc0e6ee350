/*
 * Loads a media location and title into the remote player, sending along a JSON description of the
 * local sender device and fixed enabled and secure flags.
 */
package player.device;

import android.os.Build;
import android.util.Log;

import app.connection.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import remote.player.MediaPlayer2;
import remote.player.PlayerException;

public final class SetUrlCall implements PlayerDeviceAdapter.ServiceCall<Void> {
    public final String mediaLoc;
    public final String mediaTitle;
    public final boolean enabled;
    public final boolean secure;

    public SetUrlCall(String mediaLoc, String metadata) {
        this.mediaLoc = mediaLoc;
        this.mediaTitle = metadata;
        // Fixed values: every call built by this constructor sends enabled true and secure false.
        this.enabled = true;
        this.secure = false;
    }

    @Override
    public final Void call(MediaPlayer2 client) throws PlayerException, Exception {
        JSONObject mediaInfo = new JSONObject();
        // The JSON carries the manufacturer, model, Android release, package name, an SDK version
        // string and the local device uuid.
        try {
            mediaInfo.put("Manufacturer", Build.MANUFACTURER);
            mediaInfo.put("DeviceModel", Build.MODEL);
            mediaInfo.put("OSVersion", "Android-" + Build.VERSION.RELEASE);
            mediaInfo.put("PackageName", "Android-" + DeviceRegistry.packageName);
            mediaInfo.put("FlingSDKVersion", "Android-1.4.0");
            mediaInfo.put("Uuid", DeviceUtil.getLocalDeviceUuid());
        }
        catch (JSONException e) {
            // On failure the keys put so far are kept, and the media source is still set with that
            // partial JSON.
            Log.e("PlayerDeviceImpl", "setMediaSource info error");
        }
        client.setMediaSource(this.mediaLoc, this.mediaTitle, mediaInfo.toString(), this.enabled, this.secure);
        return null;
    }
}
