package com.linecorp.common.android.growthy;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import com.linecorp.common.android.growthy.type.PresentType;
import com.linecorp.common.android.growthy.util.Log;

import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Growthy의 Facade 역할의 class
 *
 */
/**
 * 
 * This class handles GROWTHY SDK. GrowthyManager는 이벤트 데이터를 수집하여 서버로 전송한다.
 * 
 */
public class GrowthyManager {
    private static final String TAG = GrowthyManager.class.getName();
    public static final String BEFORE_LOGIN_USER_ID = "";

    /**
     * All reads and creation of sInstance happen under this lock so concurrent getInstance calls
     * build at most one manager.
     */
    private static final Object sInstanceLock = new Object();
    private static GrowthyManager sInstance = null;

    private GrowthyContext mContext;
    private GrowthyOnlineManager mOnlineManager = null;
    private GrowthyOfflineManager mOfflineManager = null;

    public static class GrowthyProperty {
        public String mAppID = null;
        public String mLogLevel = null;
        public String mPhase = null;
        public String mMarketCode = null;
        public boolean mOfflineMode = false;

        public GrowthyProperty(String appID, String logLevel, String phase, String marketCode, boolean offlineMode) {
            this.mAppID = appID;
            this.mLogLevel = logLevel;
            this.mPhase = phase;
            this.mMarketCode = marketCode;
            this.mOfflineMode = offlineMode;
        }
    }
    
    private GrowthyManager(Context context) {
        this(context, null);
    }

    /**
     * With a null property the settings come from assets/growthy.properties; a missing file or
     * missing appId or phase throws IllegalStateException.
     */
    private GrowthyManager(Context context, GrowthyProperty property) {
        Log.d(TAG, "is called.");

        // load the growthy properties
        if (property == null) {
            property = loadProperties(context.getAssets());
        }

        // Setting the log level.
        setLogLevel(property.mLogLevel);

        Log.d(TAG, "-------------------");
        Log.d(TAG, "appId :       " + property.mAppID);
        Log.d(TAG, "phase :       " + property.mPhase);
        Log.d(TAG, "market.code : " + property.mMarketCode);
        Log.d(TAG, "log.level :   " + property.mLogLevel);
        Log.d(TAG, "offlineMode:  " + property.mOfflineMode);
        Log.d(TAG, "-------------------");

        mContext = new GrowthyContextImp(context, property);
        mOnlineManager = new GrowthyOnlineManager(mContext);
        mOfflineManager = new GrowthyOfflineManager(mContext);

        Log.d(TAG, "registering agents to event bus...");
        // Exactly one of the two managers is on the bus at a time; setOfflineMode swaps them, and
        // both are built here so the swap never has to create one.
        if(mContext.getOfflineMode()) {
        	mContext.getEventBus().register(mOfflineManager);
        } else {
        	mContext.getEventBus().register(mOnlineManager);
        }
        Log.d(TAG, "is finished.");
    }

    // define properties.
    // resource : growthy.properties in the app's assets.

    private GrowthyProperty loadProperties(AssetManager assets) {
        Log.d(TAG, "is called.");
        Properties prop;

        try (InputStream is = assets.open("growthy.properties")) {
            prop = new Properties();
            prop.load(is);
        } catch (Exception e) {
            throw new IllegalStateException(
                    "Not Found growthy.properties");
        }

        String appId = getProperty(prop,
                "appId", true);
        String logLevel = getProperty(prop,
                "log.level", false);
        
        String phase = getProperty(prop,
        		"phase", true);

        String marketCode = getProperty(prop,
        		"market.code", false);
        
        // A missing offlineMode key gives parseBoolean(null), which is false; only "true" in any
        // case enables offline mode.
        boolean offlineMode = false;
        try {
        	String mode = getProperty(prop, "offlineMode", false);
        	offlineMode = Boolean.parseBoolean(mode);
        } catch (Exception e) {
        	Log.d(TAG, "cannot parse offline mode");
        }

        GrowthyProperty property = new GrowthyProperty(appId, logLevel, phase, marketCode, offlineMode);
        Log.d(TAG, "is finished.");
        return property;
    }

    /**
     * Mandatory keys throw when absent, while optional ones return null, which callers must
     * accept.
     */
    private String getProperty(Properties prop, String key,
            boolean mandatory) {
        String value = prop.getProperty(key);
        if (mandatory && value == null) {
            throw new IllegalStateException("Not Found \""
                    + key + "\" in growthy.properties");
        }
        return value;
    }

    /**
     * Setting the growthy log level.
     * 
     * @param debugLevel
     *            one of "HIGH", "MIDDLE", "LOW", "NONE"
     */
    private static void setLogLevel(String debugLevel) {
        Log.d(TAG, "is called.");

        if (debugLevel != null) {
            String msg = "Set logLevel : " + debugLevel;
            if ("HIGH".equals(debugLevel)) {
                Log.setLoggingLevel(android.util.Log.DEBUG);
            } else if ("MIDDLE".equals(debugLevel)) {
                Log.setLoggingLevel(android.util.Log.INFO);
            } else if ("LOW".equals(debugLevel)) {
                Log.setLoggingLevel(android.util.Log.ERROR);
            } else if ("NONE".equals(debugLevel)) {
            	 msg = "DON'T DISPLAY DEBUG LOG. debugLevel : " + debugLevel;
            }
        }
    }

    /*
     * client에서 사용할 struct
     */
    public enum LoginType {
        LINE_LOGIN(0),
        GUEST_LOGIN(1),
        OTHER_LOGIN(2),
        BEFORE_LOGIN(3),
        FACEBOOK_LOGIN(4),
        NAVER_LOGIN(5),
        GAMECENTER_LOGIN(6),
        GOOGLE_LOGIN(7);

        private final int value;

        private LoginType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }    

    /**
     * Growthy instance returns.
     *
     * @return Growthy instance
     * <br>{@link com.linecorp.common.android.growthy.GrowthyManager}
     */
    public static final GrowthyManager getInstance() {
        Log.d(TAG, "is called.");
        synchronized (sInstanceLock) {
	        Log.d(TAG, "is finished.");
	        Log.d(TAG, sInstance != null ? sInstance.toString() : "null");
        	return sInstance;
        }
    }

    /**
     * Growthy instance returns.
     *
     * @param context       Application Context
     */
    public static final GrowthyManager getInstance(Context context) {
        return getInstance(context, BEFORE_LOGIN_USER_ID, LoginType.BEFORE_LOGIN.getValue(), null);
    }

    /**
     * Growthy instance returns.
     *
     * @param context       Application Context
     * @param userId        User ID
     * @param loginType     Login Type
     * @return Growthy instance
     * <br>{@link com.linecorp.common.android.growthy.GrowthyManager}
     */
    public static final GrowthyManager getInstance(Context context, String userId, LoginType loginType) {
    	return getInstance(context, userId, loginType.getValue(), null);
    }

    /**
     * Growthy instance returns.
     *
     * @param context     Application Context
     * @param userId      User ID
     * @param loginType   Login Type
     * @return Growthy instance
     * <br>{@link com.linecorp.common.android.growthy.GrowthyManager}
     */
    public static final GrowthyManager getInstance(Context context, String userId, int loginType) {
    	return getInstance(context, userId, loginType, null);
    }

    /**
     * Growthy instance returns.
     *
     * @param context     Application Context
     * @param userId      User ID
     * @param loginType   Login Type
     * @param property    GrowthyProperty object
     *
     * @return Growthy instance
     * <br>{@link com.linecorp.common.android.growthy.GrowthyManager}
     */
    public static final GrowthyManager getInstance(Context context, String userId, LoginType loginType, GrowthyProperty property) {
    	return getInstance(context, userId, loginType.getValue(), property);
    }

    /**
     * Changes the user ID and login type.
     *
     * @param context     Application Context
     * @param userId      User ID
     * @param loginType   Login Type
     * @param property    GrowthyProperty object
     *
     * @return Growthy instance
     * <br>{@link com.linecorp.common.android.growthy.GrowthyManager}
     */
    public static final GrowthyManager getInstance(Context context, String userId, int loginType, GrowthyProperty property) {
    	if (property != null) {
    		setLogLevel(property.mLogLevel);
    	}

        Log.d(TAG, "is called.");
        Log.i(TAG, "version:" + Constants.getVersion());

        if (context == null) {
            throw new IllegalArgumentException("context is null.");
        }

        if (userId == null) {
            throw new IllegalArgumentException("userID is null.");
        }

        // The application context is stored rather than the caller's context, so an Activity
        // passed in is not kept by the singleton.
        Context appContext = context.getApplicationContext();
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                if(property == null) {
                	sInstance = new GrowthyManager(appContext); // only one instance with application
                } else {	
                	sInstance = new GrowthyManager(appContext, property);
                }
            }
            // Runs on every call, including the first, so each getInstance updates the user and
            // posts a GrowthyUserChangedEvent even when the id did not change.
            sInstance.setGrowthyManagerInfo(appContext, userId, loginType);

            Log.d(TAG, "is finished.");
            return sInstance;
        }
    }

    private void setGrowthyManagerInfo(Context context, String userId, int loginType) {
        Log.d(TAG, "is called.");

        mContext.setApplicationContext(context);
        mContext.setUserId(userId);
        mContext.setLoginType(loginType);

        mContext.getEventBus().post(new GrowthyUserChangedEvent());
        
        Log.d(TAG, "is finished.");
    }

    /**
     * Returns endpoint
     */
    public String getEndPoint() {
    	String endPoint = null;
        if (isInitialized()) {
        	// Reads from the communicator; null is returned only when the context is not yet set.
        	endPoint = mContext.getServerCommunicater().getServerIP();
        } else {
        	endPoint = null;
        	Log.d(TAG, "getEndPoint: not initialized yet -> return null.");
        }
        return endPoint;
    }

    /**
     * This method sets end point of growthy data.
     *
     * @param endPoint
     */
    public void setEndPoint(String endPoint) {
    	Log.d(TAG, "setEndPoint: "+endPoint);
    	if (isInitialized()) {
    		mContext.getServerCommunicater().setServerIP(endPoint);
    	}
    }

    /**
     * This method returns the user state according to client's request
     * @return state
     */
    public int getUserState() {
    	int state = 0;
    	if(isInitialized()) {
    		state = mContext.getUserState();
    	}
    	return state;
    }

    /**
     * This method sets user state for client can set whatever user state value.
     * @param state
     */
    public void setUserState(int state) {
        if (isInitialized()) {
        	mContext.setUserState(state);
        }
    }
    
    /**
     * check initialization
     */
    public boolean isInitialized() {
        // mContext is assigned in the constructor, so on any instance returned by getInstance this
        // is true.
        return (mContext != null);
    }

	/**
	 * @return true if not started
	 */
	public boolean isForceStop() {
		// The methods below use mContext without this check and rely on the instance having come
		// from getInstance.
		return !mContext.isStarted();
	}
	
	/**
	 * Posts a start event if not started yet.
	 */
	public void start() {
		// The flag is set only after the post, so a start event is sent only on a transition from
		// stopped to started; repeated calls do nothing.
		if (mContext.isStarted() == false) {
			mContext.getEventBus().post(new GrowthyStartEvent());
			mContext.setStarted(true);
		}
	}

	/**
	 * Posts a stop event if started.
	 */
	public void stop() {
		if (mContext.isStarted() == true) {
			mContext.getEventBus().post(new GrowthyStopEvent());
			mContext.setStarted(false);
		}
	}

	/**
	 * This methods returns the state of offline mode of growthy manager
	 * @return the state of offline mode
	 * @see #setOfflineMode(boolean)
	 */
	public boolean getOfflineMode() {
		return mContext.getOfflineMode();
	}
	
	/**
	 * This methods sets the offline mode and switches the registered manager.
	 * @param offlineMode true to enable offline mode
	 * @see #getOfflineMode()
	 */
	public void setOfflineMode(boolean offlineMode) {
		Log.d(TAG, "setOfflineMode: " + offlineMode);
		// A call with the current mode does nothing, so no events are posted and registrations are
		// not duplicated.
		if (mContext.getOfflineMode() != offlineMode) {
			// Posted before the swap so the manager about to be removed still receives it; the
			// changed event below is posted after, so the newly registered manager receives that
			// one.
			mContext.getEventBus().post(new GrowthyOfflineModeWillChangeEvent(offlineMode));
			mContext.setOfflineMode(offlineMode);
			if (offlineMode) {
				mContext.getEventBus().unregister(mOnlineManager);
				mContext.getEventBus().register(mOfflineManager);
			} else {
				mContext.getEventBus().unregister(mOfflineManager);
				mContext.getEventBus().register(mOnlineManager);
			}
	        mContext.getEventBus().post(new GrowthyOfflineModeChangedEvent(offlineMode));
		}
	}
	// profile apis.
	

	/**
	 * This method record property event passing as json string  
	 * @param jsonString
	 * @param override override flag passed with the profile event
	 * @see #sendProfile(JSONObject, boolean)
	 */
	public void sendProfile(String jsonString, boolean override) {
		JSONObject profile = null;
		// An empty or null string sends an empty profile; malformed JSON is logged and nothing is
		// posted.
		if(TextUtils.isEmpty(jsonString)) {
			profile = new JSONObject();
		} else {
			try {
				profile = new JSONObject(jsonString);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, "JSON exception.", e);
				return;
			}
		}
		sendProfile(profile, override);	
	}

	/**
	 * This method records property event passing as json object
	 * @param profile
	 * @param override override flag passed with the profile event
	 * @see #sendProfile(String, boolean)
	 */
	// user profiles.
	public void sendProfile(JSONObject profile, boolean override) {
		if(profile == null) {
			profile = new JSONObject();
		} 
		mContext.getEventBus().post(new GrowthyProfileEvent(profile, override));
	}

	// custom events.

	/**
	 * This method tracks custom event with json string
	 * @param name Event name
	 * @param property Any object information related Event
	 * @see #trackCustomEvent(String, JSONObject)
	 */
	public void trackCustomEvent(String name, String property) {
		JSONObject propertyObject = null;
		// An empty or null property string becomes an empty object; malformed JSON is logged and
		// the event is dropped.
		if(TextUtils.isEmpty(property)) {
			propertyObject = new JSONObject();
		} else {
			try{
				propertyObject = new JSONObject(property);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, "JSON exception.", e);
				return;
			}
		}
		trackCustomEvent(name,propertyObject);
	}

	/**
	 * This method tracks custom event with JSONObject
	 * @param name Event name
	 * @param property Any object information related Event
	 * @see #trackCustomEvent(String, String)
	 */
	public void trackCustomEvent(String name, JSONObject property) {
		// Events with an empty or null name are silently dropped.
		if(!TextUtils.isEmpty(name)) {
			if(property == null) {
				property = new JSONObject();
			}
			mContext.getEventBus().post(new GrowthyCustomEvent(name,property));
		}
	}

	/**
	 * Posts a flush event for custom events.
	 */
	public void flushCustomEvents() {
		mContext.getEventBus().post(new GrowthyFlushCustomEvent());
	}

	// present presents.
	/**
	 * This method tracks native present sent event
	 * @param receiveUserId User ID for receive
	 * @param productId Item ID
	 * @param productCode User defined present code
	 * @see #flushPresentSentEvents()
	 */
	// NOTE: presents
	public void trackPresentSentEvent(String receiveUserId, String productId, String productCode) {
		mContext.getEventBus().post(new GrowthyPresentSentEvent(mContext.getUserId(), receiveUserId, PresentType.USER, productId, productCode));
	}

	/**
	 * Posts a flush event for present sent events.
	 */
	public void flushPresentSentEvents() {
		mContext.getEventBus().post(new GrowthyFlushPresentSentEvent());
	}

	/**
	 * This method tracks native present received event from user
	 * @param sendUserId Send User ID
	 * @param productId Item ID
	 * @param productCode Item Code managed by client
	 * @see #trackPresentReceivedEventFromAdmin(String, String)
	 */
	public void trackPresentReceivedEventFromUser(String sendUserId, String productId, String productCode) {
		mContext.getEventBus().post(new GrowthyPresentReceivedEvent(sendUserId,mContext.getUserId(), PresentType.USER, productId, productCode));
	}

	/**
	 * This method tracks native present received event from Admin
	 * @param productId Item ID
	 * @param productCode Item Code managed by client
	 * @see #trackPresentReceivedEventFromUser(String, String, String)
	 */
	public void trackPresentReceivedEventFromAdmin(String productId, String productCode) {
		// "admin" is used as the sender id for admin presents.
		mContext.getEventBus().post(new GrowthyPresentReceivedEvent("admin", mContext.getUserId(), PresentType.ADMIN, productId, productCode));
	}

	/**
	 * Posts a flush event for present received events.
	 */
	public void flushPresentReceivedEvents() {
		mContext.getEventBus().post(new GrowthyFlushPresentReceivedEvent());
	}
	
	/**
	 * This method tracks sequential action event
	 * @param action Sequential Action
	 * @param label Sequential Action Label
	 * @see #trackSequentialEvent(String, String, Map)
	 */
	// Sequential events
	public void trackSequentialEvent(String action, String label) {
		trackSequentialEvent(action, label, null);
	}

	public void trackSequentialEvent(String action, String label, Map<String, String> extras) {
    	// The user state is read from preferences at the moment of tracking, so later setUserState
    	// calls do not change events already posted.
    	mContext.getEventBus().post(new GrowthySequentialEvent(action, label, mContext.getUserState(), extras));
    }

	
	/**
	 * Posts a flush event for sequential events.
	 */
    public void flushSequentialEvents() {
    	mContext.getEventBus().post(new GrowthyFlushSequentialEvent());
    }
	
	/**
	 * Posts a flush event for all events.
	 */
	public void flushAllEvents() {
		mContext.getEventBus().post(new GrowthyFlushAllEvent());
	}
	
	/**
	 * Saves the launch uri in SharedPreferences.
	 * @param context Application Context
	 * @param launchUri launch uri to save
	 */
	public static void saveLaunchUri(Context context, Uri launchUri){
    	Log.d(TAG, "is called.");
    	if(launchUri == null) {
    		Log.d(TAG, "Uri is null.");
    		return;
    	}
    	
    	SharedPreferences sp = context.getSharedPreferences("SCC_PrefName", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("LaunchURI",launchUri.toString());
        editor.commit();
        Log.d(TAG, "Save launch uri in SharedPreferences");
        Log.d(TAG, "is finished.");
	}
	
	/**
	 * @hide
	*/
	public GrowthyClientInfo getGrowthyClientInfo() {
        Log.d(TAG, "getGrowthyClientInfo.");
        
        return DeviceInfos.getClientInfo(
        		mContext.getApplicationContext(),
                mContext.getAppId(), 
                UUIDManager.get(mContext.getApplicationContext()),
                mContext.getUserId(),
                mContext.getLoginType(),
                mContext.getMarketCode());
    }

}
