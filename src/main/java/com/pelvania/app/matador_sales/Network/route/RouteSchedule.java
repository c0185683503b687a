/*
 * Schedule entry with boxed Integer fields, so fields missing from the JSON stay null after Gson
 * mapping.
 */
package com.pelvania.app.matador_sales.Network.route;

import java.io.Serializable;

public class RouteSchedule implements Serializable {
    public Integer id;
    public String dayDate;
    public Integer scheduleType;
    public Integer evenOdd;


}
