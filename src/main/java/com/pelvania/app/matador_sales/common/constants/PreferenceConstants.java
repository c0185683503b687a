/*
 * Key strings under which the signed-in user's profile fields, API tokens and a first-launch flag
 * are stored and read; the writer and the reader must use the same key.
 */
package com.pelvania.app.matador_sales.common.constants;

public class PreferenceConstants {
    public static final String NAME = "name";
    public static final String PIC_URL = "pic_url";
    public static final String DESIGNATION_NAME = "desg_name";
    public static final String EMAIL = "email";
    public static final String API_TOKEN = "token";
    public static final String API_REFRESHTOKEN = "refresh-token";
    public static final String ID = "id";//user id
    public static final String FIRST_LAUNCH = "FIRST_LAUNCH";
}
