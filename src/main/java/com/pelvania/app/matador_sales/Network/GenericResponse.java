/*
 * Base for reply models, giving each one a message field that Gson fills when present.
 */
package com.pelvania.app.matador_sales.Network;

import java.io.Serializable;

public class GenericResponse implements Serializable {
    public String message;
}
