/*
 * Stand-in for the Qupai video recorder SDK (not rebuilt): size, frame rate and length range of a recording.
 */
package com.duanqu.qupai.engine.session;

public class ProjectOptions {
    int width, height, frameRate;
    float minDuration, maxDuration;

    public static class Builder {
        private final ProjectOptions o = new ProjectOptions();

        public Builder setVideoSize(int width, int height) {
            o.width = width;
            o.height = height;
            return this;
        }

        public Builder setVideoFrameRate(int frameRate) {
            o.frameRate = frameRate;
            return this;
        }

        public Builder setDurationRange(float min, float max) {
            o.minDuration = min;
            o.maxDuration = max;
            return this;
        }

        public ProjectOptions get() {
            return o;
        }
    }
}
