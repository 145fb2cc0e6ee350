package webmessage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * Represents a WebMessage that can be passed between embedding App and WebView.
 **/
public final class WebMessageData
{
    @Nullable
    public final String payload;
    
    public WebMessageData(@Nullable final String payload) {
        this.payload = payload;
    }
    
    /**
     * The byte array must be non-null, yet it is not stored; payload stays null.
     */
    public WebMessageData(@NonNull final byte[] array) {
        Objects.requireNonNull(array);
        this.payload = null;
    }
}
