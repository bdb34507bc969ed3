/*
 * Builds and sends the SDK's HTTP POST requests, each to a fixed path appended to a configurable
 * server address. Every send method turns its arguments into a request body, mostly JSON passed
 * through Encrypt.getEncrypt keyed by the app id, and hands it to one private helper. That helper
 * calls HttpClient.aSyncPost and forwards the response to the caller's Listener. The request
 * headers come from the GrowthyContext and the device UUID. They are built once in the constructor
 * and rebuilt whenever a user-change event arrives, so later requests carry the current user.
 */
package com.linecorp.common.android.growthy;

import com.linecorp.common.android.growthy.httpclient.HttpClient;
import com.linecorp.common.android.growthy.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.squareup.otto.Subscribe;

class ServerCommunicater {

    static final String TAG = ServerCommunicater.class.getName();
    
    private String mServerIP = null;
    /**
     * Default headers for every request except the offline bulk upload, which sends an extended
     * copy. The whole map is swapped on update and never changed in place.
     */
    private HashMap<String, String> mHttpHeaders = null;
    private GrowthyContext mContext;
    
    /**
     * Receives HttpClient's stream, status code and exception exactly as delivered. When a send
     * method gets a null listener, the response is only logged.
     */
    public interface Listener {
        void onResultServer(InputStream is, int rstCode, Exception ex);
    }
    
    ServerCommunicater(String serverIP, GrowthyContext context) {
        this.mServerIP = serverIP;
        this.mContext = context;
        // Headers are built before any send method can run, so mHttpHeaders is never null
        // afterwards. The context must already answer the app id and user queries at construction
        // time.
        updateHttpHeaders();
    }
    
    String getServerIP() {
        return mServerIP;
    }
    
    /**
     * Only requests started after this call use the new address, since each URL string is built
     * when its send method runs.
     */
    void setServerIP(String server) {
        this.mServerIP = server;
    }
    
    /**
     * Called by Otto when a GrowthyUserChangedEvent is posted on a bus this instance is registered
     * with. It rebuilds the headers so later requests carry the new user id and login type.
     */
    @Subscribe
    public void onGrowthyUserChanged(GrowthyUserChangedEvent event) {
        updateHttpHeaders();
    }
    
    private void updateHttpHeaders() {
        // The UA combines app id, device UUID, user id, login type and market code.
        // UUIDManager.get may read or create its file on the first call.
        String ua = DeviceInfos.getGrowthyUa(mContext.getApplicationContext(), mContext.getAppId()
                , UUIDManager.get(mContext.getApplicationContext()), mContext.getUserId(), mContext.getLoginType(), mContext.getMarketCode());
        Log.d(TAG, "X-Growthy-UA : " + ua);
        // A fresh map is filled and then assigned, so a map already handed to an in-flight request
        // is never altered underneath it.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("X-Growthy-App-ID", mContext.getAppId());
        headers.put("X-Growthy-UA", Encrypt.getEncrypt(mContext.getAppId(), ua));
        mHttpHeaders = headers;
    }
    
    public void sendHeartbeat(final Listener listener) {
        // Heartbeat and new-account send an empty body that skips Encrypt.getEncrypt entirely.
        sendRequestAsyncPost(mServerIP + "/v2/common/heartbeat", null, "", listener);
    }
    
    public void sendNewAccount(final Listener listener) {
        sendRequestAsyncPost(mServerIP + "/v2/common/new-account", null, "", listener);
    }
    
    public void sendPlayTime(final long playTime, final Listener listener) {
        try {
            // The value is wrapped in a one-field object, e.g. 1500 becomes {"playTime":1500},
            // before encoding. On JSONException no request is sent and the listener is never
            // called.
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("playTime", playTime);
            sendRequestAsyncPost(mServerIP + "/v2/common/time/play", null,
                    Encrypt.getEncrypt(mContext.getAppId(), jsonObj.toString()), listener);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "JSON exception.", e);
        }
    }
    
    public void sendReturnTime(final long returnTime, final Listener listener) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("returnTime", returnTime);
            sendRequestAsyncPost(mServerIP + "/v2/common/time/return", null,
                    Encrypt.getEncrypt(mContext.getAppId(), jsonObj.toString()), listener);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "JSON exception.", e);
        }
    }
    
    public void sendLaunchReferrer(final String type, final String trackId, final Listener listener) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("type", type);
            jsonObj.put("trackId", trackId);
            sendRequestAsyncPost(mServerIP + "/v2/event/launch", null,
                    Encrypt.getEncrypt(mContext.getAppId(), jsonObj.toString()), listener);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "JSON exception.", e);
        }
    }
    
    public void sendAdvertisingID(final String adid, final boolean isLATEnabled, final Listener listener) {
        try {
            JSONObject jsonObj = new JSONObject();
            // The isLATEnabled argument is stored under the "isAdTrack" key as given, with no
            // inversion.
            jsonObj.put("adTrackId", adid);
            jsonObj.put("isAdTrack", isLATEnabled);
            sendRequestAsyncPost(mServerIP + "/v2/common/ad-track", null,
                    Encrypt.getEncrypt(mContext.getAppId(), jsonObj.toString()), listener);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "JSON exception.", e);
        }
    }
    
    public void sendInstallReferrer(final String installReferrer, final Listener listener) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("referrer", installReferrer);
            sendRequestAsyncPost(mServerIP + "/v2/event/install", null,
                    Encrypt.getEncrypt(mContext.getAppId(), jsonObj.toString()), listener);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "JSON exception.", e);
        }
    }
    
    public void sendProfile(final JSONObject jsonObj, boolean updateMode
            , final Listener listener) {
        // Example: updateMode true posts to server + "/v2/profile?update", and false posts to
        // server + "/v2/profile".
        String urlSuffix = updateMode ? "?update" : "";
        sendRequestAsyncPost(mServerIP + "/v2/profile" + urlSuffix, null
                , Encrypt.getEncrypt(mContext.getAppId(), jsonObj.toString()), listener);
    }
    
    public void sendEvents(final List<JSONObject> jsonObjs, final Listener listener) {
        // Objects keep list order in the array. An empty list still sends "[]", and the batch
        // methods below build their bodies the same way.
        JSONArray jsonArr = new JSONArray();
        for (JSONObject o : jsonObjs) {
            jsonArr.put(o);
        }
        sendRequestAsyncPost(mServerIP + "/v2/event", null
                , Encrypt.getEncrypt(mContext.getAppId(), jsonArr.toString()), listener);
    }
    
    public void sendPresentSentEvents(final List<JSONObject> jsonObjs, final Listener listener) {
        JSONArray jsonArr = new JSONArray();
        for (JSONObject o : jsonObjs) {
            jsonArr.put(o);
        }
        sendRequestAsyncPost(mServerIP + "/v2/event/present/send", null
                , Encrypt.getEncrypt(mContext.getAppId(), jsonArr.toString()), listener);
    }
    
    public void sendPresentReceivedEvents(final List<JSONObject> jsonObjs, final Listener listener) {
        JSONArray jsonArr = new JSONArray();
        for (JSONObject o : jsonObjs) {
            jsonArr.put(o);
        }
        sendRequestAsyncPost(mServerIP + "/v2/event/present/receive", null
                , Encrypt.getEncrypt(mContext.getAppId(), jsonArr.toString()), listener);
    }
    
    public void sendSequentialEvents(final List<JSONObject> jsonObjs, final Listener listener) {
        JSONArray jsonArr = new JSONArray();
        for (JSONObject o : jsonObjs) {
            jsonArr.put(o);
        }
        sendRequestAsyncPost(mServerIP + "/v2/event/sequence", null
                , Encrypt.getEncrypt(mContext.getAppId(), jsonArr.toString()), listener);
    }
    
    public void sendOfflineIndexes(final List<String> offlineIndexes, final Listener listener) {
        String offlineUrl = mServerIP + "/offline/bulk";
        // Copying keeps the added Content-type out of the shared default map used by other
        // requests.
        HashMap<String, String> offHeaders = new HashMap<String, String>(mHttpHeaders);
        offHeaders.put("Content-type", "text/plain");
        StringBuilder sb = new StringBuilder();
        // Indexes are joined by newlines with none trailing, e.g. ["a","b","c"] gives "a\nb\nc",
        // and an empty list gives "".
        for (int i=0 ; i<offlineIndexes.size() ; ++i ) {
            sb.append(offlineIndexes.get(i));
            if (i < offlineIndexes.size()-1) {
                sb.append('\n');
            }
        }
        // This body is sent as the joined text, without passing through Encrypt.getEncrypt.
        sendRequestAsyncPost(offlineUrl, null, offHeaders, sb.toString(), listener);
    }
    
    private void sendRequestAsyncPost(String url, Map<String, String> params, String bodyStr, final Listener listener) {
        sendRequestAsyncPost(url, params, mHttpHeaders, bodyStr, listener);
    }
    
    private void sendRequestAsyncPost(String url, Map<String, String> params, Map<String, String> headers, String bodyStr, final Listener listener) {
        // The callback runs with whatever the HttpClient reports, including a non-null exception.
        // The listener check lets callers pass null safely.
        HttpClient.aSyncPost(false, url, params, headers, bodyStr, new HttpClient.Response() {
            @Override
            public void onResponse(InputStream is, int rstCode, Exception ex) {
                Log.d(TAG, "sendRequestAsyncGet onResponse code : " + rstCode);
                if (listener != null) {
                    listener.onResultServer(is, rstCode, ex);
                }
            }
        });
    }
    
}
