/*
 * Drives video editing. startEdit checks that the current item is a supported mp4, resets the
 * model into filter mode and loads a thumbnail. exportVideo first copies the audio track into a
 * temp AAC file with ffmpeg, then runs a VideoExporter that writes the filtered video to a temp
 * mp4 and reports to a VideoExportListener. When export ends, saveExportedVideo combines the two
 * files into a new gallery path, registers it and reports it. cancelExport, also called on pause,
 * sets cancelled so the listener discards the temp files.
 */
package unnamed;

import android.app.Activity;
import android.location.Location;
import android.net.Uri;

import com.linecorp.b612.android.ffmpeg.FFmpegHandler;
import com.linecorp.b612.android.ffmpeg.FFmpegRunner;
import com.linecorp.foodcam.android.gallery.galleryend.view.EditorView;
import com.linecorp.foodcam.android.gallery.galleryend.view.EndEditView;
import com.linecorp.foodcam.android.utils.FileUtils;
import com.linecorp.foodcam.android.utils.MediaStoreUtils;
import com.linecorp.foodcam.android.utils.SavePathUtils;
import com.linecorp.foodcam.android.utils.StringUtils;
import com.linecorp.foodcam.android.utils.dialog.AlertDialogBuilder;
import com.linecorp.haiio.android.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class VideoEditPresenter extends BaseEditor {
    private VideoExporter exportTask;
    /**
     * The percentage shown in the progress bar; onProgress writes scaled exporter values into it.
     */
    int progress;
    VideoInfo videoInfo;
    /**
     * Read by VideoExportListener when export ends, to choose between saving and discarding.
     */
    boolean cancelled = false;
    private EndEditView videoPlayer;

    // Muxes the exported video with the extracted audio (or moves it when silent) and registers the result.
    static void saveExportedVideo(VideoEditPresenter presenter, File audioFile, File videoFile, MediaItem item, VideoInfo info) {
        // A missing exported file stops the save; checkFileExists has already shown the failure
        // dialog.
        if (VideoEditValidator.checkFileExists(videoFile, presenter.activity)) {
            String outputPath = SavePathUtils.createVideoPath();
            if (info.hasAudio()) {
                try {
                    String absolutePath = audioFile.getAbsolutePath();
                    String videoPath = videoFile.getAbsolutePath();
                    DeviceInfo.getScreenWidth();
                    // Input 0 is the exported video and input 1 the AAC audio. -c copy keeps both
                    // streams unchanged, the two -map options take the first stream of each input,
                    // and +faststart places the index at the start of the file.
                    ArrayList<String> arrayList = new ArrayList<>(Arrays.asList("", "-f", "mp4", "-i", videoPath));
                    arrayList.addAll(Arrays.asList(StringUtils.split(String.format(Locale.US, "-f aac -i %s -c copy -map 0:0 -map 1:0 -bsf:a aac_adtstoasc", absolutePath), ' ')));
                    arrayList.add("-y");
                    arrayList.add("-movflags");
                    arrayList.add("+faststart");
                    arrayList.add("-f");
                    arrayList.add("mp4");
                    arrayList.add(outputPath);
                    // A failed mux drops its partial output, so the existence check below shows
                    // the failure.
                    FFmpegRunner.execute(new FFmpegHandler(), arrayList.toArray(new String[arrayList.size()]));
                    LOG.debug("muxing finished with ffmpeg");
                } catch (Exception e) {
                    new File(outputPath).delete();
                }
            } else {
                // A failed move is caught by the existence check below, like a failed mux.
                try {
                    FileUtils.moveFile(videoFile, outputPath);
                } catch (IOException e) {
                    LOG.error(e);
                }
            }
            if (VideoEditValidator.checkFileExists(new File(outputPath), presenter.activity)) {
                // Progress reaches 100 only once the output file exists.
                presenter.editView.setProgress(100, false);
                // Registered with rotation 0 and the source item's location (if it has one) and duration.
                Location location = item.latitude == 0 && item.longitude == 0 ? null : new Location("google");
                if (location != null) {
                    location.setLatitude(item.latitude);
                    location.setLongitude(item.longitude);
                }
                Uri uri = MediaStoreUtils.addVideo(outputPath, 0, location, item.duration);
                MediaItem savedItem = new MediaItem();
                savedItem.path = outputPath;
                savedItem.uri = uri;
                savedItem.date = System.currentTimeMillis();
                // The saved item keeps the source item's mime type.
                savedItem.mimeType = item.mimeType;
                presenter.callbacks.onItemSaved(savedItem);
                StringBuilder sb = new StringBuilder();
                sb.append(String.format("FN:%s", presenter.activity.getString(presenter.model.getSelected().filter.nameResId))).append(",");
                sb.append(String.format("LX:%d", Integer.valueOf(presenter.model.getLightLevel()))).append(",");
                if (BlurType.LINEAR.equals(presenter.model.getBlurState().blurType)) {
                    sb.append(String.format("BT:l")).append(",");
                } else if (BlurType.CIRCLE.equals(presenter.model.getBlurState().blurType)) {
                    sb.append(String.format("BT:c")).append(",");
                } else {
                    sb.append(String.format("BT:o")).append(",");
                }
                sb.append(String.format("FS:%d", Integer.valueOf((int) (presenter.model.getSelected().filter.power * 100.0f)))).append(",");
                // Same label format as the photo save, except for MT:1.
                sb.append("MT:1");
                Analytics.sendEventWithLabel("Edit", "bottom", "save", sb.toString());
            }
        }
    }

    public VideoEditPresenter(Activity activity, EditModel editModel, EditorView editorView, EditCallbacks editCallbacks, EndEditView endEditView) {
        super(activity, editModel, editorView, editCallbacks);
        this.videoPlayer = endEditView;
    }

    @Override
    public final void startEdit() {
        // Stays false for a null item, a null path or a path without .mp4, and then nothing below
        // runs.
        boolean valid = false;
        ScreenTracker.onScreenResume();
        MediaItem item = this.model.getCurrentItem();
        if (item != null) {
            String path = item.path;
            if (path != null && path != "") {
                // Any path containing .mp4 in any letter case passes; the track and codec checks
                // happen in validateVideo.
                if (path.toLowerCase().contains(".mp4")) {
                    this.videoInfo = new VideoInfo(item.path);
                    // Duration comes from the media item, and validateVideo uses it for the length
                    // limit.
                    this.videoInfo.setDuration(item.duration);
                    valid = VideoEditValidator.validateVideo(this.activity, this.videoInfo);
                } else {
                    // Only a non-mp4 path shows a dialog here; a missing item or path shows
                    // nothing.
                    new AlertDialogBuilder(activity).setMessage(R.string.videoend_alert_video_not_supported_video).setPositiveButton(R.string.common_ok, null).setCancelable(false).show();
                    valid = false;
                }
            }
        }
        if (valid) {
            this.model.setVideoMode(true);
            this.model.resetState();
            this.callbacks.changeMode(EditModel.EditMode.FILTER_MODE, false);
            int screenWidth = DeviceInfo.getScreenWidth();
            // The thumbnail bound is four thirds of the screen width, so 1080 gives 1440.
            new BackgroundTaskRunner(new VideoThumbnailTask(this, item, (screenWidth * 4) / 3)).execute();
        }
    }

    @Override
    public final void onPause() {
        // Pausing cancels any running export, so its result is discarded rather than saved.
        cancelExport();
    }

    @Override
    public final void exportVideo() {
        // Rotation is copied when export starts, so later rotation changes do not affect this
        // export.
        this.videoInfo.setRotation(this.model.getRotation());
        this.cancelled = false;
        this.progress = 0;
        this.editView.setProgress(this.progress, false);
        MediaItem item = this.model.getCurrentItem();
        File sourceFile = new File(item.path);
        if (this.videoPlayer != null) {
            this.videoPlayer.release();
        }
        this.editView.showProgress(false);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        long currentTimeMillis = System.currentTimeMillis();
        // Both temp names use the current millisecond time, with different extensions.
        File audioFile = new File(StorageDirs.getTempDir(), "foodie_video_" + currentTimeMillis + ".aac");
        long currentTimeMillis2 = System.currentTimeMillis();
        File videoFile = new File(StorageDirs.getTempDir(), "foodie_video_" + currentTimeMillis2 + ".mp4");
        // Audio is pulled out before the exporter starts: -vn drops video and -acodec copy keeps
        // the audio unchanged. Any exception here is swallowed.
        if (this.videoInfo.hasAudio()) {
            String str = item.path;
            String absolutePath = audioFile.getAbsolutePath();
            ArrayList<String> arrayList = new ArrayList<>(Arrays.asList("", "-i", str, "-vn", "-acodec", "copy", absolutePath));
            try {
                FFmpegRunner.execute(new FFmpegHandler(), arrayList.toArray(new String[arrayList.size()]));
            } catch (Exception e) {
            }
        }
        this.editView.setProgress(this.progress, false);
        // The listener receives both temp files so it can combine or delete them when export ends.
        this.exportTask = new VideoExporter(sourceFile, this.activity, this.videoInfo, new VideoExportListener(this, videoFile, audioFile, item, calendar));
        this.exportTask.setFilter(this.model.getSelected().filter);
        this.exportTask.setOutputFile(videoFile);
        this.exportTask.execute();
    }

    /**
     * cancelled is set only when an export exists, and before it stops, so the listener deletes
     * the temp files instead of saving them.
     */
    @Override
    public final void cancelExport() {
        if (this.exportTask != null) {
            this.cancelled = true;
            this.exportTask.stop();
            this.exportTask.release();
        }
    }
}
