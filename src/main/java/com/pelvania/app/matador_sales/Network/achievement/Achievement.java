/*
 * Gson target for one employee's achievements reply. It holds the target and sales totals, a
 * per-category breakdown, an overall achievement figure and the time passed, plus the inherited
 * message. Boxed types let absent JSON fields stay null.
 */
package com.pelvania.app.matador_sales.Network.achievement;

import com.pelvania.app.matador_sales.Network.GenericResponse;

import java.io.Serializable;
import java.util.List;

public class Achievement extends GenericResponse implements Serializable {
    public Integer srId;
    public String srName;
    public Double totalTargetAmount;
    public Double totalSalesAmount;
    public List<PerCategoryAchievement> perCategoryAchievementList;
    public Double achievement;
    public Double timePassed;
}
