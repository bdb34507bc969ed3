/*
 * Receives VideoExporter events for one export. Progress updates feed the presenter's bar. When
 * export ends, the temp video and audio are deleted if the export was cancelled; otherwise they
 * are passed to saveExportedVideo, then removed, and the editor is closed.
 */
package unnamed;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

final class VideoExportListener implements VideoExporter.ExportListener {
    final VideoEditPresenter owner;
    final File videoFile;
    final File audioFile;
    final MediaItem photoInfo;
    final Calendar startTime;

    VideoExportListener(VideoEditPresenter videoEditPresenter, File videoFile, File audioFile, MediaItem mediaItem, Calendar calendar) {
        this.owner = videoEditPresenter;
        this.videoFile = videoFile;
        this.audioFile = audioFile;
        this.photoInfo = mediaItem;
        this.startTime = calendar;
    }

    @Override
    public final void onExportDone() {
        // cancelled is read only at completion, so any cancel before this point discards the
        // result.
        if (this.owner.cancelled) {
            this.videoFile.delete();
            this.audioFile.delete();
        } else {
            VideoEditPresenter.saveExportedVideo(this.owner, this.audioFile, this.videoFile, this.photoInfo, this.owner.videoInfo);
            // Temp files are removed after saving; the video may already be gone if it was moved
            // to the output path.
            if (this.videoFile.exists()) {
                this.videoFile.delete();
            }
            if (this.audioFile.exists()) {
                this.audioFile.delete();
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            long timeInMillis = calendar.getTimeInMillis() - this.startTime.getTimeInMillis();
            StringBuilder sb2 = new StringBuilder("moveTime : ");
            sb2.append(timeInMillis);
            this.owner.closeEditor();
        }
        // Progress is hidden in both branches.
        if (this.owner.editView != null) {
            this.owner.editView.hideProgress(false);
        }
    }

    @Override
    public final void onProgress(int progress) {
        if (progress > 0) {
            // Exporter progress is scaled to 97 percent, so 50 becomes 48, and saveExportedVideo
            // later sets 100. Values of zero or below keep the last shown value.
            this.owner.progress = (int) ((float) progress * 0.97);
        }
        this.owner.editView.setProgress(this.owner.progress, false);
    }
}
