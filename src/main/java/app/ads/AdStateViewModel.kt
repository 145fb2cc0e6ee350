package app.ads

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AdStateViewModel : ViewModel() {

    val splashReady = MutableLiveData(false)

    val interstitialReady = MutableLiveData(false)

    val rewardReady = MutableLiveData(false)

    /** Network state, posted by NetworkUtils.connectivityCallback. */
    val refreshEvent = MutableLiveData<Boolean>()
    val deviceEvent get() = refreshEvent
    val closeEvent get() = refreshEvent

    /** Casting state, posted when a device or mirroring starts or stops. */
    val reloadEvent = MutableLiveData(false)
    val connectEvent get() = reloadEvent
    val statusEvent get() = reloadEvent
    val stateLiveData get() = reloadEvent
    val adEvent get() = reloadEvent
    val castingState get() = reloadEvent
}
