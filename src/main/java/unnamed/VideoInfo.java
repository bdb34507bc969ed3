package unnamed;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/**
 * What the video editor needs to know about a file: its tracks and codecs (probed with
 * MediaExtractor), size, duration and rotation.
 */
public final class VideoInfo {
    static final String AVC = MediaFormat.MIMETYPE_VIDEO_AVC;
    /** The audio is copied out and muxed back as ADTS AAC, so only AAC is supported. */
    static final String AAC = MediaFormat.MIMETYPE_AUDIO_AAC;

    final String path;
    String videoMime;
    String audioMime;
    /**
     * Stays -1 when the file has no video track.
     */
    int videoTrack = -1;
    int width;
    int height;
    private long duration;
    private int rotation;

    /**
     * Failures are logged, not thrown; the fields then keep their defaults, so check
     * hasVideoTrack.
     */
    public VideoInfo(String path) {
        this.path = path;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    continue;
                }
                // Only the first video track and the first audio track count.
                if (mime.startsWith("video/") && this.videoMime == null) {
                    this.videoMime = mime;
                    this.videoTrack = i;
                    // 0 when the format gives no size.
                    this.width = format.containsKey(MediaFormat.KEY_WIDTH) ? format.getInteger(MediaFormat.KEY_WIDTH) : 0;
                    this.height = format.containsKey(MediaFormat.KEY_HEIGHT) ? format.getInteger(MediaFormat.KEY_HEIGHT) : 0;
                    if (format.containsKey(MediaFormat.KEY_DURATION)) {
                        // The track gives µs and this stores ms: 5000000 becomes 5000.
                        this.duration = format.getLong(MediaFormat.KEY_DURATION) / 1000;
                    }
                } else if (mime.startsWith("audio/") && this.audioMime == null) {
                    this.audioMime = mime;
                }
            }
        } catch (Exception e) {
            LoggerFactory.DEFAULT.error("cannot probe " + path, e);
        } finally {
            extractor.release();
        }
    }

    public boolean hasVideoTrack() {
        return this.videoMime != null;
    }

    /** The exporter decodes and encodes H.264. */
    public boolean isVideoCodecSupported() {
        return AVC.equals(this.videoMime);
    }

    public boolean hasAudio() {
        return this.audioMime != null;
    }

    public boolean isAudioSupported() {
        return AAC.equals(this.audioMime);
    }

    /** In ms; a positive value from the media store overrides the probed one. */
    public void setDuration(long duration) {
        if (duration > 0) {
            this.duration = duration;
        }
    }

    public long getDuration() {
        return this.duration;
    }

    /**
     * In degrees. The exporter swaps width and height for 90 and 270.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return this.rotation;
    }
}
