package com.pelvania.app.matador_sales.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility class for showing route schedules and dates
 */
public class RouteScheduleUtil {

    /**
     * A schedule's dayDate holds one '0' or '1' flag per day, in this order.
     */
    public static final String[] DAYS = {"SAT", "SUN", "MON", "TUE", "WED", "THU", "FRI"};

    /**
     * The pattern of the date strings that the server sends.
     */
    public static final String DATE_TIME_PATTERN = "dd-MM-yyyy HH:mm:ss";

    public static String getDateTimeString(Long time) {
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date(time));
    }

    /**
     * "1010000" gives "SAT, MON". A string that is not seven day flags is a date and is shown as
     * it is.
     */
    public String getDayOrDateString(String dayDate) {
        if (!dayDate.matches("[01]{7}")) {
            return dayDate;
        }
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < DAYS.length; i++) {
            if (dayDate.charAt(i) == '1') {
                if (days.length() > 0) days.append(", ");
                days.append(DAYS[i]);
            }
        }
        return days.toString();
    }

    public String formatDateTo12hrs(String date) {
        try {
            Date parsed = new SimpleDateFormat(DATE_TIME_PATTERN).parse(date);
            return new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }
}
