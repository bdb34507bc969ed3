/*
 * Captures the size and maxLine and passes them to VideoEncoder.initEncoder when accept runs.
 */
package unnamed;

/** First step on VideoEncoder's thread: the native encoder and muxer. */
final class InitTask implements ValueConsumer<Integer> {
    private final VideoEncoder encoder;
    private final int maxLine;
    private final int width;
    private final int height;

    InitTask(VideoEncoder encoder, int maxLine, int width, int height) {
        this.encoder = encoder;
        this.maxLine = maxLine;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void accept(Integer index) {
        // The argument order is width, height, maxLine, not the constructor's maxLine, width,
        // height.
        encoder.initEncoder(width, height, maxLine);
    }
}
