/*
 * Acts as a startup router with no layout of its own. It initialises the error and preference
 * helpers, then sends a logged-in user to the screen for their stored role and everyone else to
 * LoginActivity. It finishes itself on every path, so it never stays on the back stack.
 */
package com.pelvania.app.matador_sales;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelvania.app.matador_sales.common.constants.Constants;
import com.pelvania.app.matador_sales.common.util.ErrorUtil;
import com.pelvania.app.matador_sales.common.util.SharedPrefManager;
import com.pelvania.app.matador_sales.sr.activitis.SrMainActivity;
import com.pelvania.app.matador_sales.tsm.activities.TsmMainActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both getInstance calls are made for their setup effect and their return values are
        // discarded; they run before the static isLoggedIn check.
        ErrorUtil.getInstance(getApplicationContext());
        SharedPrefManager.getInstance(this);
        if (SharedPrefManager.isLoggedIn()) {
            launchDesiredActivityBasedOnRole();
        } else {
            launchLoginActivity();
        }
    }

    public void launchDesiredActivityBasedOnRole() {
        SharedPrefManager.getInstance(this);
        switch (SharedPrefManager.getEmployeeRole()) {
            case Constants.SR:
                launchSrMainActivity();
                break;
            case Constants.TSM:
                launchTsmMainActivity();
                break;
            default:
                // An unrecognised stored role falls back to the login screen.
                launchLoginActivity();
        }
    }

    public void launchSrMainActivity() {
        startActivity(new Intent(this, SrMainActivity.class));
        finish();
    }

    public void launchTsmMainActivity() {
        startActivity(new Intent(this, TsmMainActivity.class));
        finish();
    }

    public void launchLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
