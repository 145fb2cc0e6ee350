package app.ads

import androidx.lifecycle.ViewModel

import app.observable.ObservableValue

class AdStateViewModel : ViewModel() {

    val splashReady = ObservableValue(false)

    val interstitialReady = ObservableValue(false)

    val rewardReady = ObservableValue(false)

}
