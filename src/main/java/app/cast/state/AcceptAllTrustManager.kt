package app.cast.state

import java.security.cert.X509Certificate

import javax.net.ssl.X509TrustManager

class AcceptAllTrustManager : X509TrustManager {
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
    }

    override fun getAcceptedIssuers() = emptyArray<X509Certificate>()
}
