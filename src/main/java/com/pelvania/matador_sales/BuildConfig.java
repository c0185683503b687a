package com.pelvania.matador_sales;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelvania.matador_sales";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "matador";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "2.0.17";
  public static final String BASE_URL = "https://sales-api.example:1991/sales-api/v1";
}
