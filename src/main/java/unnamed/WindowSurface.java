package unnamed;

import android.opengl.EGLSurface;
import android.view.Surface;

/** An EGL window surface on an EglCore's context, drawn to the given Surface. */
public final class WindowSurface implements FrameSource {
    private final EglCore eglCore;
    private EGLSurface eglSurface;
    private Surface surface;
    private final boolean releaseSurface;

    /** @param releaseSurface whether release() also releases the Surface */
    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        this.eglCore = eglCore;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        // The EGL surface is made here and stays usable until release.
        this.eglSurface = eglCore.createWindowSurface(surface);
    }

    @Override
    public EglCore getEglCore() {
        return eglCore;
    }

    @Override
    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    /** Stamps the next swapped frame for an encoder input surface. */
    public void setPresentationTime(long nanos) {
        eglCore.setPresentationTime(eglSurface, nanos);
    }

    public boolean swapBuffers() {
        return eglCore.swapBuffers(eglSurface);
    }

    /**
     * Can be called again. The Surface is released only when this object owns it, but the
     * reference is dropped either way.
     */
    public void release() {
        if (eglSurface != null) {
            eglCore.releaseSurface(eglSurface);
            eglSurface = null;
        }
        if (releaseSurface && surface != null) {
            surface.release();
        }
        surface = null;
    }
}
