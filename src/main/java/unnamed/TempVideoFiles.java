/*
 * Manages the "video" directory under the app's storage directory. It creates the directory on
 * demand, names temp files as the prefix plus the current millisecond time plus an extension, and
 * deletes files last modified before a given time.
 */
package unnamed;

import com.linecorp.foodcam.android.utils.StorageUtils;

import java.io.File;
import java.io.FileFilter;

public final class TempVideoFiles {
	private static Logger LOG = new Logger("LCVideo (Temp)");

	public static String tempFilePrefix = "fv.temp.slice.";
	
	public static File getVideoDir() {
		File result = new File(StorageUtils.getStorageDir(), "video");
		if (!result.exists()) result.mkdirs();
		return result;
	}

	public static void clearTempFiles(final long timeLimit) {
		// Every file in the directory is tested, not only those with the prefix, against a limit
		// in epoch milliseconds. listFiles returns null when the directory cannot be listed, and
		// the result of each delete is not checked.
		File[] files = getVideoDir().listFiles(new OlderThanFilter(timeLimit));
		if (files == null) return;
		for (final File file : files) {
		    LOG.debug("clear temp files: " + file);
		    file.delete();
		}		
	}
	
	private final static class OlderThanFilter implements FileFilter {

		private final long timeLimit;

		public OlderThanFilter(long timeLimit) {
			this.timeLimit = timeLimit;
		}
		
		@Override
		public final boolean accept(File file) {
			return file.lastModified() < timeLimit;
		}

	}
	
	public static File createTempFile(String fileExtension) {
		// Names differ only by the millisecond timestamp, so two calls in the same millisecond
		// with the same extension return the same File.
		return new File(getVideoDir(), tempFilePrefix + System.currentTimeMillis() + fileExtension);
	}
}
