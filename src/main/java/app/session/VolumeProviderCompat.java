/*
 * Holds control type, maximum, current volume and owner name, and lazily builds one platform
 * VolumeProvider from them. It builds VolumeProviderV30 on API 30 and later, which also gets the
 * owner name as its control id, and VolumeProviderLegacy below that.
 */
package app.session;

import android.media.VolumeProvider;

import androidx.annotation.Nullable;

public abstract class VolumeProviderCompat {

    public final int maxVolume;
    public final int volumeControl;
    public final String ownerName;
    public VolumeCallback callback;
    public int currentVolume;
    public VolumeProvider volumeProvider;

    public abstract static class VolumeCallback {

        public abstract void onVolumeChanged(VolumeProviderCompat volumeProviderCompat);
    }

    public VolumeProviderCompat(int volumeControl, int maxVolume, int currentVolume, @Nullable String ownerName) {
        this.volumeControl = volumeControl;
        this.maxVolume = maxVolume;
        this.currentVolume = currentVolume;
        this.ownerName = ownerName;
    }

    public final VolumeProvider getVolumeProvider() {
        // The provider is created on the first call and the same instance is returned afterward,
        // so it is built from the field values at that moment.
        if (this.volumeProvider == null)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                this.volumeProvider = new VolumeProviderV30(this, this.volumeControl, this.maxVolume, this.currentVolume, this.ownerName);
            } else {
                this.volumeProvider = new VolumeProviderLegacy(this, this.volumeControl, this.maxVolume, this.currentVolume);
            }
        return this.volumeProvider;
    }
}
