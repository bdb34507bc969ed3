/*
 * Extracts a zip archive into a directory with zip4j, applying a password when the archive is
 * encrypted, and times the work.
 */
package com.linecorp.foodcam.android.infra.serverapi;

import unnamed.BuildState;
import unnamed.CaptureTimer;
import unnamed.Logger;
import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.util.Zip4jUtil;

public final class ZipUtils {
    static final Logger LOG = new Logger("food");

    public static boolean unzip(String srcPath, String dstPath, String password) {
        if(BuildState.isNonRealBuild()){
            LOG.debug("zip srcPath:"+srcPath);
            LOG.debug("zip dstPath:"+dstPath);
            // The password itself is never logged, only whether one was given.
            LOG.debug("zip password:"+(password == null ? "null" : "****"));
        }

        CaptureTimer t = new CaptureTimer(LOG);

        t.start();
        ZipFile file;

        try {
            file = new ZipFile(srcPath);
            if (file.isEncrypted()) {
                // An encrypted archive with a null or empty password throws NullPointerException,
                // which the ZipException handler does not catch.
                if(!Zip4jUtil.isStringNotNullAndNotEmpty(password)){
                    throw new NullPointerException();
                }
                file.setPassword(password.toCharArray());
            }
            file.extractAll(dstPath, null);
        } catch (ZipException e) {
            // Any ZipException is logged, the timer is stopped and the method returns false.
            LOG.warn(e);
            t.stop("unzip failed!!");
            return false;
        }

        t.stop("unzip time");
        return true;
    }
}
