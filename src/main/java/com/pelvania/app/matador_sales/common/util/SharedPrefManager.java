/*
 * Stores login tokens and employee details in a private preferences file named MATADOR. The file
 * handle is a static field set only when getInstance first builds the instance. getInstance must
 * therefore run before any static getter or saver, which would otherwise hit a null handle. Writes
 * use apply, so they are saved in the background.
 */
package com.pelvania.app.matador_sales.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SharedPrefManager {

    private static SharedPreferences pref;
    private static SharedPrefManager instance;

    private SharedPrefManager() {
    }

    private SharedPrefManager(Context context) {
        pref = context.getSharedPreferences("MATADOR", Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used to open the preferences.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPrefManager(context);
        }
        return instance;
    }

    public void saveAPIToken(String apiToken) {
        pref.edit().putString("API_TOKEN", apiToken).apply();
    }

    public static String getAPIToken() {
        return pref.getString("API_TOKEN", null);
    }

    public void removeAPIToken() {
        pref.edit().remove("API_TOKEN").apply();
    }

    public void saveEmployeeName(String name) {
        LoggerUtil.debug("MATADOR", name);
        pref.edit().putString("EMPLOYEE_NAME", name).apply();
    }

    public static String getEmployeeName() {
        return pref.getString("EMPLOYEE_NAME", "Not found");
    }

    public void saveEmployeeDesignation(String designationName) {
        pref.edit().putString("EMPLOYEE_DESIGNATION_NAME", designationName).apply();
    }

    public static String getEmployeeDesignation() {
        return pref.getString("EMPLOYEE_DESIGNATION_NAME", null);
    }

    public static void saveEmployeeIdentifier(String identifier) {
        pref.edit().putString("EMPLOYEE_IDENTIFIER", identifier).apply();
    }

    public static String getEmployeeIdentifier() {
        return pref.getString("EMPLOYEE_IDENTIFIER", null);
    }

    public void saveEmployeeId(int id) {
        // Save and get share this exact key, trailing space included. A missing id reads as 0, as
        // does a missing role below.
        pref.edit().putInt("EMPLOYEE_ID ", id).apply();
    }

    public static int getEmployeeId() {
        return pref.getInt("EMPLOYEE_ID ", 0);
    }

    public static void saveEmployeeRole(int id) {
        pref.edit().putInt("EMPLOYEE_DESIGNATION_ID", id).apply();
    }

    public static int getEmployeeRole() {
        return pref.getInt("EMPLOYEE_DESIGNATION_ID", 0);
    }

    public void saveAPIRefreshToken(String refreshToken) {
        pref.edit().putString("API_REFRESH_TOKEN", refreshToken).apply();
    }

    public static String getAPIRefreshToken() {
        return pref.getString("API_REFRESH_TOKEN", null);
    }

    /**
     * Logged in means only that an API token is stored; the refresh token is not checked.
     */
    public static boolean isLoggedIn() {
        String apiToken = pref.getString("API_TOKEN", null);
        return apiToken != null;
    }

    /**
     * Builds request headers from the stored tokens. A header value is null when its token was
     * never saved or was removed.
     */
    public static Map getAuth() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("token", getAPIToken());
        headers.put("refresh-token", getAPIRefreshToken());
        headers.put("Content-Type", "application/json");
        return headers;
    }
}
