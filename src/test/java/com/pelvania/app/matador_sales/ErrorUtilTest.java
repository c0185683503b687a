/*
 * Feeds ErrorUtil.handle one Volley error of each kind in turn and, after each, compares the
 * latest toast with the expected text, so every case overwrites the previous toast and is checked
 * on its own.
 */
package com.pelvania.app.matador_sales;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.pelvania.app.matador_sales.common.util.ErrorUtil;
import com.pelvania.matador_sales.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

/** Job 22: each kind of failed request shows its own text. */
public class ErrorUtilTest extends AppTest {

    @Test
    public void eachErrorKindShowsItsText() {
        Application app = RuntimeEnvironment.getApplication();
        // ErrorUtil is set up with the application before any handle call, because AppTest clears
        // its static errorUtil field before every test.
        ErrorUtil.getInstance(app);

        ErrorUtil.handle(new TimeoutError());
        assertEquals(app.getString(R.string.timeout_error), ShadowToast.getTextOfLatestToast());
        ErrorUtil.handle(new ParseError());
        assertEquals(app.getString(R.string.parse_error), ShadowToast.getTextOfLatestToast());
        ErrorUtil.handle(new NetworkError());
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());

        // A server error whose JSON body has no message falls back to the generic server text; one
        // that carries a message shows that message itself.
        byte[] noMessage = "{\"status\": 500}".getBytes(StandardCharsets.UTF_8);
        ErrorUtil.handle(new ServerError(new NetworkResponse(500, noMessage, false, 0, null)));
        assertEquals(app.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        byte[] withMessage = "{\"message\": \"Stock is closed\"}".getBytes(StandardCharsets.UTF_8);
        ErrorUtil.handle(new ServerError(new NetworkResponse(500, withMessage, false, 0, null)));
        assertEquals("Stock is closed", ShadowToast.getTextOfLatestToast());
    }
}
