/*
 * Shared recording defaults read by the session setup: duration bounds in seconds, export bitrate
 * and the watermark asset path.
 */
package com.duanqu.qupaisample.common;

public class Constants {
    public static float DEFAULT_DURATION_LIMIT=300.0F;

    // default 2s
    public static float DEFAULT_MIN_DURATION_LIMIT=2.0f;

    public static int DEFAULT_BITRATE =2000000;

    public static String WATER_MARK_PATH="assets://Qupai/watermark/qupai-logo.png";
}
