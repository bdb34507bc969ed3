package unnamed;

import android.opengl.GLES20;

/**
 * One offscreen frame buffer with a colour texture (and an optional depth buffer) that a caller
 * binds, draws into and reads back as a texture.
 */
public class RenderTarget {
    /**
     * An id is 0 when not allocated. Every method needs the GL context that made these ids to be
     * current.
     */
    private final int[] frameBuffer = new int[1];
    private final int[] texture = new int[1];
    private final int[] depthBuffer = new int[1];
    private int width;
    private int height;

    /**
     * @param depthBits depth buffer size in bits, 0 for none
     * @param nearest   nearest-texel sampling of the texture instead of linear
     */
    public void create(int width, int height, int depthBits, boolean nearest) {
        // Frees earlier buffers first, so create can be called again, e.g. on a size change,
        // without leaking GL objects.
        release();
        this.width = width;
        this.height = height;
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glGenTextures(1, texture, 0);
        attachTexture(frameBuffer[0], texture[0], width, height, nearest ? GLES20.GL_NEAREST : GLES20.GL_LINEAR);
        if (depthBits > 0) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
            GLES20.glGenRenderbuffers(1, depthBuffer, 0);
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, depthBuffer[0]);
            // Depth is always 16-bit when depthBits is above 0; 24 gives the same as 16.
            GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);
            GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, depthBuffer[0]);
        }
        // Leaves the default frame buffer bound so later draws don't land in this target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        // The viewport follows this target's size, and unbind does not restore it; the caller
        // resets it before drawing elsewhere.
        GLES20.glViewport(0, 0, width, height);
    }

    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public int getTextureId() {
        return texture[0];
    }

    public void release() {
        // Depth has its own check because a target may have been made without one.
        if (depthBuffer[0] != 0) {
            GLES20.glDeleteRenderbuffers(1, depthBuffer, 0);
            depthBuffer[0] = 0;
        }
        // The texture and frame buffer are made together, so a set frameBuffer[0] stands for both.
        // Before any create every id is 0 and nothing is deleted.
        if (frameBuffer[0] != 0) {
            GLES20.glDeleteTextures(1, texture, 0);
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            frameBuffer[0] = 0;
            texture[0] = 0;
        }
    }

    /** Gives the texture RGBA storage of the size and attaches it as the buffer's colour. */
    static void attachTexture(int frameBuffer, int texture, int width, int height, int sampling) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Null data allocates storage of the size with undefined contents.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, sampling);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, sampling);
        // GLES 2.0 requires clamp-to-edge and no mipmaps for textures whose sizes are not powers
        // of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        // Only the texture is unbound; frameBuffer stays bound.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
