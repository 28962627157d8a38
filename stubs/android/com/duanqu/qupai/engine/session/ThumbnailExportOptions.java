/*
 * Stand-in for the Qupai video recorder SDK (not rebuilt): how many thumbnails an export makes.
 */
package com.duanqu.qupai.engine.session;

public class ThumbnailExportOptions {
    int count;

    public static class Builder {
        private final ThumbnailExportOptions o = new ThumbnailExportOptions();

        public Builder setCount(int count) {
            o.count = count;
            return this;
        }

        public ThumbnailExportOptions get() {
            return o;
        }
    }
}
