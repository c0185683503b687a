package com.pelvania.app.matador_sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvania.app.matador_sales.common.util.ErrorUtil;
import com.pelvania.app.matador_sales.common.util.SharedPrefManager;
import com.pelvania.matador_sales.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import salesapi.SalesApiServer;

/**
 * Runs each test against a fresh sales API stand-in. The app's singletons keep the first context
 * for the life of the process, so each test starts them anew, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String SR_ID = "101017";
    public static final String SR_PASS = "sr1234";
    public static final String TSM_ID = "101015";
    public static final String TSM_PASS = "tsm123";
    public static final String API = "https://sales-api.example:1991/api/v1";

    protected SalesApiServer server;

    @Before
    public void startServer() throws Exception {
        setStatic(SharedPrefManager.class, "instance", null);
        setStatic(ErrorUtil.class, "errorUtil", null);
        server = SalesApiServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Restarts the stand-in on a copy of the seed with one piece of text replaced. */
    protected void restartWithSeed(String text, String replacement) throws Exception {
        server.stop();
        Path seed = Files.createTempFile("seed", ".json");
        String json = new String(Files.readAllBytes(Paths.get("stubs/sales-api/seed.json")), StandardCharsets.UTF_8);
        Files.write(seed, json.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
        server = SalesApiServer.start(seed.toString());
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper, where Volley delivers its answers, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Advancing the clock lets frames run too, so pagers and spinners lay out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Waits until the activity starts another one, and returns its intent. */
    public static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Starts the app by its launcher, as a person opening it does. */
    public static Activity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Signs in on the login screen and returns the intent of the home that it opens. */
    public static Intent signIn(String user, String password) {
        LoginActivity login = open(LoginActivity.class, nextStarted(launch()));
        ((EditText) login.findViewById(R.id.input_username)).setText(user);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return nextStarted(login);
    }

    /** Lays the list out, so that its rows are bound, and returns the row views. */
    public static List<View> rows(RecyclerView list) {
        // No animations run here: without this, removed and changed rows linger as extra children.
        list.setItemAnimator(null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** Waits until the list is shown, then returns its rows. */
    public static List<View> listed(View root, int id) {
        waitFor(() -> root.findViewById(id).getVisibility() == View.VISIBLE);
        return rows((RecyclerView) root.findViewById(id));
    }

    public static List<View> listed(Activity activity, int id) {
        return listed(activity.getWindow().getDecorView(), id);
    }

    /** The row whose view of this id shows this text. */
    public static View row(List<View> rows, int id, String text) {
        for (View row : rows) {
            if (text(row, id).equals(text)) return row;
        }
        throw new AssertionError("no row " + text);
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under root that shows this text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Calls the API as the signed-in user, to read what the server holds. */
    public static String call(String method, String path, String body) throws Exception {
        return callAs(SharedPrefManager.getAPIToken(), method, path, body);
    }

    /** The SR orders at Karim Traders and visits Salam Shop on Mirpur, over the API. */
    static void srWorksToday() throws Exception {
        String sr = tokenOf(SR_ID, SR_PASS);
        callAs(sr, "POST", "/order/create", "{\"outletId\": 2, \"productIdQuantityMap\": {\"1\": 12}}");
        callAs(sr, "POST", "/outlet/sr/visit/2", "{\"outletId\": 3}");
    }

    /** Signs in over the API alone, for a second user, and returns the token. */
    public static String tokenOf(String user, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(API + "/auth/signin").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"employee_identifier\": \"" + user + "\", \"password\": \"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        return connection.getHeaderField("token");
    }

    public static String callAs(String token, String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(API + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("token", token);
        connection.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
