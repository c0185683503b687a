/*
 * Turns a Volley request failure into feedback for the user. handle reads the response body for a
 * server message, then picks a handler by error type. Each handler shows an error toast, and the
 * auth handler also sends the user to the login screen. The handlers all use a static context that
 * is stored only when getInstance creates the single instance, so getInstance must run before
 * handle.
 */
package com.pelvania.app.matador_sales.common.util;

import android.content.Context;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pelvania.app.matador_sales.LoginActivity;
import com.pelvania.app.matador_sales.Network.GenericResponse;
import com.pelvania.matador_sales.R;

import org.json.JSONObject;

public class ErrorUtil {

    private static ErrorUtil errorUtil;
    private static Context context;

    /**
     * Overwrites the shared static context, but this runs only once, so later getInstance calls
     * keep the first context.
     */
    private ErrorUtil(Context context) {
        ErrorUtil.context = context;
    }

    public static synchronized ErrorUtil getInstance(Context context) {
        if (null == errorUtil) {
            errorUtil = new ErrorUtil(context);
        }
        return errorUtil;
    }

    /**
     * A null error, or any error type not listed below, falls through to the auth handler. The
     * parsed message is used only for ServerError.
     */
    public static void handle(VolleyError error) {
        String message = null;
        if (error != null && error.networkResponse != null) {

            try {

                // the raw body is kept as the message if it cannot be parsed
                message = new String(error.networkResponse.data, "UTF-8");

                JSONObject object = new JSONObject(message);
                Gson gson = new Gson();
                // If the body parses but has no message field, message becomes null, and the
                // server handler then shows the generic server error string.
                GenericResponse response = gson.fromJson(object.toString(), GenericResponse.class);
                message = response.message;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (error instanceof AuthFailureError) {
            handleAuthError();

        } else if (error instanceof TimeoutError) {
            handleTimeOutError();

        } else if (error instanceof ServerError) {
            handleServerError(message);

        } else if (error instanceof NetworkError) {
            handleNetworError();

        } else if (error instanceof ParseError) {
            handleParseError();

        } else {
            handleAuthError();
        }
    }

    private static void handleAuthError() {
        ToastUtil.showErrorToast(context, context.getResources().getString(R.string.please_login_again));
        // The new-task flag lets the login screen start from a non-Activity context such as the
        // stored one.
        context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static void handleTimeOutError() {
        ToastUtil.showErrorToast(context, context.getResources().getString(R.string.timeout_error));
    }

    private static void handleServerError(String message) {
        if (message == null) {
            ToastUtil.showErrorToast(context, context.getResources().getString(R.string.server_error));
        } else {
            ToastUtil.showErrorToast(context, message);
        }
    }

    private static void handleNetworError() {
        ToastUtil.showErrorToast(context, context.getResources().getString(R.string.no_internet));
    }

    private static void handleParseError() {
        ToastUtil.showErrorToast(context, context.getResources().getString(R.string.parse_error));
    }
}
