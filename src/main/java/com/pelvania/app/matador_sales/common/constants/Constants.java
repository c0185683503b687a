/*
 * App-wide fixed values: app identity, debug flags, the outlet distance limit, designation ids,
 * schedule and parity codes, and fixed login values.
 */
package com.pelvania.app.matador_sales.common.constants;

public class Constants {


    //App info
    public static final String ApplicationPackage = "com.pelvania.matador_sales";
    public static final String ApplicationTag = "FIELDSALES";
    public static final int AppVersion = 17;
    // Debug Flag
    public static final boolean DEBUG = false;

    /**
     * DEBUG_TSO and DEBUG_SR copy DEBUG, so changing DEBUG switches all three.
     */
    public static final boolean DEBUG_TSO = DEBUG;

    public static final boolean DEBUG_SR = DEBUG;
    public static final String SUCCESS = "Success";

    // Outlet add constraint
    public static final double DISTANCE_THRESHOLD = 30;


    // SR or TSM designation
    public static final int SR = 7;
    public static final int TSM = 5;

    public static final int WEEKLY = 0;
    public static final int BIWEEKLY = 1;

    /**
     * Odd and EVEN are 1 and 2, while WEEKLY and BIWEEKLY start at 0.
     */
    public static final int Odd = 1;
    public static final int EVEN = 2;

    public static final String TSM_ID = "101015";
    public static final String TSM_PASS = "YOUR_TSM_PASSWORD";

    public static final String SR_ID = "101017";
    public static final String SR_PASS = "YOUR_SR_PASSWORD";

}
