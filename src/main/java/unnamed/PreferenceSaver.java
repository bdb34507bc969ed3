package unnamed;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/** Writes one preference value; run on BackgroundExecutor by the settings stores. */
final class PreferenceSaver implements Runnable {
    private final SharedPreferences prefs;
    private final String key;
    private final Object value;

    PreferenceSaver(SharedPreferences prefs, String key, Object value) {
        this.prefs = prefs;
        this.key = key;
        // A set is copied, so later changes to the caller's set are not saved half-way.
        this.value = value instanceof Set ? new HashSet<>((Set<String>) value) : value;
    }

    @Override
    public void run() {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            // Anything not Boolean, Integer or Set must be a String or null, else this cast throws
            // ClassCastException.
            editor.putString(key, (String) value);
        }
        // commit() blocks until the write is done, which is why this runs on BackgroundExecutor
        // and not the main thread.
        editor.commit();
    }
}
