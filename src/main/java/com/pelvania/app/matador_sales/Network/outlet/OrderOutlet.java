/*
 * Serializable outlet summary with an id, plus name and address fields, each with a Bangla
 * counterpart.
 */
package com.pelvania.app.matador_sales.Network.outlet;

import java.io.Serializable;

public class OrderOutlet implements Serializable {
    public int id;
    public String name;
    public String nameBangla;
    public String address;
    public String addressBangla;
}
