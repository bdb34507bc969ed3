/*
 * Holds the state of one video recording session: files, timing values, record status, size,
 * orientation and a list of clips with their own temp files. reset starts a session by naming
 * files after the current time and seeding one clip. stopClip records the last clip's length from
 * startTime, and getDuration and getTotalDuration sum the clips. VideoModel and Clip are
 * Parcelable and write and read fields in matching order; thumbnail, completed and pending are not
 * parcelled and come back at their defaults.
 */
package com.linecorp.foodcam.android.camera.record.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.linecorp.foodcam.android.infra.model.Size;

import java.io.File;
import java.util.ArrayList;

import unnamed.TempVideoFiles;

public class VideoModel implements Parcelable {

    public static final Parcelable.Creator<VideoModel> CREATOR = new VideoModelCreator();

    private File finalFile;
    private File tempVideoFile;
    private File watermarkDataFile;
    private File tempPcmFile;
    private File tempAacFile;

    private long startTime;
    private long lastTime;
    /**
     * Subtracted by getElapsedTime; reset and setStartTime zero it.
     */
    private long pauseOffset;
    private long duration;
    private RecordState recordStatus = RecordState.IDLE;
    private Size videoSize = new Size();
    /**
     * Empty until reset adds the first clip; getCurrentClip reads the last element, so clip
     * methods need reset to have run.
     */
    private ArrayList<Clip> clips = new ArrayList<>();

    /**
     * Declared volatile so that a read on one thread sees a clear made on another.
     */
    private volatile boolean pending;
    private boolean completed;

    private boolean hasAudio;
    private long pauseTime;
    private int deviceOrientation;
    private boolean clipStopped;

    private Bitmap thumbnail;

    public VideoModel() {
    }

    protected VideoModel(Parcel in) {
        finalFile = (File) in.readSerializable();
        tempVideoFile = (File) in.readSerializable();
        watermarkDataFile = (File) in.readSerializable();
        tempPcmFile = (File) in.readSerializable();
        tempAacFile = (File) in.readSerializable();
        startTime = in.readLong();
        lastTime = in.readLong();
        pauseOffset = in.readLong();
        duration = in.readLong();
        int position = in.readInt();
        // -1 stands for a null status; any other value is an index into RecordState.values(), so
        // reordering that enum changes what old parcels decode to.
        recordStatus = (position == -1 ? null : RecordState.values()[position]);
        videoSize = (Size) in.readSerializable();
        clips = in.createTypedArrayList(Clip.CREATOR);
        hasAudio = in.readByte() != 0;
        pauseTime = in.readLong();
        deviceOrientation = in.readInt();
        clipStopped = in.readByte() != 0;
    }


    public final void reset() {
        // Every name embeds the same millisecond time T, giving foodie_video_T.mp4, fv.temp.T.mp4,
        // fv.temp._watermark_T.dat, fv.temp.T.pcm and fv.temp.T.aac.
        final File folder = TempVideoFiles.getVideoDir();
        final long time = System.currentTimeMillis();
        final String suffix = "_" + time + ".mp4";
        finalFile = new File(folder, "foodie_video" + suffix);
        tempVideoFile = new File(folder, "fv.temp." + time + ".mp4");
        watermarkDataFile = new File(folder, "fv.temp._watermark_" + time + ".dat");
        tempPcmFile = new File(folder, "fv.temp." + time + ".pcm");
        tempAacFile = new File(folder, "fv.temp." + time + ".aac");

        clips.clear();
        // Seeding one clip keeps getCurrentClip valid for the new session.
        clips.add(new Clip());
        hasAudio = false;
        pauseOffset = 0;
        lastTime = 0;
        startTime = 0;
        completed = false;
        clipStopped = false;
        recordStatus = RecordState.IDLE;
    }

    public final void stopClip(final long stopTime) {
        // Duration is measured from startTime: a start of 1000 and a stop of 4500 give 3500 ms.
        getCurrentClip().duration = stopTime - startTime;
        // The clip is marked stopped if any clip already is or if clipStopped is set.
        getCurrentClip().stopped = hasStoppedClip();
        // Zeroing pauseTime keeps getTotalDuration from adding it on top of the clip just stored.
        pauseTime = 0;
        VideoConfig.logger.debug("stopClip: " + getCurrentClip().duration);
    }

    public final long toRelativeTime(final long time) {
        return time - startTime;
    }

    private Clip getCurrentClip() {
        return clips.get(clips.size() - 1);
    }


    public final void setStartTime(long externalTime) {
        startTime = externalTime;
        VideoConfig.logger.debug("video start Time: " + startTime);
        pauseOffset = 0;
    }

    public final File getCurrentVideoFile() {
        // With one clip, the clip's own file is used; once there are two or more clips, the shared
        // temp file is returned instead.
        return hasMultipleClips() ? tempVideoFile : getCurrentClip().videoFile;
    }

    public final File getCurrentAudioFile() {
        return hasMultipleClips() ? tempPcmFile : getCurrentClip().audioFile;
    }

    public final long getDuration() {
        // Sums the stored clip durations; the duration field set by setDuration is not part of
        // this.
        long duration = 0;
        for (Clip clip : clips) {
            duration += clip.duration;
        }

        return duration;
    }


    public static boolean isAvailable() {
        return true;
    }

    public final boolean hasStoppedClip() {
        for (Clip clip : clips) {
            if (clip.stopped) {
                return true;
            }
        }

        // When no clip is marked, this falls back to the model-wide flag set by markClipStopped.
        return clipStopped;
    }


    public final long getTotalDuration() {
        long duration = 0;
        for (Clip clip : clips) {
            duration += clip.duration;
        }

        // pauseTime is added unless paused: clips of 3000 and 2000 with a pauseTime of 1500 give
        // 6500 in other states and 5000 while PAUSED.
        if (recordStatus != RecordState.PAUSED) {
            duration += pauseTime;
        }

        return duration;
    }

    public final void setPauseTime(long duration) {
        pauseTime = duration;
    }

    public final long getElapsedTime(long time) {
        // With startTime 1000 and pauseOffset 0, a time of 4000 gives 3000.
        return time - startTime - pauseOffset;
    }

    public final void setRecordStatus(RecordState status) {
        recordStatus = status;
    }



    public static class Clip implements Parcelable {
        File videoFile;
        File audioFile;
        long duration;
        boolean stopped;

        /**
         * Asks TempVideoFiles for separate .mp4 and .pcm temp files, so every clip has its own
         * pair.
         */
        Clip() {
            videoFile = TempVideoFiles.createTempFile(".mp4");
            audioFile = TempVideoFiles.createTempFile(".pcm");
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order must match the Clip(Parcel) constructor: video file, audio file, duration,
            // then the stopped byte.
            dest.writeSerializable(videoFile);
            dest.writeSerializable(audioFile);
            dest.writeLong(duration);
            dest.writeByte((byte) (stopped ? 1 : 0));
        }

        public static final Creator<Clip> CREATOR = new ClipCreator();

        protected Clip(Parcel in) {
            videoFile = (File) in.readSerializable();
            audioFile = (File) in.readSerializable();
            duration = in.readLong();
            stopped = in.readByte() != 0;
        }
    }

    public final boolean isActive() {
        return recordStatus != RecordState.IDLE;
    }

    public final boolean isRecording() {
        // Counts every state except IDLE and PAUSED, including pending ones such as PREPARE or
        // SAVE.
        return recordStatus != RecordState.IDLE && recordStatus != RecordState.PAUSED;
    }

    public final RecordState getRecordStatus() {
        return recordStatus;
    }

    private boolean hasMultipleClips() {
        return clips.size() > 1;
    }

    public final File getFinalFile() {
        return finalFile;
    }

    public final File getLastVideoFile() {
        return getCurrentClip().videoFile;
    }

    public final File getLastAudioFile() {
        return getCurrentClip().audioFile;
    }

    public final File getTempAacFile() {
        return tempAacFile;
    }

    public final File getWatermarkDataFile() {
        return watermarkDataFile;
    }

    public final void markClipStopped(boolean pauseRequest) {
        clipStopped = true;
    }


    public final void markCompleted(boolean success) {
        completed = true;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final boolean isPending() {
        return pending;
    }

    public final void clearPending(boolean delayedStart) {
        pending = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match VideoModel(Parcel) exactly; a change on one side shifts every
        // later read.
        dest.writeSerializable(finalFile);
        dest.writeSerializable(tempVideoFile);
        dest.writeSerializable(watermarkDataFile);
        dest.writeSerializable(tempPcmFile);
        dest.writeSerializable(tempAacFile);
        dest.writeLong(startTime);
        dest.writeLong(lastTime);
        dest.writeLong(pauseOffset);
        dest.writeLong(duration);
        dest.writeInt(recordStatus == null ? -1 : recordStatus.ordinal());
        dest.writeSerializable(videoSize);
        dest.writeTypedList(clips);
        dest.writeByte((byte) (hasAudio ? 1 : 0));
        dest.writeLong(pauseTime);
        dest.writeInt(deviceOrientation);
        dest.writeByte((byte) (clipStopped ? 1 : 0));
    }


    public final void setVideoSize(Size size) {
        videoSize.set(size.width, size.height);
    }

    public final Size getVideoSize() {
        return videoSize;
    }

    public final void setDeviceOrientation(int orientation) {
        deviceOrientation = orientation;
    }

    public final int getDeviceOrientation() {
        return deviceOrientation;
    }

    public final void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public final Bitmap getThumbnail() {
        return thumbnail;
    }
}
