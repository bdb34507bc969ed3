package unnamed;

import android.app.Activity;

/** Base of the app's plain (non-fragment-host) screens. */
public class BaseActivity extends Activity {
}
