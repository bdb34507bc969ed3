package unnamed;

import android.opengl.GLES20;

import java.util.Arrays;

/**
 * A ring of offscreen frame buffers of one size, each with its colour texture. Every activate()
 * binds the next one, so a pass can read the texture the previous pass wrote. The shared instance
 * is sized to the render output and also tells that size to the renderers.
 */
public class FrameBufferObject {
    /**
     * Two buffers: successive passes alternate, each reading the texture the other wrote.
     */
    private static final FrameBufferObject INSTANCE = new FrameBufferObject(2);

    private final int[] frameBuffers;
    private final int[] textures;
    private int width;
    private int height;
    /**
     * -1 means none active; the first activate() moves it to 0.
     */
    private int current = -1;

    /**
     * count is the ring length and must be at least 1, since activate reads buffer 0 and takes the
     * index modulo count.
     */
    public FrameBufferObject(int count) {
        frameBuffers = new int[count];
        textures = new int[count];
    }

    public static FrameBufferObject getInstance() {
        return INSTANCE;
    }

    public static FrameBufferObject create() {
        return new FrameBufferObject(2);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** A new size drops the old buffers; the next activate() allocates them at that size. */
    public void onOutputSizeChanged(int width, int height) {
        // The same size keeps the buffers and the ring position.
        if (this.width != width || this.height != height) {
            release();
            this.width = width;
            this.height = height;
        }
    }

    /** Binds the next buffer of the ring as the render target, with a viewport covering it. */
    public void activate() {
        // Buffer 0 being 0 marks the ring as unallocated; release() sets that state.
        if (frameBuffers[0] == 0) {
            allocate();
        }
        // With two buffers the order is 0, 1, 0, 1 and so on.
        current = (current + 1) % frameBuffers.length;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[current]);
        GLES20.glViewport(0, 0, width, height);
    }

    /** The texture of the buffer last activated, 0 before any. */
    public int getTextureId() {
        return current < 0 ? 0 : textures[current];
    }

    public void release() {
        // GL deletes run only when allocated; the ids are zeroed either way.
        if (frameBuffers[0] != 0) {
            GLES20.glDeleteTextures(textures.length, textures, 0);
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
        }
        Arrays.fill(frameBuffers, 0);
        Arrays.fill(textures, 0);
        // No buffer is active again, so getTextureId gives 0 until the next activate.
        current = -1;
    }

    private void allocate() {
        GLES20.glGenFramebuffers(frameBuffers.length, frameBuffers, 0);
        GLES20.glGenTextures(textures.length, textures, 0);
        for (int i = 0; i < frameBuffers.length; i++) {
            // Each texture becomes its buffer's colour attachment at the current size, with linear
            // filtering.
            RenderTarget.attachTexture(frameBuffers[i], textures[i], width, height, GLES20.GL_LINEAR);
        }
        // Leaves the default framebuffer bound; activate binds its own right after.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
