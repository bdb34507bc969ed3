// Stand-in for the b612 ffmpeg JNI library's native encoder handle (its frame encoder is not available here).
package com.linecorp.b612.android.ffmpeg;

/**
 * The native frame encoder and muxer behind these calls serve only API 16 to 20, where recording
 * goes through the app's ffmpeg path; this build records through MediaCodec, so they report that.
 */
public final class FFmpegHandler {

    public long initEncoder(int width, int height, int maxLine, int frameRate) {
        throw new UnsupportedOperationException("no native frame encoder: recording uses MediaCodec");
    }

    public long allocMuxer(String path, long encoder, int frameRate) {
        throw new UnsupportedOperationException("no native muxer: muxing runs through FFmpegRunner");
    }

    public long allocPkt() {
        throw new UnsupportedOperationException("no native packets without the native encoder");
    }
}
