/*
 * Declares the shared session state that the managers read and write: the started flag, the ids,
 * offline mode, the event bus and the server communicater. It also holds timing and referrer
 * values. GrowthyOnlineManager.start sends these values and then calls the matching reset or save
 * method without waiting for the server's result.
 */
package com.linecorp.common.android.growthy;

import android.content.Context;
import android.net.Uri;

import com.squareup.otto.Bus;

import java.util.Calendar;

/**
 * Growthy의 상태와 설정을 담는 context. GrowthyContextImp가 구현한다.
 */
interface GrowthyContext {

    boolean isStarted();

    /**
     * GrowthyOnlineManager reads isStarted in its offline-mode handlers to decide whether to flush
     * or restart the heartbeat.
     */
    void setStarted(boolean started);

    Bus getEventBus();

    String getAppId();

    void setAppId(String appID);

    String getPhase();

    void setPhase(String phase);

    String getMarketCode();

    void setMarketCode(String marketCode);

    int getLoginType();

    void setLoginType(int loginType);

    String getUserId();

    void setUserId(String userId);

    int getUserState();

    void setUserState(int userState);

    /**
     * Read by GrowthyOfflineFlushStorageJob to allow retries only while online.
     */
    boolean getOfflineMode();

    void setOfflineMode(boolean enabled);

    Context getApplicationContext();

    void setApplicationContext(Context context);

    /**
     * The online manager fetches this at each send, so a communicater set later is used by later
     * sends.
     */
    ServerCommunicater getServerCommunicater();

    void setServerCommunicater(ServerCommunicater serverCommunicator);

    String getAdvertisingIdentifier();

    boolean isAdvertisingIdentifierEnabled();

    Calendar getPlayStartTime();

    /**
     * Called first in GrowthyOnlineManager.start. Stop sends play time only when getPlayStartTime
     * is non-null.
     */
    void setPlayStartTime();

    long getPlayTime();

    String getPreviousFinishTime();

    /**
     * GrowthyOnlineManager.start calls this right after issuing the send of a positive return
     * time.
     */
    void reset2LocalCachedFinishTime();

    void saveFinishTimeToLocalCache();

    long getReturnTime();

    String getInstallReferrer();

    void resetInstallReferrer();

    Uri getLaunchReferrerUri();

    void resetLaunchUri();

    String getLaunchUriTrackType();

    String getLaunchUriTrackId();

    /**
     * Compared with getUserId on each start. A difference sends newAccount, followed by
     * saveCurrentNewAccount.
     */
    String getPreviousNewAccount();

    void saveCurrentNewAccount();
}
