/*
 * Callback that receives the parsed route schedules, or null when the request could not complete.
 */
package com.pelvania.app.matador_sales.Network.route;

import java.util.List;

public interface RouteScheduleReceiver {
    void onResponseReceived(List<RouteSchedule> schedulelist);
}
