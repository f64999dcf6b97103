package com.qq.e.ads.cfg;

/** Stand-in for the GDT SDK video options; the placeholder ad plays no video. */
public final class VideoOption {
    /**
     * Every setter here ignores its argument, unlike the GDT builder, which keeps it.
     */
    public static class Builder {
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public Builder setMaxVideoDuration(int seconds) {
            return this;
        }

        public Builder setMinVideoDuration(int seconds) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
