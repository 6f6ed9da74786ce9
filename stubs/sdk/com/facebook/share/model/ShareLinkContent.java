// Stand-in for the Facebook SDK's ShareLinkContent; its Builder answers to the real names and to the obfuscated ones the app calls (d/e/a(Uri)/a()).
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {

    private final String contentDescription;
    private final String contentTitle;
    private final Uri contentUrl;

    private ShareLinkContent(Builder builder) {
        this.contentDescription = builder.contentDescription;
        this.contentTitle = builder.contentTitle;
        this.contentUrl = builder.contentUrl;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public static final class Builder {
        private String contentDescription;
        private String contentTitle;
        private Uri contentUrl;

        public Builder setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }

        /** Obfuscated setContentDescription. */
        public Builder d(String contentDescription) {
            return setContentDescription(contentDescription);
        }

        /** Obfuscated setContentTitle. */
        public Builder e(String contentTitle) {
            return setContentTitle(contentTitle);
        }

        /** Obfuscated setContentUrl. */
        public Builder a(Uri contentUrl) {
            return setContentUrl(contentUrl);
        }

        /** Obfuscated build. */
        public ShareLinkContent a() {
            return build();
        }
    }
}
