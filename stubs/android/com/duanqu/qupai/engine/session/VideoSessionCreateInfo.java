/*
 * Stand-in for the Qupai video recorder SDK (not rebuilt): the settings of a recording session.
 */
package com.duanqu.qupai.engine.session;

public class VideoSessionCreateInfo {
    String waterMarkPath;
    int waterMarkPosition, cameraFacing, beautyProgress;
    boolean beautySkinOn;
    MovieExportOptions movieExportOptions;
    ThumbnailExportOptions thumbnailExportOptions;

    public static class Builder {
        private final VideoSessionCreateInfo o = new VideoSessionCreateInfo();

        public Builder setWaterMarkPath(String path) {
            o.waterMarkPath = path;
            return this;
        }

        public Builder setWaterMarkPosition(int position) {
            o.waterMarkPosition = position;
            return this;
        }

        public Builder setCameraFacing(int facing) {
            o.cameraFacing = facing;
            return this;
        }

        public Builder setBeautyProgress(int progress) {
            o.beautyProgress = progress;
            return this;
        }

        public Builder setBeautySkinOn(boolean on) {
            o.beautySkinOn = on;
            return this;
        }

        public Builder setMovieExportOptions(MovieExportOptions options) {
            o.movieExportOptions = options;
            return this;
        }

        public Builder setThumbnailExportOptions(ThumbnailExportOptions options) {
            o.thumbnailExportOptions = options;
            return this;
        }

        public VideoSessionCreateInfo build() {
            return o;
        }
    }
}
