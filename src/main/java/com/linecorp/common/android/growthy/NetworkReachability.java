/*
 * Static helper over ConnectivityManager that answers whether a network is connected, reports the
 * active network's type as a small code, and attaches one connectivity-change broadcast receiver
 * per listener. initialize must run first to store the application context: before it, queries
 * report not connected and NW_TYPE_NOT_GET, and registering a listener dereferences the stored
 * context. Each receiver reacts to a broadcast by re-querying the active network and passing the
 * result to its listener.
 */
package com.linecorp.common.android.growthy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.linecorp.common.android.growthy.util.Log;

import java.util.HashMap;

public class NetworkReachability {

    private final static String TAG = NetworkReachability.class.getName();
    /**
     * Codes returned by getCurrentNetworkType; -1 means no active network info could be read.
     */
    static final private int NW_TYPE_NOT_GET = -1;
    static final private int NW_TYPE_OTHER = 0;
    static final private int NW_TYPE_MOBILE = 1;
    static final private int NW_TYPE_WIFI = 2;

    private static Context sContext = null;

    /**
     * Links each registered listener to its receiver so unregistNwChangeListener can find the
     * receiver to detach.
     */
    private static HashMap<ConnectionListener, BroadcastReceiver> sMapBdRecievers
            = new HashMap<ConnectionListener, BroadcastReceiver>();

    public interface ConnectionListener {
        public void onChangeCurNwStat(boolean isConnect);
    }

    private NetworkReachability() {}

    /* initialization */
    static void initialize(Context context) {
        Log.d(TAG, "called.");
        // Keeps the application context, which lasts as long as the process, rather than the
        // caller's context.
        sContext = context.getApplicationContext();
    }

    private static ConnectivityManager getConnectivityManager() {
        // Null until initialize has stored a context, which makes every query fall back to its "no
        // network" result.
        return (sContext == null) ? null :
                (ConnectivityManager)sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static NetworkInfo getNetworkInfo() {
        return (getConnectivityManager() == null) ?
                null : getConnectivityManager().getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        boolean isNetworkConnect = false;

        NetworkInfo networkinfo = getNetworkInfo();
        if (networkinfo == null) {
            // no active network information
            Log.d(TAG, "NetworkInfo is null. Then return false");
            isNetworkConnect = false;
        }
        else {
            // check network status
            Log.d(TAG,
                    "Check network status."
                            + " networkInfo.isConnected() : " + networkinfo.isConnected()
                            + ", networkInfo.isAvailable() : " + networkinfo.isAvailable()
                            + ", networkInfo.isConnectedOrConnecting() : "
                            + networkinfo.isConnectedOrConnecting());

            // A network that is connected counts; one that is not is still treated as connected
            // when it is available and connecting, e.g. while a link is being set up.
            isNetworkConnect = networkinfo.isConnected();
            if(!isNetworkConnect) {
                // also treat an available network that is connecting as connected
                if(networkinfo.isAvailable() && networkinfo.isConnectedOrConnecting()) {
                    isNetworkConnect = true;
                }
            }

            Log.d(TAG, "return : " + isNetworkConnect);
        }

        return isNetworkConnect;
    }

    static int getCurrentNetworkType() {
        int ret = NW_TYPE_NOT_GET;

        NetworkInfo networkinfo = getNetworkInfo();
        if (networkinfo == null) {
            // no active network information
            Log.d(TAG, "NetworkInfo is null. Then return NW_TYPE_NOT_GET");
            ret = NW_TYPE_NOT_GET;
        }
        else {
            // Only mobile and Wi-Fi get their own codes; every other type maps to NW_TYPE_OTHER.
            switch (networkinfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    ret = NW_TYPE_MOBILE;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    ret = NW_TYPE_WIFI;
                    break;
                default:
                    ret = NW_TYPE_OTHER;
                    break;
            }
        }

        return ret;
    }

    /* network regist and unregist management */
    static void unregistNwChangeListener(ConnectionListener listener) {
        BroadcastReceiver receiver = sMapBdRecievers.get(listener);
        Log.d(TAG, "receiver:" + receiver);
        if (receiver == null) {
            Log.e(TAG, "listener not regist.");
        }
        else {
            try {
                // unregisterReceiver throws if the receiver is not registered; that case is caught
                // and logged.
                sContext.unregisterReceiver(receiver);
                Log.d(TAG, "Unregist listener");
            } catch (Exception e) {
                Log.e(TAG, "Not exist listener");
            }
        }


    }

    static void registNwChangeListener(ConnectionListener listener) {

        final ConnectionListener connectionListener = listener;

        // A fresh receiver per call; onReceive ignores the intent's extras and re-queries the
        // active network.
        BroadcastReceiver connectivityActionReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                connectionListener.onChangeCurNwStat(isNetworkConnected());
            }
        };

        Log.d(TAG, "registNwChange: listener regist."
                + " connectivityActionReceiver : " + connectivityActionReceiver);
        // Registered for the connectivity-change broadcast action, so the listener hears of each
        // change in connectivity.
        sContext.registerReceiver(connectivityActionReceiver,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        sMapBdRecievers.put(listener, connectivityActionReceiver);
    }

}
