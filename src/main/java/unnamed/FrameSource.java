package unnamed;

/**
 * The GL surface a recorder's frames come from: an encoder builds its input surface on the same EGL
 * context, and makes the source current again after drawing a frame.
 */
public interface FrameSource {
    EglCore getEglCore();

    /**
     * An encoder calls this after drawing a frame, to give the source its context back.
     */
    void makeCurrent();
}
