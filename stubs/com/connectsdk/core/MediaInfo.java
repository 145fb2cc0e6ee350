// Stand-in for Connect SDK's MediaInfo (the library is not served): what a TV is asked to play.
package com.connectsdk.core;

/**
 * An immutable value that a Builder fills: its constructor requires the URL and MIME type, while
 * title, description and icon stay null unless set.
 */
public class MediaInfo {
    public final String url;
    public final String mimeType;
    public final String title;
    public final String description;
    public final String icon;

    private MediaInfo(Builder builder) {
        url = builder.url;
        mimeType = builder.mimeType;
        title = builder.title;
        description = builder.description;
        icon = builder.icon;
    }

    public static class Builder {
        private final String url;
        private final String mimeType;
        private String title;
        private String description;
        private String icon;

        public Builder(String url, String mimeType) {
            this.url = url;
            this.mimeType = mimeType;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        public MediaInfo build() {
            return new MediaInfo(this);
        }
    }
}
