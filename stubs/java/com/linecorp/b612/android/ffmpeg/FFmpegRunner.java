// Stand-in for the b612 ffmpeg JNI library's command-line entry: runs Debian's ffmpeg program.
package com.linecorp.b612.android.ffmpeg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FFmpegRunner {

    private FFmpegRunner() {
    }

    /**
     * Runs ffmpeg with the command-line arguments in argv, whose first entry is the program-name
     * slot. Returns 0, or throws when ffmpeg cannot start or fails.
     */
    public static int execute(FFmpegHandler handler, String[] argv) throws IOException {
        List<String> command = new ArrayList<String>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(argv).subList(1, argv.length));
        Process process = new ProcessBuilder(command)
                .redirectErrorStream(true)
                .redirectInput(new File("/dev/null"))
                .start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            output.write(buffer, 0, n);
        }
        int exitCode;
        try {
            exitCode = process.waitFor();
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            throw new IOException("ffmpeg interrupted", e);
        }
        if (exitCode != 0) {
            throw new IOException("ffmpeg exited with " + exitCode + ": " + output.toString("UTF-8"));
        }
        return exitCode;
    }
}
