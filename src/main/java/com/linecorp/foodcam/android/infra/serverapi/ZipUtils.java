package com.linecorp.foodcam.android.infra.serverapi;

import unnamed.BuildState;
import unnamed.CaptureTimer;
import unnamed.Logger;
import unnamed.are;
import unnamed.aro;
import unnamed.asm;

public final class ZipUtils {
    static final Logger LOG = new Logger("food");

    public static boolean unzip(String srcPath, String dstPath, String password) {
        if(BuildState.isNonRealBuild()){
            LOG.debug("zip srcPath:"+srcPath);
            LOG.debug("zip dstPath:"+dstPath);
            LOG.debug("zip password:"+(password == null ? "null" : "****"));
        }

        CaptureTimer t = new CaptureTimer(LOG);

        t.start();
        are file;

        try {
            file = new are(srcPath);
            if (file.wi()) {
                if(!asm.gV(password)){
                    throw new NullPointerException();
                }
                file.setPassword(password.toCharArray());
            }
            file.a(dstPath, null);
        } catch (aro e) {
            LOG.warn(e);
            t.stop("unzip failed!!");
            return false;
        }

        t.stop("unzip time");
        return true;
    }
}
