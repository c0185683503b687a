/*
 * Holds the custom MAPS_RECEIVE permission name as a constant.
 */
package com.pelvania.matador_sales;

public final class Manifest {

    public static final class permission {

        public static final String MAPS_RECEIVE = "com.pelvania.matador_sales.permission.MAPS_RECEIVE";
    }
}
