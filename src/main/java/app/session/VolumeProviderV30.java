/*
 * Platform VolumeProvider for API 30 and later, built with a control id, that forwards adjust and
 * set requests to its compat object, which must be a SessionVolumeProvider or the cast throws.
 */
package app.session;

import app.router.AdjustVolumeTask;
import app.router.SessionVolumeProvider;
import app.router.SetVolumeTask;

public final class VolumeProviderV30 extends android.media.VolumeProvider {
    public final app.session.VolumeProviderCompat compat;

    public VolumeProviderV30(app.session.VolumeProviderCompat volumeProviderCompat, int volumeControl, int maxVolume, int currentVolume, String controlId) {
        super(volumeControl, maxVolume, currentVolume, controlId);
        this.compat = volumeProviderCompat;
    }

    @Override
    public final void onAdjustVolume(int direction) {
        SessionVolumeProvider provider = (SessionVolumeProvider) this.compat;
        // Each request becomes a task posted to the callback handler reached through
        // provider.record.outer, so the platform callback returns once the task is queued.
        provider.record.outer.callbackHandler.post(new AdjustVolumeTask(provider, direction));
    }

    @Override
    public final void onSetVolumeTo(int volume) {
        SessionVolumeProvider provider = (SessionVolumeProvider) this.compat;
        // Set requests take the same path, carrying the absolute volume instead of a direction.
        provider.record.outer.callbackHandler.post(new SetVolumeTask(provider, volume));
    }
}
