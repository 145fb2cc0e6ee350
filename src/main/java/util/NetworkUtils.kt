package util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.wifi.WifiManager
import app.ads.AdStateHolder
import java.util.Locale

/** Network state for the screens; the one class behind util, app.network and network.NetworkUtils. */
object NetworkUtils {

    /** Registered by MainActivity: posts the network state to the app view model. */
    @JvmField
    val connectivityCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // true when any network becomes available and false when any one is lost, even if
            // another remains.
            AdStateHolder.viewModel.refreshEvent.postValue(true)
        }

        override fun onLost(network: Network) {
            AdStateHolder.viewModel.refreshEvent.postValue(false)
        }
    }

    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, this gives false rather than throwing.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** The phone's Wi-Fi IPv4 address, as dotted text. */
    @JvmStatic
    fun getLocalIpAddress(context: Context): String {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val ip = wifi.connectionInfo.ipAddress
        return String.format(Locale.US, "%d.%d.%d.%d", ip and 0xff, ip shr 8 and 0xff, ip shr 16 and 0xff, ip shr 24 and 0xff)
    }
}
