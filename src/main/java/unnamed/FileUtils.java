package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Whole-file reads for filter assets. */
public final class FileUtils {
    private FileUtils() {
    }

    /** Reads the stream to its end and closes it; an unreadable stream gives the bytes read so far. */
    public static byte[] readBytes(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A read failure is logged, not thrown; the caller gets the bytes read before it.
            LoggerFactory.DEFAULT.error("readBytes", e);
        } finally {
            // The stream is closed on every path, so the caller hands it over and must not use it
            // again.
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        return out.toByteArray();
    }

    /** Writes a filter image between its .png and .dat names; both hold the same image bytes. */
    public static void convert(File src, String dstPath) throws IOException {
        try (FileOutputStream out = new FileOutputStream(dstPath)) {
            // readBytes closes the input stream; the try-with-resources closes only the output.
            out.write(readBytes(new FileInputStream(src)));
        }
    }
}
