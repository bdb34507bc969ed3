/*
 * Supplies one device-wide identifier, a hyphen-free random UUID, cached in a static field after
 * first use. The first get() tries to read it from a file under external storage, where it is
 * stored as AES256-encrypted JSON. If that fails, it generates a new one and writes it back under
 * a file lock, retrying the lock a few times. A failed write leaves the cache empty, so the next
 * get() repeats the whole load-or-create attempt.
 */
package com.linecorp.common.android.growthy;

import android.content.Context;
import android.os.Environment;

import com.linecorp.common.android.growthy.util.AES256;
import com.linecorp.common.android.growthy.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class UUIDManager {
    
    private static final String TAG = UUIDManager.class.getName();
    
    private static final String FNAME = "com.linecorp.trident.keychain";
    private static final String FNAME_SD_SUBDIR = "/ZW4U99SQQ3.com.linecorp.trident.shared";
    private static final String UUID_KEY = "com.linecorp.trident.uuid";
    private static final int MAX_RETRY_TIMES = 5;
    private static final int SLEEP_TIME_MILLISECONDS = 100;
    
    /**
     * Process-wide cached value. It stays null until a load or a successful store, and once set it
     * is returned without touching the file again.
     */
    private static String mUUID = null;
    private static final Object sInstanceLock = new Object();
    
    private UUIDManager() {
    }

    /** Initialize the UUID.
     * @param context the Context.
     * @return the initialized UUID or null.
     */
    private synchronized static String init(Context context) {
        if (mUUID != null) {
            return mUUID;
        }
        
        mUUID = loadFromSharedKeyChain();
        Log.d(TAG, "loadFromSharedKeyChain uuid:" + mUUID);
        // Reached when the file is absent, undecryptable, malformed or lacks the key. mUUID is
        // null here, so makeAndSave generates a fresh value.
        if (mUUID == null) {
            mUUID = makeAndSave();
        }
        return mUUID;
    }
    
    /**
     * Returns the cached value, or runs init under sInstanceLock. A null return means load and
     * store both failed, and the next call tries again.
     */
    public static String get(Context context) {
        synchronized (sInstanceLock) {
            if (mUUID == null) {
                return init(context);
            } else {
                return mUUID;
            }
        }
    }
    
    private static String makeAndSave() {
        String uuid = null;
        if (mUUID == null) {
            // Makes a new UUID
            uuid = UUID.randomUUID().toString();
            // The 36-character form with four hyphens becomes 32 hex characters.
            uuid = uuid.replaceAll("-", "");
        } else {
            uuid = mUUID;
        }
        Log.d(TAG, "makeAndSave uuid:" + uuid);
        
        // store a UUID to SharedKeyChain
        boolean isSuccess = storeUUIDToSharedKeyChain(uuid);
        
        // return a new uuid or null.
        if (isSuccess) {
            return uuid;
        } else {
            // Nothing is cached, so the caller gets null for now and a later get() retries reading
            // or writing the file.
            mUUID = null;
            uuid = null;
            return uuid;
        }
    }
    
    /** Loads a UUID from the SharedKeyChain.
     * @return the UUID in the SharedKeyChain or null.
     */
    private static String loadFromSharedKeyChain() {
        File f = new File(getSharedKeyChainPath(), FNAME);
        if (f.exists()) {
            // The whole file is read in one readFully call, sized from its length cast to int.
            byte[] data = new byte[(int)f.length()];
            RandomAccessFile file = null;
            try {
                file = new RandomAccessFile(f, "r");
                // Read data.
                file.readFully(data);
                // A null from decryption is treated like an absent file.
                data = AES256.getInstance().decrypt(data);
                if (data == null) {
                    return null;
                }
                
                // JSON parse.
                JSONTokener t = new JSONTokener(new String(data));
                JSONObject obj = (JSONObject) t.nextValue();
                // A missing key throws JSONException, which is caught below and ends in a null
                // return.
                return obj.getString(UUID_KEY);
            } catch (JSONException e) {
                Log.e(TAG, "Failed to parse json data. " + e);
            } catch (IOException e) {
                Log.e(TAG, "Failed to read file. " + e);
            } finally {
                if (file != null) {
                    try {
                        file.close();
                    } catch (IOException e) {
                        // Ignored
                    }
                }
            }
        }
        return null;
    }
    
    /** Store a UUID to the SharedKeyChain.
     * @param uuid the UUID.
     * @return true if succeeded.
     */
    private static boolean storeUUIDToSharedKeyChain(String uuid) {
        File f = new File(getSharedKeyChainPath(), FNAME);
        // Create the directories leading up to the file specified.
        f.getParentFile().mkdirs();
        
        FileLock lock = null;
        RandomAccessFile file = null;
        boolean result = false;
        try {
            file = new RandomAccessFile(f, "rw");
            // JSON create.
            JSONObject obj = new JSONObject();
            obj.put(UUID_KEY, uuid);
            byte[] data = obj.toString().getBytes();
            data = AES256.getInstance().encrypt(data);
            
            // Up to five tryLock attempts, sleeping 100 ms after each miss, so at most 500 ms of
            // waiting before giving up with no lock.
            int retry = 0;
            while (retry++ < MAX_RETRY_TIMES) {
                lock = file.getChannel().tryLock();
                if (lock == null) {
                    Thread.sleep(SLEEP_TIME_MILLISECONDS);
                } else {
                    // Lock was acquired.
                    break;
                }
            }
            
            // Without the lock or with a null encryption result, the file is left untouched and
            // false is returned.
            if (lock == null || data == null) {
                return result;
            } else {
                file.write(data);
                // A longer earlier file would keep its tail and fail to decrypt.
                file.setLength(data.length);
                result = true;
                return result; // Success to store a UUID to SharedKeyChain.
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to write file. " + e);
        } catch (JSONException e) {
            Log.e(TAG, "Failed to create json data. " + e);
        } catch (InterruptedException e) {
            Log.e(TAG, "Sleep interrupted. " + e);
        } finally {
            // The lock is released before the file closes, in the finally block, so it runs on
            // success, early return and every caught exception.
            if (lock != null && lock.isValid()) {
                try {
                    lock.release();
                } catch (IOException e) {
                    // Ignored
                }
            }
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    // Ignored
                }
            }
        }
        return result;
    }

    private static String getSharedKeyChainPath() {
        // The file sits outside the app's private directory, on the external storage root, and the
        // file lock coordinates concurrent writers.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + FNAME_SD_SUBDIR;
    }
    
    
}
