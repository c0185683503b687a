package com.pelvania.app.matador_sales.common.util;

/**
 * Utility class for logging data
 */
public class LoggerUtil {

    /**
     * Both methods discard their input, so calls to them produce no output.
     */
    public static void debug(String tag, String data) {
    }

    public static void error(String tag, String data) {
    }
}
