/*
 * GenericResponse subclass that wraps a single Route from a route reply.
 */
package com.pelvania.app.matador_sales.Network.route;

import com.pelvania.app.matador_sales.Network.GenericResponse;

import java.io.Serializable;

public class RouteResponse extends GenericResponse implements Serializable{
    public Route route;

}
