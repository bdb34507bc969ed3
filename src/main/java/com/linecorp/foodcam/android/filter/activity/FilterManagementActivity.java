package com.linecorp.foodcam.android.filter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.BaseActivity;
import unnamed.FilterManagementFragment;

/**
 * Filter management (favourites), opened from the Manage row of the camera's or the editor's
 * filter strip; the screen id names the opener for analytics.
 */
public class FilterManagementActivity extends BaseActivity implements FilterManagementFragment.FinishListener {
    private static final String EXTRA_SCREEN_ID = "screenId";

    public static void start(Activity activity, String screenId) {
        activity.startActivity(new Intent(activity, FilterManagementActivity.class).putExtra(EXTRA_SCREEN_ID, screenId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the framework.
        FilterManagementFragment fragment = (FilterManagementFragment) getFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null) {
            fragment = new FilterManagementFragment();
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
        // Also runs for a fragment the framework restored, so the screen id and listener are set
        // again after recreation.
        fragment.setScreenId(getIntent().getStringExtra(EXTRA_SCREEN_ID));
        fragment.setFinishListener(this);
    }

    @Override
    public void onFinish() {
        // The fragment asks to close through this callback.
        finish();
    }
}
