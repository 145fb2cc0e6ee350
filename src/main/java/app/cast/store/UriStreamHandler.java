/*
 * Serves the media currently being cast over HTTP. The request path has any leading slash removed,
 * is URL-decoded and parsed as a Uri. If that Uri equals the current media's Uri, the content
 * resolver's stream is sent back. A different Uri, a null stream or any exception gets a
 * "Something wrong." body instead.
 */
package app.cast.store;

import android.net.Uri;
import android.util.Log;

import com.pellavik.screen.lite.base.PdApplication;

import app.util.DebugFlags;

import java.io.InputStream;
import java.net.URLDecoder;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import kotlin.jvm.internal.Intrinsics;

public final class UriStreamHandler implements HttpServerRequestCallback {
    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        String fallbackType = "text/html; charset=utf-8";
        try {
            String base64Path = request.getPath();

            String path = base64Path;
            if (base64Path.startsWith("/")) {
                path = base64Path.substring(1);
            }

            // URLDecoder also turns '+' into a space; a malformed % escape throws
            // IllegalArgumentException, which the catch below handles.
            String decodePath = URLDecoder.decode(path, "UTF-8");


            Uri uri = Uri.parse(decodePath);
            String decodeString = "origin base64 path: "+base64Path+" uri:"+uri;
            // The Uri is logged only when debug output is on.
            if (DebugFlags.debugEnabled) {
                Log.d("PandaLogTag", decodeString);
            }
            // Only the media that is currently being cast may be streamed.
            if (uri != null && Intrinsics.areEqual(uri, AppState.currentMedia != null ? AppState.currentMedia.getUri() : null)) {
                // openInputStream throws FileNotFoundException when the Uri cannot be opened; that
                // also falls through to the catch.
                InputStream inputStream = PdApplication.Companion.getInstance().getContentResolver().openInputStream(uri);
                if (inputStream == null) {
                    // The fallback type is used only when no Content-Type header was already set
                    // on the response.
                    String contentType = response.getHeaders().get("Content-Type");
                    response.send(contentType == null ? fallbackType : contentType, "Something wrong.");
                } else {
                    // Length is the media's size as the media store gave it; available() counts only
                    // the bytes readable without blocking, not the whole stream.
                    long contentLength = AppState.currentMedia != null ? AppState.currentMedia.getSize() : inputStream.available();
                    response.getHeaders().set("Content-Type", AppState.currentMedia != null ? AppState.currentMedia.getPath() : null);
                    response.sendStream(inputStream, contentLength);
                }
            } else {
                String contentType = response.getHeaders().get("Content-Type");
                response.send(contentType == null ? fallbackType : contentType, "Something wrong.");
            }
        } catch (Exception e) {
            String contentType = response.getHeaders().get("Content-Type");
            response.send(contentType != null ? contentType : fallbackType, "Something wrong.");
        }
    }
}
