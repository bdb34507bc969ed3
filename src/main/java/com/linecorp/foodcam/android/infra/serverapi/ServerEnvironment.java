/*
 * Holds the server addresses for each build environment, which a system property can replace.
 */
package com.linecorp.foodcam.android.infra.serverapi;

public enum ServerEnvironment {
    ALPHA("http://api.beta-server.example", "http://storage.beta-server.example", "http://cdn.beta-server.example"),
    BETA("http://api.beta-server.example", "http://storage.beta-server.example", "http://cdn.beta-server.example"),
    STAGE("https://api.rc-server.example", "http://storage.rc-server.example", "http://cdn.app-server.example"),
    REAL("https://api.app-server.example", "http://storage.app-server.example", "http://cdn.app-server.example");

    private String apiUrl;
    private String cdnUrl;
    private String obsUrl;

    /**
     * The arguments run api, storage, cdn, so the second literal of each constant is the storage
     * address.
     */
    ServerEnvironment(String apiUrl, String obsUrl, String cdnUrl) {
        this.apiUrl = apiUrl;
        this.obsUrl = obsUrl;
        this.cdnUrl = cdnUrl;
    }

    public final String getApiUrl() {
        // When the foodcam.server property is set, both getters return its value, so API and CDN
        // requests go to the same host.
        return System.getProperty(SERVER_PROPERTY, this.apiUrl);
    }

    public final String getCdnUrl() { return System.getProperty(SERVER_PROPERTY, this.cdnUrl); }

    /** Setting that points the app at one server for both addresses (e.g. the local stand-in); unset, each build's own is used. */
    public static final String SERVER_PROPERTY = "foodcam.server";
}
