// Stand-in for the b612 JNI library's native memory helper.
package com.linecorp.b612.android.utils;

public final class MemoryUtil {

    private MemoryUtil() {
    }

    /**
     * Frees a native frame buffer. Only the native frame encoder hands such buffers out, and it is
     * absent here (see FFmpegHandler), so there is no native memory to give back.
     */
    public static void free(long address) {
    }
}
