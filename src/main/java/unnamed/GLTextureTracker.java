package unnamed;

import android.opengl.GLES20;

import java.util.HashMap;
import java.util.Map;

/**
 * Generates and deletes GL textures on behalf of an owner and counts each owner's live textures,
 * so a leak shows in the log when the owner deletes fewer than it made.
 */
public final class GLTextureTracker {
    private static final Logger LOG = LoggerFactory.DEFAULT;
    private static final Map<String, Integer> LIVE = new HashMap<>();

    private GLTextureTracker() {
    }

    public static void generateTextures(Object owner, int count, int[] textures, int offset) {
        GLES20.glGenTextures(count, textures, offset);
        count(owner, count);
    }

    public static void deleteTextures(Object owner, int count, int[] textures, int offset) {
        GLES20.glDeleteTextures(count, textures, offset);
        count(owner, -count);
    }

    /**
     * Synchronized because LIVE is a plain HashMap shared by every caller.
     */
    private static synchronized void count(Object owner, int delta) {
        // Counts are kept per class name, so all instances of a class share one count.
        String key = owner.getClass().getName();
        Integer before = LIVE.get(key);
        // E.g. 2 made and then 3 deleted gives -1 and a warning.
        int live = (before == null ? 0 : before) + delta;
        LIVE.put(key, live);
        if (live < 0) {
            LOG.warn("GLTextureTracker: " + key + " deleted more textures than it made (" + live + ")");
        } else {
            LOG.debug("GLTextureTracker: " + key + " holds " + live + " textures");
        }
    }
}
