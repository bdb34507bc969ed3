package unnamed;

import java.nio.FloatBuffer;

/**
 * One GL pass or chain of passes: draws from an input texture and returns the texture id that holds
 * its output.
 */
public interface Filter {
    void init();

    void destroy();

    boolean isEnabled();

    /**
     * Returns the texture holding this filter's output; a chain passes it on as the next filter's
     * textureId.
     */
    int onDraw(int textureId, FloatBuffer verticesBuffer, FloatBuffer textureBuffer);

    void onOutputSizeChanged(int width, int height);

    /**
     * Keeps init and destroy idempotent; subclasses put their GL work in onInit and onDestroy.
     */
    abstract class BaseFilter implements Filter {
        private boolean initialized;

        @Override
        public void init() {
            if (!initialized) {
                onInit();
                // Set only after onInit returns, so if onInit throws, the next init runs it again.
                initialized = true;
            }
        }

        @Override
        public void destroy() {
            if (initialized) {
                // The flag drops before onDestroy, so a call back into destroy from onDestroy does
                // nothing.
                initialized = false;
                onDestroy();
            }
        }

        public boolean isInitialized() {
            return initialized;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        protected abstract void onInit();

        protected abstract void onDestroy();
    }
}
