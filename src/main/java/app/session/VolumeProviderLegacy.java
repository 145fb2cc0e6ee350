/*
 * Platform VolumeProvider for levels below API 30 that passes adjust and set requests back to its
 * compat object, which must be a SessionVolumeProvider or the cast throws.
 */
package app.session;

import app.router.AdjustVolumeTask;
import app.router.SessionVolumeProvider;
import app.router.SetVolumeTask;

public final class VolumeProviderLegacy extends android.media.VolumeProvider {
    public final app.session.VolumeProviderCompat compat;

    public VolumeProviderLegacy(app.session.VolumeProviderCompat volumeProviderCompat, int volumeControl, int maxVolume, int currentVolume) {
        super(volumeControl, maxVolume, currentVolume);
        this.compat = volumeProviderCompat;
    }

    @Override
    public final void onAdjustVolume(int direction) {
        SessionVolumeProvider provider = (SessionVolumeProvider) this.compat;
        // The request is posted as a task to the callback handler reached through the provider's
        // record, so it runs on that handler's thread, not the caller's.
        provider.record.outer.callbackHandler.post(new AdjustVolumeTask(provider, direction));
    }

    @Override
    public final void onSetVolumeTo(int volume) {
        SessionVolumeProvider provider = (SessionVolumeProvider) this.compat;
        provider.record.outer.callbackHandler.post(new SetVolumeTask(provider, volume));
    }
}
