/*
 * Drives the login screen with Robolectric against the test server. It checks what
 * SharedPrefManager keeps after a sign-in, field validation, the show-password box, the
 * minimum-version dialog raised from a rewritten seed, the company link, the no-network toast, and
 * the return to login when the server refuses a token. Each test reaches the login screen the way
 * the app does: it launches MainActivity and opens the activity that MainActivity starts, and open
 * fails at once if that activity is not LoginActivity.
 */
package com.pelvania.app.matador_sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelvania.app.matador_sales.common.util.SharedPrefManager;
import com.pelvania.app.matador_sales.sr.activitis.SrMainActivity;
import com.pelvania.matador_sales.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;



/** Jobs 2 (Sign in), 3 (Version check), 4 (Company link) and 22 (Errors and no network). */
public class LoginTest extends AppTest {

    private LoginActivity loginScreen() {
        return open(LoginActivity.class, nextStarted(launch()));
    }

    /**
     * Fills both fields and presses the button in one step, so validation and any request both
     * start from this click.
     */
    private void type(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.input_username)).setText(user);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void signInKeepsTokenAndEmployee() {
        assertEquals(SrMainActivity.class.getName(), signIn(SR_ID, SR_PASS).getComponent().getClassName());
        // Both tokens must be stored, including the access token that later API calls send in
        // their token header.
        assertTrue(SharedPrefManager.getAPIToken() != null && SharedPrefManager.getAPIRefreshToken() != null);
        assertEquals("Rafiq Islam", SharedPrefManager.getEmployeeName());
        assertEquals(7, SharedPrefManager.getEmployeeRole());
    }

    @Test
    public void fieldsAreCheckedBeforePosting() {
        LoginActivity login = loginScreen();
        // An empty user ID and a three-letter password each get their own field error.
        type(login, "", "abc");
        EditText user = login.findViewById(R.id.input_username);
        EditText password = login.findViewById(R.id.input_password);
        assertEquals(login.getString(R.string.invalid_username_password), user.getError().toString());
        assertEquals(login.getString(R.string.password_too_short_or_long), password.getError().toString());

        // With a valid ID the user error clears, but an eleven-letter password is still refused,
        // so the accepted length lies between three and eleven; six letters, as in SR_PASS, pass.
        // No next screen has started.
        type(login, SR_ID, "abcdefghijk");
        assertNull(user.getError());
        assertEquals(login.getString(R.string.password_too_short_or_long), password.getError().toString());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsServersMessage() {
        LoginActivity login = loginScreen();
        type(login, SR_ID, "wrong1");
        // The toast text comes from the server's answer, which arrives later through the main
        // looper, so the test waits for it.
        waitFor(() -> ShadowToast.showedToast("Invalid user ID or password"));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void showPasswordShowsIt() {
        LoginActivity login = loginScreen();
        ((CheckBox) login.findViewById(R.id.show_password)).setChecked(true);
        int type = ((EditText) login.findViewById(R.id.input_password)).getInputType();
        // The variation bits are masked out because the input type also carries the text class.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, type & InputType.TYPE_MASK_VARIATION);
    }

    private LoginActivity withMinVersion(String version) throws Exception {
        // Restarts the server with the seed's minVersion of 17 replaced, then waits for the alert
        // that the version check raises.
        restartWithSeed("\"minVersion\": \"17\"", "\"minVersion\": \"" + version + "\"");
        LoginActivity login = open(LoginActivity.class, nextStarted(launch()));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return login;
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        LoginActivity login = open(LoginActivity.class, nextStarted(launch()));
        // Waits until every dialog shown so far has closed, so the version answer has arrived,
        // before checking that none of them was an alert.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(login.isFinishing());
    }

    @Test
    public void higherVersionAsksForUpdate() throws Exception {
        LoginActivity login = withMinVersion("18");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Idling the looper runs the neutral button's click, which must start an ACTION_VIEW whose
        // data names the app's package.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().contains("id=com.pelvania.matador_sales"));
    }

    @Test
    public void versionZeroMeansMaintenanceAndOkCloses() throws Exception {
        // A minVersion of 0 is the maintenance case: the same neutral button finishes the screen
        // and starts nothing.
        LoginActivity login = withMinVersion("0");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void companyLinkOpensCompanyPage() {
        LoginActivity login = loginScreen();
        withText(login.getWindow().getDecorView(), login.getString(R.string.company_link)).performClick();
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals("http://company.example", page.getDataString());
    }

    @Test
    public void noConnectionShowsToast() {
        LoginActivity login = loginScreen();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, NetworkUtil.isConnectionAvailable returns false, so the toast is
        // checked right after the click with no wait.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        type(login, SR_ID, SR_PASS);
        assertTrue(ShadowToast.showedToast(login.getString(R.string.check_internet_connection)));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void refusedTokenSendsToLogin() throws Exception {
        SrMainActivity home = open(SrMainActivity.class, signIn(SR_ID, SR_PASS));
        // Signing out over the API makes the server refuse the stored token. The next request,
        // from the offers screen, must send the user back to login with a toast.
        call("POST", "/auth/signout", null);
        home.findViewById(R.id.sr_offers).performClick();
        OfferActivity offers = open(OfferActivity.class, shadowOf(home).getNextStartedActivity());
        Intent login = nextStarted(offers);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(home.getString(R.string.please_login_again), ShadowToast.getTextOfLatestToast());
    }
}
