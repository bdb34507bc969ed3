// Part of the notice SDK stand-in (see NoticeManager): the new-notice count's and the latest version's outcome.
package unnamed;

public final class NoticeResult {
    public boolean newCountResult;
    public boolean appInfoResult;
    public AppInfo appInfo;
    public Throwable appInfoError;
}
