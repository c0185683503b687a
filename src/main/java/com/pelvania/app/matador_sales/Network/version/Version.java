/*
 * Gson fills each String from the JSON key with the same name, and any key that is not sent stays
 * null.
 */
package com.pelvania.app.matador_sales.Network.version;

import java.io.Serializable;

public class Version implements Serializable {

    public String TipsoiMiniAndroid;
    public String TipsoiMiniDesktop;
    public String TipsoiRetail;
    public String TipsoiLite;
    public String GPSmartAttendance;
    public String InHRM;
    public String InSales;
    public String MatadorInSales;

}
