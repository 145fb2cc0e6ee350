package app.cast.store

import com.connectsdk.device.ConnectableDevice
import com.koushikdutta.async.AsyncServerSocket
import com.koushikdutta.async.http.server.AsyncHttpServer
import com.koushikdutta.async.http.server.HttpServerRequestCallback
import com.pellavik.screen.lite.model.MediaFileEntity

/**
 * What the cast screens share: the local web server that lets the TV fetch the media being cast
 * (AndroidAsync), and that media.
 */
object AppState {
    /**
     * Both are built on first use and then shared. Kotlin's lazy is synchronized by default, so
     * concurrent first callers get one instance.
     */
    val routerLazy: Lazy<AsyncHttpServer> = lazy { AsyncHttpServer() }
    val responseHandlerLazy: Lazy<HttpServerRequestCallback> = lazy { UriStreamHandler() }

    /** The listening socket of the web server, or null before it is started. */
    var webServer: AsyncServerSocket? = null

    /** The one media file that the web server serves. */
    @JvmField
    var currentMedia: MediaFileEntity? = null

    var device: ConnectableDevice? = null
}
