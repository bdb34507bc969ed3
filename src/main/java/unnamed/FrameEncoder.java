package unnamed;

import com.linecorp.foodcam.android.filter.engine.oasis.filter.OasisFilter;

import java.nio.FloatBuffer;

/**
 * Encodes GL frames of one clip. All calls run on the GL thread of the frame source.
 */
public interface FrameEncoder {
    /** Prepares a width x height encoder whose input shares the source's EGL context. */
    void setDimensions(FrameSource frameSource, int width, int height);

    /** Draws the texture through the filter into the encoder, stamped timestamp ms into the clip. */
    void drawFrame(int texture, OasisFilter filter, FloatBuffer cubeBuffer, FloatBuffer textureBuffer, long timestamp);

    /** Ends the stream and closes the output file. */
    void finish();
}
