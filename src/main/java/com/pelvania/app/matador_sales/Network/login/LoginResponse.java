/*
 * Gson target for the sign-in body; POSTLogin reads only its employee field.
 */
package com.pelvania.app.matador_sales.Network.login;

import com.pelvania.app.matador_sales.Network.GenericResponse;

public class LoginResponse extends GenericResponse {

    public Employee employee;
}
