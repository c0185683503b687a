/*
 * Storage keys for employee details and API tokens. The token keys differ in text from those in
 * PreferenceConstants, so a value saved under one set is not found with the other.
 */
package com.pelvania.app.matador_sales.common.constants;

public class SharedPrefConstants {

    public static final String EMPLOYEE_NAME = "EMPLOYEE_NAME";
    public static final String EMPLOYEE_DESIGNATION_NAME = "EMPLOYEE_DESIGNATION_NAME";
    public static final String EMPLOYEE_ID = "EMPLOYEE_ID ";
    public static final String EMPLOYEE_DESIGNATION_ID = "EMPLOYEE_DESIGNATION_ID";
    public final static String EMPLOYEE_IDENTIFIER = "EMPLOYEE_IDENTIFIER";

    public static final String API_TOKEN = "API_TOKEN";
    public static final String API_REFRESH_TOKEN = "API_REFRESH_TOKEN";

}
