/*
 * Keeps a single flag, "agreed", in the private "agreement_pref" preferences of the application
 * context, reached through one lazily created instance that holds no state of its own. The flag
 * reads false until setAgreed first stores a value.
 */
package unnamed;

import android.content.Context;

import com.linecorp.foodcam.android.FoodApplication;

/**
 * Whether the user agreed to the terms of use and the privacy policy, kept in "agreement_pref".
 */
public final class AgreementManager {
    private static AgreementManager instance;

    public static AgreementManager getInstance() {
        if (instance == null) {
            instance = new AgreementManager();
        }
        return instance;
    }

    private AgreementManager() {
    }

    public final boolean isAgreed() {
        return FoodApplication.getContext().getSharedPreferences("agreement_pref", Context.MODE_PRIVATE)
                .getBoolean("agreed", false);
    }

    public final void setAgreed(boolean agreed) {
        // apply() updates the in-memory preferences at once, so a following isAgreed sees the new
        // value, and writes to disk asynchronously without reporting failure.
        FoodApplication.getContext().getSharedPreferences("agreement_pref", Context.MODE_PRIVATE).edit()
                .putBoolean("agreed", agreed).apply();
    }
}
