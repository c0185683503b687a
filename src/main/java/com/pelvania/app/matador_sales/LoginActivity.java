/*
 * Shows the sign-in form, checks the minimum app version as soon as the screen is built, and sends
 * the credentials to the server through POSTLogin. onCreate binds the views, wires the button and
 * checkbox listeners, then starts the version request. The login button runs validate before any
 * network call. The activity itself receives the login reply and, depending on the returned role
 * id, starts one of two main screens and finishes. A server version newer than
 * Constants.AppVersion, or a value of zero, covers the screen with a non-cancelable dialog whose
 * only button finishes the activity.
 */
package com.pelvania.app.matador_sales;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvania.app.matador_sales.Network.login.LoginResponseReceiver;
import com.pelvania.app.matador_sales.Network.login.POSTLogin;
import com.pelvania.app.matador_sales.Network.version.GETMinVersion;
import com.pelvania.app.matador_sales.Network.version.MinimumVersionResponseListener;
import com.pelvania.app.matador_sales.Network.version.Version;
import com.pelvania.app.matador_sales.common.constants.Constants;
import com.pelvania.app.matador_sales.common.util.AppUtil;
import com.pelvania.app.matador_sales.sr.activitis.SrMainActivity;
import com.pelvania.app.matador_sales.tsm.activities.TsmMainActivity;
import com.pelvania.matador_sales.R;

public class LoginActivity extends AppCompatActivity implements LoginResponseReceiver {

    private EditText userNameEditText;
    private EditText passwordEditText;
    private Button loginButton;
    private CheckBox showPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run before setupButtonActions, because the listeners are attached to the fields
        // this method fills.
        setupUIElements();
        setupButtonActions();
        getMinVersion();
    }

    private void setupUIElements() {
        userNameEditText = findViewById(R.id.input_username);
        passwordEditText = findViewById(R.id.input_password);
        loginButton = findViewById(R.id.btn_login);
        showPassword = findViewById(R.id.show_password);
    }

    private void setupButtonActions() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                login();
            }
        });
        showPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked: switches to a visible-password text type so the typed characters
                    // show.
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    // Unchecked: applies the password transformation so the characters are masked
                    // again.
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    public void login() {
        // Leading and trailing spaces are stripped from the values that are sent, e.g. " abc1 "
        // goes out as "abc1".
        String userName = userNameEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        // validate marks every invalid field before returning false, so no request is sent while
        // an error is shown.
        if (!validate()) {
            return;
        }
        // This activity is both the Context and the LoginResponseReceiver that later gets
        // onLoginResponseReceived.
        POSTLogin postLogin = new POSTLogin(this, this);
        postLogin.requestLogin(userName, password);
    }

    /**
     * Returns true only when the username is non-empty and the password is 4 to 10 characters
     * long, inclusive; e.g. "abc" fails and "abcd" passes. Each field's error is set or cleared on
     * every call, so a corrected field loses its old message even while the other field is still
     * wrong.
     */
    public boolean validate() {
        boolean valid = true;

        String username = userNameEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        if (username.isEmpty()) {
            userNameEditText.setError(getString(R.string.invalid_username_password));
            valid = false;
        } else {
            userNameEditText.setError(null);
        }

        if (password.isEmpty() || password.length() < 4 || password.length() > 10) {
            passwordEditText.setError(getString(R.string.password_too_short_or_long));
            valid = false;
        } else {
            passwordEditText.setError(null);
        }
        return valid;
    }

    public void launchSrMainActivity() {
        startActivity(new Intent(this, SrMainActivity.class));
        // Finishing after startActivity removes the login screen from the back stack, so Back does
        // not return to it.
        finish();
    }

    public void launchTsmMainActivity() {
        startActivity(new Intent(this, TsmMainActivity.class));
        finish();
    }

    /**
     * Public with a single View parameter, so a layout can bind it as an onClick handler; it opens
     * a fixed web address with ACTION_VIEW.
     */
    public void GotoPelvaNia(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("http://company.example"));
        startActivity(i);
    }

    private void getMinVersion() {
        MinimumVersionResponseListener minimumVersionResponseListener = new MinimumVersionResponseListener() {
            @Override
            public void onMinimumVersionResponse(Version version) {
                // A null version produces no dialog and leaves the login form usable.
                if (version != null) {
                    // MatadorInSales arrives as text and is compared as a float, e.g. "2.0"
                    // becomes 2.0f.
                    float matadorInSrVersion = Float.parseFloat(version.MatadorInSales);
                    // Example: with AppVersion 1.5, a server value of 2.0 shows the update dialog,
                    // while 1.0 shows nothing.
                    if (Constants.AppVersion < matadorInSrVersion) {
                        // Non-cancelable, so Back or an outside touch cannot dismiss it; the user
                        // must press OK.
                        new AlertDialog.Builder(LoginActivity.this)
                                .setMessage("There is an update available. Please Update")
                                .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens the store listing and then closes this screen.
                                        AppUtil.openPlayStore(LoginActivity.this);
                                        finish();
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    } else if (matadorInSrVersion == 0) {
                        new AlertDialog.Builder(LoginActivity.this)
                                .setMessage("Server maintenance ongoing. Please have patience")
                                .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .setCancelable(false)
                                .show();

                    }
                }
            }
        };

        GETMinVersion getMinVersion = new GETMinVersion();
        getMinVersion.getMinimumVersion(this, minimumVersionResponseListener);
    }

    @Override
    public void onLoginResponseReceived(boolean success, int roleId) {
        // Routing uses roleId alone; any id other than Constants.SR or Constants.TSM shows a toast
        // and keeps the form open for another try.
        switch (roleId) {
            case Constants.SR:
                launchSrMainActivity();
                break;
            case Constants.TSM:
                launchTsmMainActivity();
                break;
            default:
                Toast.makeText(this, R.string.please_login_again, Toast.LENGTH_LONG).show();
        }
    }
}
