// Part of the notice SDK stand-in (see NoticeManager): the latest published version of the app.
package unnamed;

public final class AppInfo {
    public String version;
    /** Numeric text; empty when only the version name is known. */
    public String versionCode;
}
