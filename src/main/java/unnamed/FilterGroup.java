/*
 * Runs a list of filters as one filter: init, output-size changes and destroy are passed to each
 * child in list order, and drawing calls each enabled child in turn. Because useFrameBuffer is
 * false, no child draws into groupFrameBuffer. So every enabled child reads the same input
 * texture, and onDraw returns that input id unchanged.
 */
package unnamed;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterGroup extends Filter.BaseFilter {
    protected FrameBufferObject groupFrameBuffer = FrameBufferObject.create();
    public List<Filter> filters = new ArrayList<>();

    public int outputWidth;
    public int outputHeight;

    /**
     * 그룹으로 묶은 필터들은 사이에 frameBuffer 를 사용하지 않고 바로 처리될 것이다.
     */
    private final boolean useFrameBuffer = false;

    public FilterGroup(Filter... filters) {
        this.filters.addAll(Arrays.asList(filters));
    }

    @Override
    protected void onInit() {
        int len = filters.size();
        for (int i = 0; i < len; ++i) {
            Filter filter = filters.get(i);
            filter.init();
        }
    }

    /**
     * Set to the input id at the start of onDraw and returned at its end.
     */
    public int textureId = 0;

    @Override
    public int onDraw(int textureId, FloatBuffer verticesBuffer, FloatBuffer textureBuffer) {
        this.textureId = textureId;
        int len = filters.size();
        for (int i = 0; i < len; ++i) {
            Filter filter = filters.get(i);
            if (filter.isEnabled()) {
                // This branch and the one after the draw are skipped, so a child's output is not
                // fed to the next child as its input.
                if (useFrameBuffer) {
                    groupFrameBuffer.activate();
                    GLES20.glViewport(0, 0, groupFrameBuffer.getWidth(), groupFrameBuffer.getHeight());
                }
                filter.onDraw(this.textureId, verticesBuffer, textureBuffer);
                if (useFrameBuffer) {
                    this.textureId = groupFrameBuffer.getTextureId();
                }
            }

        }
        return this.textureId;
    }


    @Override
    public final boolean isEnabled() {
        // The group counts as enabled if any child is; an empty group is disabled.
        boolean enabled = false;
        int len = filters.size();
        for (int i = 0; i < len; ++i) {
            Filter filter = filters.get(i);
            if (filter.isEnabled()) {
                enabled = true;
                break;
            }
        }
        return enabled;
    }

    @Override
    public void onOutputSizeChanged(int outputWidth, int outputHeight) {
        int len = filters.size();
        for (int i = 0; i < len; ++i) {
            Filter filter = filters.get(i);
            filter.onOutputSizeChanged(outputWidth, outputHeight);
        }

        // Stored after every child has been told the new size.
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;

    }

    @Override
    protected void onDestroy() {
        int len = filters.size();
        for (int i = 0; i < len; ++i) {
            Filter filter = filters.get(i);
            filter.destroy();
        }
    }
}
