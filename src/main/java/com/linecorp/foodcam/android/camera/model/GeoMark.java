/*
 * Describes one downloadable geomark: its id, version, name, thumbnail name, validity window and
 * geographic points. Methods build addresses from these fields. The CDN URLs are for the thumbnail
 * and for a zip picked by version and device level. The local directory is keyed by id and version
 * and should hold three guide images, one per aspect ratio. geomarkId and version must be set
 * before any path is built.
 */
package com.linecorp.foodcam.android.camera.model;

import com.linecorp.foodcam.android.infra.model.BaseModel;
import com.linecorp.foodcam.android.utils.FileUtils;
import com.linecorp.foodcam.android.utils.DeviceUtils;

import java.util.ArrayList;

import unnamed.ApplicationCheck;
import unnamed.BuildSettings;
import unnamed.DeviceInfoPrefs;
import unnamed.Logger;
import unnamed.LoggerFactory;

public final class GeoMark extends BaseModel {
    public enum GuideImageType {
        T_1_1("gm_1x1.png"),
        T_3_4("gm_3x4.png"),
        T_4_3("gm_4x3.png"),
        ;

        public String fileName;

        GuideImageType(String fileName) {
            this.fileName = fileName;
        }
    }

    public static final class GeoPoint {
        public double longitude;
        public double latitude;
        public long timestamp;
        /** metres around the point that count as near it */
        public double radius;
    }

    public int version;
    //local cache key
    public String geomarkId;
    //썸네일 the file name to the geomarkId as the root. use getThumbnailUri
    public String thumbnail;
    public String name;
    public ArrayList<GeoPoint> points;

    private static final Logger LOG = LoggerFactory.DEFAULT;
    /**
     * A shared GeoMark built with the no-argument constructor.
     */
    public static final GeoMark INSTANCE = new GeoMark();

    //geomark의 썸네일 이미지 get
    public String getThumbnailUri() {
        StringBuilder sb = new StringBuilder();
        // The result looks like <cdn>/foodie/geomark/<geomarkId>/<thumbnail>, so both fields must
        // be set first; a null field would append the text null.
        sb.append(BuildSettings.serverType.getCdnUrl());
        sb.append("/foodie/geomark");

        sb.append("/").append(geomarkId);
        sb.append("/").append(thumbnail);

        LOG.debug(("GeoMark:getThumbnailUri:" + sb.toString()));
        return sb.toString();
    }

    /**
     * 해당 버전과 디바이스 레벨에 맞는 zip 파일의 서버 uri
     */
    public String getServerZipUri() {
        StringBuilder sb = new StringBuilder();
        sb.append(BuildSettings.serverType.getCdnUrl());
        sb.append("/foodie/geomark");

        sb.append("/").append(geomarkId);

        //디바이스 레벨에 따라 zip 파일 결정
        DeviceInfoPrefs prefs = DeviceInfoPrefs.getInstance();
        ApplicationCheck.DeviceLevel deviceLevel = prefs.getDeviceLevel();
        // %d0 prints the level followed by a literal zero, so version 3 on a level-2 device gives
        // 3_20 and the URL ends in /3_20.zip.
        String zipName = String.format("%s_%d0", version, deviceLevel.level);
        sb.append("/").append(zipName).append(".zip");

        LOG.debug(("GeoMark:getServerZipFileUri:" + sb.toString()));

        return sb.toString();
    }

    /**
     * local directory uri
     */
    public String getLocalDirUri() {
        StringBuilder sb = new StringBuilder();
        sb.append(DeviceUtils.getBaseDir());
        sb.append("/gm");

        sb.append("/").append(geomarkId);
        // Version is part of the path, so each version of a geomark unpacks into its own
        // directory.
        sb.append("/").append(version);

        return sb.toString();
    }

    public boolean hasAllGuideImages() {
        // True only when all three guide images exist in the local directory; it stops checking at
        // the first missing one.
        return FileUtils.exists(this.getGuideImagePath(GuideImageType.T_1_1)) &&
                FileUtils.exists(this.getGuideImagePath(GuideImageType.T_3_4)) &&
                FileUtils.exists(this.getGuideImagePath(GuideImageType.T_4_3));
    }

    public String getGuideImagePath(GuideImageType imageType) {
        StringBuilder sb = new StringBuilder(this.getLocalDirUri());
        // For id abc at version 3 and T_4_3 this gives <baseDir>/gm/abc/3/gm_4x3.png.
        sb.append("/").append(imageType.fileName);

        return sb.toString();
    }

    public long validFrom;
    public long validTo;
}
