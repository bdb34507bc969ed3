package com.linecorp.common.android.growthy;

import android.content.Context;
import android.text.TextUtils;

import com.linecorp.common.android.growthy.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Files of serialized offline indexes, one batch per file and one index per line, under the
 * app's files dir. A batch is written to a temporary file first and renamed when complete, so a
 * crash never leaves half a batch to upload.
 */
class GrowthyStorage {

    private static final String TAG = GrowthyStorage.class.getName();
    private static final String DIR_NAME = "growthy_offline";
    private static final String BATCH_SUFFIX = ".batch";
    private static final String TEMP_SUFFIX = ".tmp";
    /** Batches older than this are not uploaded any more. */
    static final long EXPIRATION_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private final File mDir;
    private final List<File> mBatches = new ArrayList<>();
    /**
     * The last name given out. It starts at 0 on each run, so after a restart names follow only
     * the clock.
     */
    private long mLastName = 0;

    GrowthyStorage(Context context) {
        this.mDir = new File(context.getFilesDir(), DIR_NAME);
    }

    /** Loads the batches left by earlier runs and removes unfinished writes. */
    synchronized void restore() {
        // listFiles returns null when the directory does not exist yet, as before the first write;
        // that leaves no batches.
        File[] files = mDir.listFiles();
        mBatches.clear();
        if (files == null) {
            return;
        }
        // Names are decimal millisecond counts of the same length, so name order is creation order
        // and the list is oldest first.
        Arrays.sort(files);
        for (File f : files) {
            if (f.getName().endsWith(BATCH_SUFFIX)) {
                mBatches.add(f);
            } else {
                // Anything not ending in .batch, such as a .tmp left by an interrupted write, is
                // never uploaded and is removed.
                f.delete();
            }
        }
        Log.d(TAG, "restored batches: " + mBatches.size());
    }

    synchronized void write(List<String> lines) throws IOException {
        // An empty list writes no file, so a batch is never empty.
        if (lines.isEmpty()) {
            return;
        }
        if (!mDir.isDirectory() && !mDir.mkdirs()) {
            throw new IOException("cannot create " + mDir);
        }
        // Names are creation times, unique and increasing, so a sorted listing is oldest first.
        long name = Math.max(System.currentTimeMillis(), mLastName + 1);
        mLastName = name;
        File temp = new File(mDir, name + TEMP_SUFFIX);
        File batch = new File(mDir, name + BATCH_SUFFIX);
        try (OutputStream os = new FileOutputStream(temp)) {
            // Lines are joined with no trailing newline. Each line must hold no line break itself,
            // or read would split it.
            os.write(TextUtils.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        }
        // Only a renamed file counts as a batch, so restore never sees half a batch under a .batch
        // name.
        if (!temp.renameTo(batch)) {
            temp.delete();
            throw new IOException("cannot rename " + temp);
        }
        // Appended last, which keeps the list oldest first because names only increase within a
        // run.
        mBatches.add(batch);
    }

    /** @return the stored batches, oldest first */
    synchronized List<File> getBatches() {
        // A copy, so callers can delete batches while going through it.
        return new ArrayList<>(mBatches);
    }

    List<String> read(File batch) throws IOException {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(batch), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines are skipped, so an empty line in a file never becomes an empty
                // index.
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        }
        return lines;
    }

    synchronized void delete(File batch) {
        mBatches.remove(batch);
        batch.delete();
    }

    /** Deletes the batches written more than EXPIRATION_MILLIS ago. */
    synchronized void expire() {
        // With EXPIRATION_MILLIS at 604,800,000 (seven days), a batch named more than that before
        // now is dropped.
        long limit = System.currentTimeMillis() - EXPIRATION_MILLIS;
        // Goes over a copy because delete removes entries from mBatches.
        for (File batch : getBatches()) {
            String name = batch.getName();
            if (Long.parseLong(name.substring(0, name.length() - BATCH_SUFFIX.length())) < limit) {
                Log.d(TAG, "expired: " + name);
                delete(batch);
            }
        }
    }
}
