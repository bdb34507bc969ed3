// Stand-in for the vendor notice SDK (terms, privacy and help pages, the latest-version notice), which can't be had: pages open through a VIEW intent, the latest version comes from the app's server.
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.linecorp.foodcam.android.FoodApplication;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Pages live on the app's server under /notice/ (terms, privacy, help); the latest version is
 * GET /notice/app.json, an {@link AppInfo}.
 */
public final class NoticeManager {
    private static final Logger LOG = LoggerFactory.NETWORK;

    private NoticeManager() {
    }

    public static void showTerms() {
        showPage("terms");
    }

    public static void showPrivacy() {
        showPage("privacy");
    }

    public static void showHelp() {
        showPage("help");
    }

    /** What the notices are fetched from (shown on the debug screen). */
    public static String getListener() {
        return noticeUrl("");
    }

    /**
     * Asks the server for the latest version and answers on the main thread: ok is false when the
     * server could not be reached. There are no notice boards here, so showNotices shows nothing.
     */
    public static void showWhenReady(boolean showNotices, NoticeCallback<NoticeResult> callback) {
        BackgroundExecutor.NETWORK.execute(() -> {
            NoticeResult result = new NoticeResult();
            boolean ok = true;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(noticeUrl("app.json")).openConnection();
                try {
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = connection.getInputStream()) {
                            result.appInfo = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), AppInfo.class);
                        }
                        result.appInfoResult = result.appInfo != null;
                    } else {
                        result.appInfoError = new Exception("HTTP " + connection.getResponseCode());
                    }
                    result.newCountResult = true;
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                LOG.warn(e);
                ok = false;
            }
            final boolean success = ok;
            MainThreadRunner.post(() -> callback.onResponse(success, new ApiResponse<>(result)));
        });
    }

    private static void showPage(String page) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(noticeUrl(page)))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FoodApplication.getContext().startActivity(intent);
    }

    private static String noticeUrl(String name) {
        return BuildSettings.serverType.getApiUrl() + "/notice/" + name;
    }
}
