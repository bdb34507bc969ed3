/*
 * Connects to the default EGL display and creates one GLES 2 context at construction, throwing
 * IllegalStateException if the display, a matching config or the context cannot be had. The chosen
 * RGBA8888 recordable config is kept so every window surface made later matches the context. A
 * caller creates a surface, makes it current, draws, may set a presentation time, swaps, and
 * destroys the surface when done. release() tears down the context and the display last.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

/**
 * An EGL display with one GLES 2 context whose config can also feed a video encoder's input
 * surface. Surfaces on it are made by WindowSurface.
 */
public final class EglCore {
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLConfig config;

    public EglCore() {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // eglInitialize writes the major and minor version into version[0] and version[1]; the
        // display check comes first, so it never runs on EGL_NO_DISPLAY.
        if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new IllegalStateException("unable to initialize EGL display");
        }
        // Key-value pairs ended by EGL_NONE; EGL_RECORDABLE_ANDROID asks for a config whose
        // surfaces a video encoder can take frames from.
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGLExt.EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] found = new int[1];
        // Only one config is requested, and the call can succeed with no match, so found[0] of 0
        // is treated as failure too.
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, found, 0) || found[0] == 0) {
            throw new IllegalStateException("no RGBA8888 GLES2 EGL config");
        }
        config = configs[0];
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        // EGL_NO_CONTEXT as the share context means no GL objects are shared with another context.
        context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
        if (context == null || context == EGL14.EGL_NO_CONTEXT) {
            throw new IllegalStateException("eglCreateContext failed: " + EGL14.eglGetError());
        }
    }

    EGLSurface createWindowSurface(Object surface) {
        // Uses the config kept by the constructor, so the surface is compatible with the one
        // context.
        EGLSurface eglSurface = EGL14.eglCreateWindowSurface(display, config, surface, new int[]{EGL14.EGL_NONE}, 0);
        if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("eglCreateWindowSurface failed: " + EGL14.eglGetError());
        }
        return eglSurface;
    }

    /**
     * The same surface serves as both draw and read target.
     */
    void makeCurrent(EGLSurface surface) {
        if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
            throw new IllegalStateException("eglMakeCurrent failed: " + EGL14.eglGetError());
        }
    }

    /**
     * Failure comes back as false rather than an exception, so the caller decides what to do.
     */
    boolean swapBuffers(EGLSurface surface) {
        return EGL14.eglSwapBuffers(display, surface);
    }

    /**
     * The time, in nanoseconds, applies to the next swapBuffers on this surface, so set it before
     * swapping.
     */
    void setPresentationTime(EGLSurface surface, long nanos) {
        EGLExt.eglPresentationTimeANDROID(display, surface, nanos);
    }

    void releaseSurface(EGLSurface surface) {
        EGL14.eglDestroySurface(display, surface);
    }

    /** Leaves this thread with no current context or surface. */
    public void detachCurrent() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        }
    }

    public void release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            // The context is made non-current first so it is not destroyed while still bound to
            // this thread.
            detachCurrent();
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }
        // Reset outside the check, so a second release() finds EGL_NO_DISPLAY and skips the
        // teardown.
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        config = null;
    }
}
