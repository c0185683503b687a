/*
 * Callback for GETAchievements; it receives the parsed Achievement, or null when the request fails
 * or the device is offline.
 */
package com.pelvania.app.matador_sales.Network.achievement;

public interface AchievementReceiver {
    void onResponseReceived(Achievement achievement);
}
