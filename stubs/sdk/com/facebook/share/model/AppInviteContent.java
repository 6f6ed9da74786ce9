// Stand-in for the Facebook SDK's AppInviteContent; its Builder answers to the real names and to the obfuscated ones the app calls (a(String)/b(String)/a()).
package com.facebook.share.model;

public final class AppInviteContent {

    private final String applinkUrl;
    private final String previewImageUrl;

    private AppInviteContent(Builder builder) {
        this.applinkUrl = builder.applinkUrl;
        this.previewImageUrl = builder.previewImageUrl;
    }

    public String getApplinkUrl() {
        return applinkUrl;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public static final class Builder {
        private String applinkUrl;
        private String previewImageUrl;

        public Builder setApplinkUrl(String applinkUrl) {
            this.applinkUrl = applinkUrl;
            return this;
        }

        public Builder setPreviewImageUrl(String previewImageUrl) {
            this.previewImageUrl = previewImageUrl;
            return this;
        }

        public AppInviteContent build() {
            return new AppInviteContent(this);
        }

        /** Obfuscated setApplinkUrl. */
        public Builder a(String applinkUrl) {
            return setApplinkUrl(applinkUrl);
        }

        /** Obfuscated setPreviewImageUrl. */
        public Builder b(String previewImageUrl) {
            return setPreviewImageUrl(previewImageUrl);
        }

        /** Obfuscated build. */
        public AppInviteContent a() {
            return build();
        }
    }
}
