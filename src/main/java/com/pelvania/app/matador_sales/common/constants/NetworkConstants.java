/*
 * Server endpoint URLs. Each sales API constant is BASE_URL plus a path, built once when the class
 * loads, so changing BASE_URL moves them all. The version check URL is separate and comes from
 * getMinVersionUrl.
 */
package com.pelvania.app.matador_sales.common.constants;

public class NetworkConstants {

    /*********** Live Server URL **********/

    public static final String BASE_URL = "https://sales-api.example:1991/field-sales-api/v1";

    /**************************************/

    // SR

    public static final String LOGIN_URL = BASE_URL + "/auth/signin";

    public static final String SR_ROUTE = BASE_URL + "/route/sr";

    /**
     * Constants ending in a slash are prefixes to which callers append an id, as POSTVisitOutlet
     * does with VISIT_OUTLET and UPDATE_OUTLET.
     */
    public static final String ROUTE_SCHEDULE_LIST = BASE_URL + "/route/route-schedule/";

    public static final String ROUTE_START = BASE_URL + "/route/start/";

    public static final String VISIT_OUTLET = BASE_URL + "/outlet/sr/visit/";

    public static final String UPDATE_OUTLET = BASE_URL + "/outlet/";

    /**
     * CATEGORY_PRODUCTS and PRODUCT_OFFER_CATEGOTY_WISE hold the same string, so only what the
     * caller appends tells them apart.
     */
    public static final String CATEGORY_PRODUCTS = BASE_URL + "/product/";

    public static final String NO_ORDER = BASE_URL + "/order/noorder";

    public static final String ORDER_CREATE = BASE_URL + "/order/create";

    public static final String LOGOUT = BASE_URL + "/auth/signout";

    public static final String TSM_ROUTE = BASE_URL + "/route/tsm/";

    public static final String OUTLET_CREATE = BASE_URL + "/outlet/create/";

    public static final String PREVIOUS_ORDER = BASE_URL + "/order/";

    public static final String UPDATE_ORDER = BASE_URL + "/order/edit/";

    public static final String EMPLOYEE_ACHIEVEMENTS = BASE_URL + "/employee/achievements/";


    //TSM
    public static final String TSM_SR_TRACK = BASE_URL + "/route/track/tsm/";

    /**
     * Ends in a slash, but GETSrListTsm sends it with nothing appended.
     */
    public static final String TSM_SR_LIST = BASE_URL + "/employee/subordinates/";

    public static final String TSM_SR_ALL_ROUTES = BASE_URL + "/route/tsm/sr/";

    public static final String ASSIGN_ROUTE = BASE_URL + "/route/assign";

    public static final String TSM_SR_FILTERED_ROUTES = BASE_URL + "/route/sr/filtered";

    public static final String TSM_SR_ROUTE_HISTORY = BASE_URL + "/route/track/tsm/history";


    //SR
    public static final String FILTERED_OUTLET = BASE_URL + "/order/order-history";

    public static final String PRODUCT_OFFER_SR = BASE_URL + "/product/sr/offer/";

    public static final String PRODUCT_OFFER_CATEGOTY_WISE = BASE_URL + "/product/";

    public static final String PRODUCT_OFFER_TSM = BASE_URL + "/product/tsm/offer/";


    /**
     * A method rather than a constant, pointing at a different host than BASE_URL; GETMinVersion
     * calls it on each request.
     */
    public static String getMinVersionUrl() {
        return "https://versions.example/min-version";
    }

}
