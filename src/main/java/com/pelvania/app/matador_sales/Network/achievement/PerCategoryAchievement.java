/*
 * Holds one row of Achievement's category list: the target amount, ordered quantity, ordered
 * amount and achievement percentage for a single product category.
 */
package com.pelvania.app.matador_sales.Network.achievement;

import java.io.Serializable;

public class PerCategoryAchievement implements Serializable {
    public String productCategory;
    public Double targetAmount;
    public Integer orderedQuantity;
    public Double orderedAmount;
    public Double achievementPercentage;
}
