/*
 * Downloads a geomark's zip archive over its own OkHttp client and unpacks it with a per-geomark
 * password into a randomly named sibling temp directory. It then renames that directory onto the
 * geomark's local path. getInstance lazily builds the one shared downloader. download drives the
 * steps and returns a boolean, deleting the temp directory and zip before most false returns.
 * downloadToFile streams the response body to disk and checks its length. Both methods block the
 * calling thread on network and disk.
 */
package com.linecorp.foodcam.android.infra.serverapi;

import com.linecorp.foodcam.android.camera.model.GeoMark;
import com.linecorp.foodcam.android.utils.DeviceUtils;
import com.linecorp.foodcam.android.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import unnamed.BuildState;
import unnamed.Logger;
import unnamed.LoggerFactory;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileDownloader {
    private static final Logger LOG = LoggerFactory.NETWORK;

    private static volatile FileDownloader instance;

    private OkHttpClient httpClient;

    private FileDownloader() {
    }

    /**
     * Uses double-checked locking on the volatile field, so only the first callers take the lock;
     * the instance gets 15-second connect, read and write timeouts.
     */
    public static FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                if (instance == null) {
                    // Published only once its client is set.
                    FileDownloader downloader = new FileDownloader();

                    OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
                    okHttpBuilder.connectTimeout(15, TimeUnit.SECONDS);
                    okHttpBuilder.readTimeout(15, TimeUnit.SECONDS);
                    okHttpBuilder.writeTimeout(15, TimeUnit.SECONDS);

                    downloader.httpClient = okHttpBuilder.build();
                    instance = downloader;
                }
            }
        }
        return instance;
    }

    /**
     * Download GeoMark to specific path.
     *
     * @param geoMark Geomark to download
     * @return true if successfully downloaded and unzipped otherwise return false
     */
    public final boolean download(GeoMark geoMark) {
        String srcServerZipUrl = geoMark.getServerZipUri();
        String dstDir = geoMark.getLocalDirUri();
        if (BuildState.isNonRealBuild()) {
            LOG.error("FileDownloader serverFile:" + srcServerZipUrl);
            LOG.error("FileDownloader localFile:" + dstDir);
        }

        // generate temp dir based on dstDir
        String tempDir = dstDir + "." + Math.abs(new Random().nextInt());
        // The temp directory sits next to dstDir with a random numeric suffix, e.g. /a/b becomes
        // /a/b.12345, with the zip at /a/b.12345/temp.zip.
        String localZipUri = tempDir + "/temp.zip";

        // ensure directories
        FileUtils.makeDirs(tempDir);

        try {
            // A false return covers non-success HTTP codes, stream errors and a length mismatch;
            // exceptions such as a failed connection land in the catch below, which does the same
            // cleanup.
            if (!downloadToFile(srcServerZipUrl, localZipUri)) {
                LOG.error("FileDownloader download failed:" + srcServerZipUrl);
                FileUtils.delete(tempDir);
                FileUtils.delete(localZipUri);
                return false;
            }
        } catch (Exception e) {
            LOG.error(e);
            LOG.error("FileDownloader download failed:" + srcServerZipUrl);
            FileUtils.delete(tempDir);
            FileUtils.delete(localZipUri);
            return false;
        }

        // The password joins a fixed prefix with the geomark's version and id, so the same version
        // and id always give the same password.
        String password = "!F@@DIE#_" + geoMark.version + "_" + geoMark.geomarkId;
        // On unzip failure the temp files are removed and control falls through to the final
        // return false.
        if (!ZipUtils.unzip(localZipUri, tempDir, password)) {
            LOG.error("FileDownloader unzip failed:" + tempDir);
            FileUtils.delete(tempDir);
            FileUtils.delete(localZipUri);
        } else {
            // delete zip file
            FileUtils.delete(localZipUri);

            // remove dest dir
            FileUtils.delete(dstDir);

            // The old destination was deleted just before, so the temp directory can take its
            // place under the destination name.
            File tempPathFile = new File(tempDir);
            File destPathFile = new File(dstDir);
            if (tempPathFile.renameTo(destPathFile)) {
                // Even after a successful rename, the result counts as a failure when
                // hasAllGuideImages reports false, and the geomark's folder under the base dir's
                // gm directory is deleted.
                if (!geoMark.hasAllGuideImages()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(DeviceUtils.getBaseDir());
                    sb.append("/gm");
                    sb.append("/").append(geoMark.geomarkId);

                    FileUtils.delete(sb.toString());
                    return false;
                }
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Download a file.
     *
     * @param downloadUrl    target url to load.
     * @param localFilePath Local file path to save.
     * @return true if downloaded otherwise return false
     * @throws IOException if failed to load or save
     */
    private boolean downloadToFile(String downloadUrl, String localFilePath) throws IOException {
        // -1 stands for an unknown length, matching what OkHttp's contentLength returns when the
        // server declares none.
        long fileSize = -1;
        long fileSizeDownloaded = 0;
        byte[] buf = new byte[4096];

        // request builder
        Request.Builder httpRequestBuilder = new Request.Builder();
        httpRequestBuilder.url(downloadUrl);
        Request request = httpRequestBuilder.build();

        // get response from server; only a success carries the file
        Response httpResponse = httpClient.newCall(request).execute();
        ResponseBody responseBody = httpResponse.body();
        // A non-success status closes the body and returns false without creating a file.
        if (!httpResponse.isSuccessful()) {
            FileUtils.closeQuietly(responseBody);
            return false;
        }
        fileSize = responseBody.contentLength();

        // build stream
        File outputFile = new File(localFilePath);
        InputStream istream = null;
        OutputStream fos = null;

        try {
            istream = responseBody.byteStream();
            fos = new FileOutputStream(outputFile);
            int bytesRead = -1;
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream, counting
            // the bytes written.
            while ((bytesRead = istream.read(buf)) > 0) {
                fos.write(buf, 0, bytesRead);
                fileSizeDownloaded += bytesRead;
            }
            fos.flush();
        } catch (Exception ex) {
            // A read or write error is logged and returns false; the finally block still closes
            // both streams.
            LOG.error(ex);
            return false;
        } finally {
            FileUtils.closeQuietly(istream);
            FileUtils.closeQuietly(fos);
        }

        // The length check runs only when the server declared a length, e.g. a declared 1000 bytes
        // with 900 received returns false.
        if (fileSize != -1 && fileSize != fileSizeDownloaded) {
            LOG.error("download file failed!! (fileSize != fileSizeDownloaded) : " + downloadUrl);
            return false;
        }
        return true;
    }

}
