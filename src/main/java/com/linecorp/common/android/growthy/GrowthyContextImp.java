/*
 * Holds the SDK's shared runtime state and persists the parts that must outlive the process. The
 * constructor copies settings from a GrowthyProperty, defaults the market code, and picks a
 * collector URL from the phase. It then creates a ServerCommunicater and registers it on an Otto
 * Bus that accepts calls from any thread. Play start time and the started flag stay in memory.
 * User state, last finish time, launch URI, install referrer and last new account are read from
 * and written to private SharedPreferences files, and return time and launch tracking values are
 * derived from those stored values.
 */
package com.linecorp.common.android.growthy;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.text.TextUtils;

import com.linecorp.common.android.growthy.util.Log;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Growthy Context에서 필요한 정보를 관리, 전달한다.
 *
 */
class GrowthyContextImp implements GrowthyContext {

    private static final String TAG = GrowthyContextImp.class.getName();

    private Context mAndroidContext;
    private String mAppId;
    private String mPhase;
    private String mMarketCode;
    private String mUserId;
    private int mLoginType;
    private boolean mOfflineMode;
    private ServerCommunicater mServerCommunicator;

    private Calendar mPlayStartTime;
	
    /**
     * Kept only in memory, so every new instance starts as not started whatever happened in a
     * previous process.
     */
    private boolean mStarted = false;
    
	@Override
	public boolean isStarted() {
		return mStarted;
	}
	@Override
	public void setStarted(boolean started) {
		this.mStarted = started;
    }


	private Bus mEventBus;

    public GrowthyContextImp(Context context,
            GrowthyManager.GrowthyProperty growthyProperty) {
        mAndroidContext = context;
        // ThreadEnforcer.ANY lets register and post run on any thread instead of being limited to
        // the main thread.
        mEventBus = new Bus(ThreadEnforcer.ANY);

        // AppId, Phase, MarketCode
        mAppId = growthyProperty.mAppID;

        mPhase = growthyProperty.mPhase;
        mMarketCode = growthyProperty.mMarketCode;
        
        mOfflineMode = growthyProperty.mOfflineMode;
        
        // Both null and empty market codes fall back to "gp", so getMarketCode returns non-null
        // after construction unless setMarketCode later stores null.
        if(TextUtils.isEmpty(mMarketCode)) {
        	 Log.d(TAG, "market.code is null, so set gp (dafault value)");
        	 mMarketCode = "gp";
        }

        // Server Communicator
        String serverUrl;
        // Matching ignores case, so "REAL" and "real" choose the same URL; a null phase fails
        // every equalsIgnoreCase check and reaches the exception.
        if ("sandbox".equalsIgnoreCase(mPhase)) {
            serverUrl = "https://sandbox.collector.example";
        } else if ("alpha".equalsIgnoreCase(mPhase)) {
            serverUrl = "https://staging.collector.example";
        } else if ("real".equalsIgnoreCase(mPhase)) {
            serverUrl = "https://release.collector.example";
        } else {
            throw new IllegalStateException("Phase(growthy.properties) allows SANDBOX or ALPHA or REAL.");
        }
        // The "growthy.endpoint" system property points the SDK at another collector, e.g. a local one.
        serverUrl = System.getProperty("growthy.endpoint", serverUrl);
        // The communicator receives this context, so it is built only after app id, phase, market
        // code and offline mode are set.
        mServerCommunicator = new ServerCommunicater(serverUrl, this);
        // Registration means events posted on the bus can reach the communicator's subscriber
        // methods.
        mEventBus.register(mServerCommunicator);
    }

    @Override
    public Bus getEventBus() {
        return mEventBus;
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public void setAppId(String appID) {
        this.mAppId = appID;
    }

    @Override
    public String getPhase() {
        return mPhase;
    }

    @Override
    public void setPhase(String _phase) {
        this.mPhase = _phase;
    }

    @Override
    public String getMarketCode() {
        return mMarketCode;
    }

    @Override
    public void setMarketCode(String _marketCode) {
        this.mMarketCode = _marketCode;
    }

    @Override
    public int getLoginType() {
        return mLoginType;
    }

    @Override
    public void setLoginType(int loginType) {
        this.mLoginType = loginType;
    }

    @Override
    public String getUserId() {
        return mUserId;
    }

    @Override
    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    /**
     * Returns 0 when no state has ever been stored.
     */
    @Override
    public int getUserState() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences(
                "SCC_Play", Context.MODE_PRIVATE);
        int userState = pref.getInt("SCC_UserState", 0);
        return userState;
    }

    @Override
    public void setUserState(int userState) {
        SharedPreferences sp = getApplicationContext()
                .getSharedPreferences("SCC_Play", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("SCC_UserState", userState);
        // apply writes to disk asynchronously, while the other writers in this class use commit
        // and block until the write finishes.
        editor.apply();
    }
    
    @Override
    public boolean getOfflineMode() {
    	return mOfflineMode;
    }
    
    @Override
    public void setOfflineMode(boolean enabled) {
    	mOfflineMode = enabled;
    }

    @Override
    public Context getApplicationContext() {
        return mAndroidContext;
    }

    @Override
    public void setApplicationContext(Context context) {
        this.mAndroidContext = context;
    }

    @Override
    public ServerCommunicater getServerCommunicater() {
        return mServerCommunicator;
    }

    @Override
    public void setServerCommunicater(ServerCommunicater serverCommunicator) {
        this.mServerCommunicator = serverCommunicator;
    }

    @Override
    public String getAdvertisingIdentifier() {
        return AdvertisingIdHelper.getASIdentifier(getApplicationContext());
    }

    @Override
    public boolean isAdvertisingIdentifierEnabled() {
        return AdvertisingIdHelper
                .getASIdentifierEnabled(getApplicationContext());
    }

    @Override
    public Calendar getPlayStartTime() {
        return mPlayStartTime;
    }

    /**
     * The same Calendar object is reused, so a Calendar earlier returned by getPlayStartTime also
     * shows the new start time.
     */
    @Override
    public void setPlayStartTime() {
        if (mPlayStartTime == null) {
            mPlayStartTime = Calendar.getInstance();
        }
        Date curentdate = new Date();
        mPlayStartTime.setTime(curentdate);
        
        Log.d(TAG, "mStartTime :"+mPlayStartTime.getTimeInMillis()+", date:"+new Date(mPlayStartTime.getTimeInMillis()));
    }

    @Override
    public long getPlayTime() {
    	long playtime = 0;
    	
        if (mPlayStartTime != null) {
            Calendar endCal = Calendar.getInstance();
            Date curentdate = new Date();
            endCal.setTime(curentdate);

            // Integer division gives whole seconds and truncates, e.g. a difference of 1999 ms
            // yields 1.
            playtime = (endCal.getTimeInMillis() - mPlayStartTime.getTimeInMillis())/1000L;

            Log.d(TAG, "PlayTime is " + playtime + "!!!!");
            // A zero or negative difference, such as after the device clock moves back, is clamped
            // to 0; without a start time the method returns 0.
            if (playtime <= 0) {
                Log.d(TAG, "PlayTime is not under 0 seconds. playtime:"+playtime);
                playtime = 0;
            }
            Log.d(TAG, ">>> PlayTime:"+playtime);
        }

        return playtime;
    }

    /* (non-Javadoc)
     * @see com.linecorp.common.android.growthy.GrowthyContext#getPreviousFinishTime()
     */
    @Override
    public String getPreviousFinishTime() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences(
                "SCC_Play", Context.MODE_PRIVATE);
        String strPrevFinishTime = pref.getString(
                "SCC_FinishTime", null);
        return strPrevFinishTime;
    }

    @Override
    public void reset2LocalCachedFinishTime() {
    	Log.d(TAG, "is called.");
        SharedPreferences pref = getApplicationContext().getSharedPreferences(
                "SCC_Play", Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        // Storing null removes the key, so getPreviousFinishTime then returns null and
        // getReturnTime returns 0.
        editor.putString("SCC_FinishTime", null);
        editor.commit();
    	Log.d(TAG, "is finished.");
    }

    @Override
    public void saveFinishTimeToLocalCache() {
    	Log.d(TAG, "is called.");
        SharedPreferences pref = getApplicationContext().getSharedPreferences(
                "SCC_Play", Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        
        Calendar calTime = Calendar.getInstance();
        Date curentdate = new Date();
        calTime.setTime(curentdate);
        DateFormat sdfFullTime = DateFormat.getInstance();
        // getTimeInMillis는 UTC기준이므로 Local Time으로 가져와야 한다.
        int finishTime = (int) ((calTime.getTimeInMillis()  + calTime.getTimeZone().getOffset(calTime.getTimeInMillis()))/ 1000L);
        // Stored as the decimal string of local epoch seconds, UTC millis plus the zone offset; a
        // +9h offset adds 32400 seconds before the int cast.
        editor.putString("SCC_FinishTime",String.valueOf(finishTime));
        Log.d(TAG, "save finish time : "+finishTime+", formatted:"+sdfFullTime.format(calTime.getTime()));
        editor.commit();
        Log.d(TAG, "save finish time : "+sdfFullTime.format(calTime.getTime()));
    	Log.d(TAG, "is finished.");
    }
    
    @Override
    public long getReturnTime() {
        long returnTime = 0;
        
        String strPrevFinishTime = getPreviousFinishTime();
        Log.d(TAG, "Stored prevFinishTime : " + strPrevFinishTime);
        if (strPrevFinishTime != null) {
            try {
            	Calendar calNow = Calendar.getInstance();
        		Date curentdate = new Date();
        		calNow.setTime(curentdate);

        		// getTimeInMillis는 UTC기준이므로 Local Time으로 가져와야 한다.
                int nowTime = (int) ((calNow.getTimeInMillis()  + calNow.getTimeZone().getOffset(calNow.getTimeInMillis())) / 1000L);
                // A non-numeric stored value throws NumberFormatException, which is caught below.
                int prevFinishTime = Integer.parseInt(strPrevFinishTime);
                // Both times use the same local-offset formula, so the offset mostly cancels; e.g.
                // 1000000 minus 999400 is 600 seconds, giving 10 minutes.
                returnTime = (nowTime - prevFinishTime) / 60; //분단위로 

                Log.d(TAG, "returnTime(min) : " + returnTime);

                // Any stored finish time yields at least 1 minute, which distinguishes a returning
                // user from the 0 returned when nothing is stored.
                if (returnTime <= 0) {
                    returnTime = 1;
                }
            } catch (Exception e) {
                // Clears an unparsable finish time, so the next call returns 0 instead of failing
                // again.
                reset2LocalCachedFinishTime();
            }
        }
        
        return returnTime;
    }
    
    @Override
    public String getInstallReferrer() {
        // Uses the "SCC_PrefName" file, separate from the "SCC_Play" file used for play data.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("SCC_PrefName",
                Context.MODE_PRIVATE);
        String value = pref.getString("InstallReferrer", null);
        return value;
    }
    
    @Override
    public void resetInstallReferrer() {
    	 SharedPreferences sp = getApplicationContext()
                 .getSharedPreferences("SCC_PrefName", Context.MODE_PRIVATE);
         Editor editor = sp.edit();
         editor.putString("InstallReferrer", null);
         editor.commit();
    }
    
    @Override
    public Uri getLaunchReferrerUri() {
    	Uri parsedUri = null;
    	
	    SharedPreferences pref = getApplicationContext().getSharedPreferences("SCC_PrefName",Context.MODE_PRIVATE);
        String uri = pref.getString("LaunchURI", null);
        // A missing or empty stored string returns null without parsing.
        if(TextUtils.isEmpty(uri)) {
        	Log.d(TAG, "Launch Uri does not exist.");
        	parsedUri = null;
        } else {
        	parsedUri = Uri.parse(uri);
        	if(parsedUri == null) {
        		Log.d(TAG, "Launch Uri is null.");
        		// Clearing the stored URI makes later calls return null at once.
        		resetLaunchUri();
        	}
        }
    	
        return parsedUri;
    }
    
    @Override
    public void resetLaunchUri() {
    	Log.d(TAG, "is called.");
    	SharedPreferences pref = getApplicationContext().getSharedPreferences("SCC_PrefName",Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putString("LaunchURI",null);
        editor.commit();
    	Log.d(TAG, "is finished.");
    }
    
    @Override
    public String getLaunchUriTrackType() {
    	String trackType = null;

    	Uri uri = getLaunchReferrerUri();
    	if(uri != null) {
    		// A URI without a query gives null here, which queryToMap turns into an empty map.
    		Map<String, String> params = queryToMap(uri.getQuery());
    		trackType = params.get("trtype");
    	 	// A missing or empty trtype removes the whole stored launch URI, so a later
    	 	// getLaunchUriTrackId call also returns null.
    	 	if(TextUtils.isEmpty(trackType)) {
    	        resetLaunchUri();
    	    }
    	}
    	    		
    	return trackType;
    }
    
    @Override
    public String getLaunchUriTrackId() {
    	String trackId = null;
    	
    	Uri uri = getLaunchReferrerUri();
    	if(uri != null) {
    		Map<String, String> params = queryToMap(uri.getQuery());
    		trackId = params.get("trid");
    		// Same rule as the track type: an absent trid clears the stored URI for both getters.
    		if(TextUtils.isEmpty(trackId)) {
    			resetLaunchUri();
    		}
    	}
    	
		return trackId;
	}
    
    /**
     * Splits on '&' and then '='; for "trtype=a&trid=b=c" it maps trtype to "a" and trid to "b". A
     * duplicate key keeps the last value, and "flag" or "x=" has no second part after splitting
     * and is skipped.
     */
    private static Map<String, String> queryToMap(String query) {
        Map<String, String> result = new HashMap<String, String>();
        if(query!=null) {
        	for (String param : query.split("&")) {
        		String[] entry = param.split("=");
        		if (entry.length > 1) {
        			result.put(entry[0], entry[1]);
        		}
        	}
        }
        return result;
    }
    
    @Override
    public String getPreviousNewAccount() {
    	SharedPreferences pref = getApplicationContext().getSharedPreferences("SCC_New_Account",Context.MODE_PRIVATE);
    	// Returns an empty string when no account has been saved, never null.
    	String previousAccount = pref.getString("SCC_Account", "");
		return previousAccount;
    }
    
    @Override
    public void saveCurrentNewAccount() {
    	SharedPreferences pref = getApplicationContext().getSharedPreferences("SCC_New_Account", Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        // If the user id is null, storing null removes the key, and getPreviousNewAccount then
        // returns "".
        editor.putString("SCC_Account", getUserId());
        editor.commit();
    }
}
