package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Encodes 44.1 kHz mono 16-bit PCM to AAC-LC through MediaCodec and writes it as an ADTS stream
 * (a 7-byte header before each frame), the raw AAC form ffmpeg reads with "-f aac".
 */
public final class AacEncoder {
    private static final String MIME_TYPE = "audio/mp4a-latm";

    private static final int SAMPLE_RATE = 44100;

    private static final int CHANNELS = 1;

    /** ADTS sampling-frequency index of 44100 Hz. */
    private static final int FREQUENCY_INDEX = 4;

    private static final long TIMEOUT_US = 10000;

    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    private final MediaCodec codec;

    private OutputStream out;

    public AacEncoder() throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, CHANNELS);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
        codec = MediaCodec.createEncoderByType(MIME_TYPE);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
    }

    /**
     * Must be set before encode, which writes every frame to it.
     */
    public final void setOutputStream(OutputStream out) {
        this.out = out;
    }

    /**
     * Encodes length bytes of PCM from offset, cut to at most durationMs of sound so the audio
     * does not outlast the video, and writes every frame up to the end of the stream.
     */
    public final void encode(byte[] pcm, int offset, int length, long durationMs) throws IOException {
        // Bytes for durationMs are ms * 44100 / 1000 * 2 bytes * 1 channel, e.g. 1000 ms gives
        // 88200 bytes.
        int end = offset + (int) Math.min(length, durationMs * SAMPLE_RATE / 1000 * 2 * CHANNELS);
        int position = offset;
        boolean inputDone = false;
        while (true) {
            if (!inputDone) {
                int index = codec.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    ByteBuffer input = codec.getInputBuffer(index);
                    input.clear();
                    // With zero length, size is 0 and the first buffer carries end-of-stream
                    // alone.
                    int size = Math.min(input.remaining(), end - position);
                    input.put(pcm, position, size);
                    // From byte offset to microseconds: 88200 bytes is 44100 samples, which is
                    // 1,000,000 us.
                    long presentationUs = (position - offset) / 2 / CHANNELS * 1000000L / SAMPLE_RATE;
                    position += size;
                    inputDone = position >= end;
                    codec.queueInputBuffer(index, 0, size, presentationUs,
                            inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                }
            }
            // Output is drained on every pass, even while input is pending; negative indexes (try
            // again, format changed) are skipped.
            int index = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (index >= 0) {
                ByteBuffer output = codec.getOutputBuffer(index);
                // The codec-config buffer is not written; the ADTS header already carries profile,
                // rate and channels.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && bufferInfo.size > 0) {
                    byte[] frame = new byte[7 + bufferInfo.size];
                    writeAdtsHeader(frame);
                    output.position(bufferInfo.offset);
                    output.get(frame, 7, bufferInfo.size);
                    out.write(frame);
                }
                // Every dequeued buffer must be released, config ones included, or the codec runs
                // out of buffers.
                codec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /** Header of one AAC-LC frame of frame.length bytes, header included; no CRC. */
    private static void writeAdtsHeader(byte[] frame) {
        int length = frame.length;
        int profile = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
        // Sync word 0xFFF, then MPEG-4, layer 0 and protection-absent set, as no CRC follows.
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xF1;
        // The profile is stored minus one: AAC-LC (2) gives 1.
        frame[2] = (byte) (((profile - 1) << 6) + (FREQUENCY_INDEX << 2) + (CHANNELS >> 2));
        // The 13-bit length spans bytes 3 to 5; a 300-byte payload gives 307. A frame can be at
        // most 8191 bytes.
        frame[3] = (byte) (((CHANNELS & 3) << 6) + (length >> 11));
        frame[4] = (byte) ((length & 0x7FF) >> 3);
        // The low 5 bits and 0xFC form buffer fullness 0x7FF (variable rate) and one raw block per
        // frame.
        frame[5] = (byte) (((length & 7) << 5) + 0x1F);
        frame[6] = (byte) 0xFC;
    }

    /**
     * The output stream is not closed; whoever set it owns it.
     */
    public final void close() {
        codec.stop();
        codec.release();
    }
}
