package unnamed;

/** An app the user can follow the service on or share to, by its package name. */
public enum SnsApp {
    INSTAGRAM("com.instagram.android"),
    FACEBOOK("com.facebook.katana"),
    TWITTER("com.twitter.android"),
    WEIBO("com.sina.weibo");

    /**
     * Used with setPackage and package lookups, so it must match the installed package exactly.
     */
    public final String packageName;

    SnsApp(String packageName) {
        this.packageName = packageName;
    }
}
