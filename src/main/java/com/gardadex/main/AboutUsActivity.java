/*
 * Sets up a navigation-drawer screen with the "About App" title and fills the version text view
 * from this package's versionName in the PackageManager.
 */
package com.gardadex.main;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.gardadex.R;

/**
 * Shows the installed version of the app.
 */

public class AboutUsActivity extends NavigationDrawerActivity {


    TextView versionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);
        getSupportActionBar().setTitle("About App");

        versionView = findViewById(R.id.version);

        try {
            // Flag 0 asks for basic package info only. If the lookup throws NameNotFoundException,
            // the stack trace is printed and the text view keeps its layout text.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            versionView.setText("Version : " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
