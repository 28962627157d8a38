/*
 * Stand-in for the Qupai video recorder SDK (not rebuilt): the encoder settings of an exported video, kept as given.
 */
package com.duanqu.qupai.engine.session;

import java.util.LinkedHashMap;
import java.util.Map;

public class MovieExportOptions {
    final Map<String, Object> options = new LinkedHashMap<String, Object>();

    public static class Builder {
        private final MovieExportOptions o = new MovieExportOptions();

        public Builder setVideoBitrate(int bitrate) {
            o.options.put("bitrate", bitrate);
            return this;
        }

        public Builder configureMuxer(String key, String value) {
            o.options.put("muxer." + key, value);
            return this;
        }

        public Builder setOutputVideoKeyInt(int keyInt) {
            o.options.put("keyint", keyInt);
            return this;
        }

        public Builder setVideoRateCRF(int crf) {
            o.options.put("crf", crf);
            return this;
        }

        public Builder setVideoPreset(String preset) {
            o.options.put("preset", preset);
            return this;
        }

        public Builder setOutputVideoLevel(int level) {
            o.options.put("level", level);
            return this;
        }

        public Builder setOutputVideoTune(String tune) {
            o.options.put("tune", tune);
            return this;
        }

        public MovieExportOptions build() {
            return o;
        }
    }
}
