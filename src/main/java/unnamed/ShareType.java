package unnamed;

import com.linecorp.haiio.android.R;

/** One icon of the photo-end share strip: a target app, or OTHERS for the system chooser. */
public enum ShareType {
    INSTAGRAM(R.drawable.share_icon_instagram, SnsApp.INSTAGRAM),
    FACEBOOK(R.drawable.share_icon_facebook, SnsApp.FACEBOOK),
    TWITTER(R.drawable.share_icon_twitter, SnsApp.TWITTER),
    WEIBO(R.drawable.share_icon_weibo, SnsApp.WEIBO),
    /**
     * OTHERS has no app, so a caller checks shareApp for null before reading its packageName.
     */
    OTHERS(R.drawable.share_icon_others, null);

    public final int iconResId;
    /** Null for OTHERS. */
    public final SnsApp shareApp;

    ShareType(int iconResId, SnsApp shareApp) {
        this.iconResId = iconResId;
        this.shareApp = shareApp;
    }
}
