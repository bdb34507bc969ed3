/*
 * Base for single-pass GL filters. onInit compiles and links the shader sources, then caches the
 * attribute and uniform locations. onDraw binds the input to texture unit 0, feeds both coordinate
 * buffers as 2-float vertices, calls onDrawArraysPre for subclass uniforms and draws a 4-vertex
 * triangle strip. Subclasses supply their own fragment shader through the protected constructor,
 * and they can change the texture target and bind extra samplers. Every GL call here needs the
 * context current on the calling thread.
 */
package com.linecorp.foodcam.android.filter.engine.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;

import unnamed.Filter;

/**
 * One shader pass: draws its input texture through the fragment shader into whatever frame buffer
 * is bound. With no arguments it copies the input unchanged.
 */
public class ImageFilter extends Filter.BaseFilter {
    /**
     * Passes the position through and hands the texture coordinate's xy to the fragment shader;
     * subclasses reuse it with their own fragment shaders.
     */
    protected static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}\n";
    private static final String PASSTHROUGH_FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";

    private final String vertexShader;
    private final String fragmentShader;
    /**
     * 0 before onInit and after onDestroy; subclasses use it to look up their own uniforms.
     */
    protected int program;
    private int positionAttribute;
    private int textureCoordinateAttribute;
    private int inputTextureUniform;
    /**
     * Stored for subclasses; nothing in this class reads them.
     */
    protected int outputWidth;
    protected int outputHeight;

    public ImageFilter() {
        this(VERTEX_SHADER, PASSTHROUGH_FRAGMENT_SHADER);
    }

    protected ImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    @Override
    protected void onInit() {
        // loadProgram throws IllegalStateException with the GL log on a compile or link failure,
        // so the locations below are only looked up on a linked program.
        program = loadProgram(vertexShader, fragmentShader);
        positionAttribute = GLES20.glGetAttribLocation(program, "position");
        textureCoordinateAttribute = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        inputTextureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
    }

    @Override
    protected void onDestroy() {
        // Zeroing leaves no stale id behind, and GL ignores a later delete of 0.
        GLES20.glDeleteProgram(program);
        program = 0;
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /** Draws into the bound target and returns the input id, which it leaves untouched. */
    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Before onInit nothing is drawn and the input id comes back unchanged.
        if (!isInitialized()) {
            return textureId;
        }
        GLES20.glUseProgram(program);
        // Rewound because glVertexAttribPointer reads from the buffer's current position; each
        // buffer gives 2 floats per vertex for the 4 strip vertices.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionAttribute);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordinateAttribute);
        // The input always uses unit 0, so extra textures bound through bindExtraTexture need
        // other units.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(getTextureTarget(), textureId);
        GLES20.glUniform1i(inputTextureUniform, 0);
        // Called after glUseProgram, so glUniform calls in subclasses set this program's uniforms.
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabling the arrays and unbinding the input keeps the next pass from inheriting them.
        GLES20.glDisableVertexAttribArray(positionAttribute);
        GLES20.glDisableVertexAttribArray(textureCoordinateAttribute);
        GLES20.glBindTexture(getTextureTarget(), 0);
        return textureId;
    }

    /** Runs with the program in use and the input bound, right before the quad is drawn. */
    protected void onDrawArraysPre() {
    }

    /**
     * Subclasses override this for another target; onDraw binds and unbinds the input on it.
     */
    protected int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    /** Binds a second texture on the unit and points the named sampler at it. */
    protected final void bindExtraTexture(String sampler, int unit, int textureId) {
        // Always binds GL_TEXTURE_2D, whatever getTextureTarget returns. Call it while this
        // program is in use, as in onDrawArraysPre, so the sampler uniform is set on it. It leaves
        // that unit active.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // The location is looked up again on each call rather than cached.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, sampler), unit);
    }

    /** Uploads the bitmap as a linear, edge-clamped 2D texture; 0 for no bitmap. */
    public static int loadTexture(Bitmap bitmap) {
        // A null bitmap yields 0, the id that deleteTexture skips.
        if (bitmap == null) {
            return 0;
        }
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Uploads level 0 with the format taken from the bitmap, then unbinds so the active unit
        // is not left on the new texture.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return texture[0];
    }

    protected static void deleteTexture(int textureId) {
        // Id 0 is skipped, matching loadTexture's result for a null bitmap.
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    private static int loadProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // Deleting attached shaders only flags them, and GL frees them with the program, so this
        // is done whether or not linking worked.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (linked[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(program);
            // On a link failure the program is deleted before the throw, so no id is left behind.
            GLES20.glDeleteProgram(program);
            throw new IllegalStateException("program link failed: " + log);
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            // The failed shader is deleted before the throw, and its log goes into the message.
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException("shader compile failed: " + log);
        }
        return shader;
    }
}
