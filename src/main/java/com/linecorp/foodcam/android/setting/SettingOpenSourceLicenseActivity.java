/*
 * Shows the bundled open source license text. onCreate wires the back button to onBackPressed,
 * looks up the text view and starts a LicenseLoader on a BackgroundTaskRunner. The loader fills
 * licenseText from an asset in process and copies it into licenseView in onComplete, which is why
 * both fields are package-visible. Back presses just finish the screen.
 */
package com.linecorp.foodcam.android.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.linecorp.haiio.android.R;

import unnamed.BaseActivity;
import unnamed.Logger;
import unnamed.LoggerFactory;
import unnamed.BackgroundTaskRunner;

public class SettingOpenSourceLicenseActivity extends BaseActivity {
    /**
     * A shared logger that LicenseLoader also uses to report read failures.
     */
    public static final Logger LOG = LoggerFactory.DEFAULT;
    private BackgroundTaskRunner licenseTask;
    TextView licenseView;
    String licenseText;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SettingOpenSourceLicenseActivity.class));
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_open_source_license_layout);
        findViewById(R.id.setting_title_back_button).setOnClickListener(new CloseLicenseListener(this));
        // licenseView must be assigned before the task starts, because the loader's onComplete
        // writes to it.
        this.licenseView = (TextView) findViewById(R.id.open_source_license_text);
        // The runner is kept in a field that holds this screen's single load task.
        this.licenseTask = new BackgroundTaskRunner(new LicenseLoader(this));
        this.licenseTask.execute();
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        finish();
    }
}
