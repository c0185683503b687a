/*
 * Gson target for the version reply; version is null when that key is absent.
 */
package com.pelvania.app.matador_sales.Network.version;

import java.io.Serializable;

public class MinVersionResponse implements Serializable {

    public Version version;

}
