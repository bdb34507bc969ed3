/*
 * Picks a camera size from a supported-size list, for the preview or for still pictures. Both
 * methods first keep only the sizes whose sides match the crop mode's ratio, in list order. The
 * bound is the screen height, with a width of 4/3 of it, for the preview. For pictures it is the
 * device level's pivot width (2560 for the front camera), with a height of 3/4 of it. Non-real
 * builds log the filtered list and store the pick in CameraDebugInfo.
 */
package unnamed;

import android.hardware.Camera;

import com.linecorp.foodcam.android.camera.model.CropMode;
import com.linecorp.foodcam.android.camera.model.CameraDebugInfo;

import java.util.ArrayList;
import java.util.List;

public final class PictureSizeChooser {

    private static final Logger LOG = new Logger("CameraParameters");

    public static CameraSize getProperPictureSizeForPreview(List<Camera.Size> inputSizeList, CropMode cropMode) {
		final int maxHeight = DeviceInfo.getScreenHeight();
        // For example, a screen height of 1080 gives a bound of 1440 by 1080.
        final int maxWidth = maxHeight * 4 / 3;

        ArrayList<CameraSize> sortedList = filterByAspectRatio(inputSizeList, cropMode);

        CameraSize result = null;
        for (CameraSize cSize : sortedList) {
            // The first pass picks the smallest-area size that exceeds the bound in either
            // dimension; on equal areas the earlier one stays. With a 1440 by 1080 bound and
            // 640x480, 1280x960, 1600x1200, 2048x1536, it picks 1600x1200.
            if (!((maxWidth >= cSize.width && maxHeight >= cSize.height) || (result != null && (result.width * result.height) <= (cSize.width * cSize.height)))) {
                result = cSize;
            }
        }

        // Only when no size exceeds the bound does this pass take the largest size that fits. If
        // the filtered list is empty, both passes find nothing and null is returned.
        if (result == null) {
            for (CameraSize cSize : sortedList) {
                if (maxWidth >= cSize.width && maxHeight >= cSize.height) {
                    if (result == null || (result.width * result.height) < (cSize.width * cSize.height)) {
                        result = cSize;
                    }
                }
            }
        }
        
        if (BuildState.isNonRealBuild()) {
        	LOG.debug("getProperPictureSizeForPreviewEx.sorted : " + sortedList);
        	LOG.debug("estimated result : " + result);
        	CameraDebugInfo.previewSizeResult = result;
        }
        return result;
    }

    public static CameraSize getProperPictureSizeForPicture(List<Camera.Size> cameraSizeList, CropMode cropMode, boolean isFrontCamera) {
    	ArrayList<CameraSize> sortedList = filterByAspectRatio(cameraSizeList, cropMode);
        
        int devicePivotWidth = DeviceInfoPrefs.getInstance().getDeviceLevel().pivotWidth;
        if (isFrontCamera) {
        	// The front camera always uses a 2560 pivot, which gives a bound of 2560 by 1920.
        	devicePivotWidth = 2560;
        }
        
        final int maxWidth = devicePivotWidth;
        final int maxHeight = maxWidth * 3/4;
        
        if (BuildState.isNonRealBuild()) {
        	LOG.debug("front camera:"+isFrontCamera);
        	LOG.debug("device new pivot width="+maxWidth+", height="+maxHeight);
        }
        
        CameraSize result = null;
        for (CameraSize cSize : sortedList) {
            // Same rule as the preview method: the smallest size that exceeds the bound wins, and
            // fitting sizes are considered only if none exceeds it.
            if (!((maxWidth >= cSize.width && maxHeight >= cSize.height) || (result != null && (result.width * result.height) <= (cSize.width * cSize.height)))) {
                result = cSize;
            }
        }

        if (result == null) {
            for (CameraSize cSize : sortedList) {
                if (maxWidth >= cSize.width && maxHeight >= cSize.height) {
                    if (result == null || (result.width * result.height) < (cSize.width * cSize.height)) {
                        result = cSize;
                    }
                }
            }
        }
        
        if (BuildState.isNonRealBuild()) {
        	LOG.debug("getProperPictureSizeForPictureEx.sorted : " + sortedList);
        	LOG.debug("estimated result : " + result);
        	CameraDebugInfo.pictureSizeResult = result;
        }
        return result;
    }

    private static ArrayList<CameraSize> filterByAspectRatio(List<Camera.Size> inputSizeList, CropMode expectedRatio) {
        // The input must be non-null and non-empty. The filtered result can still be empty when no
        // size matches the ratio.
        Assertions.assertNotNull(inputSizeList);
        Assertions.assertTrue(inputSizeList.size() > 0);
        ArrayList<CameraSize> resultList = new ArrayList<CameraSize>();

        for (Camera.Size cSize : inputSizeList) {
            // The sides are cross-multiplied in exact integer math, so only exact ratios pass.
            // With ratioWidth 3 and ratioHeight 4, 640x480 passes because 640*3 == 480*4.
            if (cSize.width * expectedRatio.ratioWidth != cSize.height * expectedRatio.ratioHeight) {
                continue;
            }
            resultList.add(new CameraSize(cSize));
        }

        return resultList;
    }

}
