/*
 * Checks which screen a launch opens: login when nobody is signed in, otherwise the signed-in
 * role's home, SR or TSM, until the logout button on that home is clicked.
 */
package com.pelvania.app.matador_sales;

import static org.junit.Assert.assertEquals;

import com.pelvania.app.matador_sales.sr.activitis.SrMainActivity;
import com.pelvania.app.matador_sales.tsm.activities.TsmMainActivity;

import org.junit.Test;

/** Job 1 (Start) and job 5 (Sign out). */
public class StartTest extends AppTest {

    @Test
    public void nobodySignedInOpensLogin() {
        open(LoginActivity.class, nextStarted(launch()));
    }

    @Test
    public void signedInSrStartsOnSrHomeUntilSignOut() {
        SrMainActivity home = open(SrMainActivity.class, signIn(SR_ID, SR_PASS));
        // Launching again while signed in must skip login and go straight back to the role's home
        // screen.
        assertEquals(SrMainActivity.class.getName(), nextStarted(launch()).getComponent().getClassName());

        home.findViewById(com.pelvania.matador_sales.R.id.logout).performClick();
        // Logout must lead to login from the home screen itself, and a fresh launch afterwards
        // must also open login, so signing out outlasts the current screen.
        open(LoginActivity.class, nextStarted(home));
        open(LoginActivity.class, nextStarted(launch()));
    }

    @Test
    public void signedInTsmStartsOnTsmHomeUntilSignOut() {
        TsmMainActivity home = open(TsmMainActivity.class, signIn(TSM_ID, TSM_PASS));
        assertEquals(TsmMainActivity.class.getName(), nextStarted(launch()).getComponent().getClassName());

        home.findViewById(com.pelvania.matador_sales.R.id.logout).performClick();
        open(LoginActivity.class, nextStarted(home));
        open(LoginActivity.class, nextStarted(launch()));
    }
}
