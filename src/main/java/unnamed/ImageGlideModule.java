package unnamed;

/** Image sizes of the gallery list. */
public final class ImageGlideModule {
    /** One cell of the three-column list. */
    public static int getThumbnailSize() {
        // This uses integer division, so a 1080 px wide screen gives cells of 360 px.
        return DeviceInfo.getScreenWidth() / GalleryListController.COLUMNS;
    }
}
